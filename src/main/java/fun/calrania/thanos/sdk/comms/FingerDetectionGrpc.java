/*
 * Client stub for a single unary gRPC call, comms.FingerDetection/DetectFinger, which sends a
 * NodeInfo and gets back a SensorSample, both marshalled as protobuf-lite. getDetectFingerMethod
 * builds the method descriptor once and caches it. Both call methods of FingerDetectionStub use it
 * together with the stub's own channel and call options. Stubs come from newStub, and
 * AbstractStub's option methods return new stubs through build, so configuring a stub leaves the
 * original as it was.
 */
package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.FingerDetection service: finger point of one frame (ScoreCommsClient).
 */
public final class FingerDetectionGrpc {

  private FingerDetectionGrpc() {}

  public static final String SERVICE_NAME = "comms.FingerDetection";

  /**
   * The cached descriptor; volatile, together with the double-checked locking below, means it is
   * built at most once and is seen fully built by every thread.
   */
  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> detectFingerMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getDetectFingerMethod() {
    // The field is read into a local so the common path, with the descriptor already built, does a
    // single volatile read.
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> detectFingerMethod;
    if ((detectFingerMethod = FingerDetectionGrpc.detectFingerMethod) == null) {
      synchronized (FingerDetectionGrpc.class) {
        if ((detectFingerMethod = FingerDetectionGrpc.detectFingerMethod) == null) {
          // The full name is SERVICE_NAME plus "/DetectFinger"; UNARY means exactly one request
          // and one response.
          FingerDetectionGrpc.detectFingerMethod = detectFingerMethod =
              io.grpc.MethodDescriptor.<NodeInfo, SensorSample>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "DetectFinger"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SensorSample.getDefaultInstance()))
              .build();
        }
      }
    }
    return detectFingerMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static FingerDetectionStub newStub(Channel channel) {
    return new FingerDetectionStub(channel);
  }

  public static final class FingerDetectionStub extends io.grpc.stub.AbstractStub<FingerDetectionStub> {
    private FingerDetectionStub(Channel channel) {
      super(channel);
    }

    private FingerDetectionStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected FingerDetectionStub build(Channel channel,
        CallOptions callOptions) {
      // AbstractStub calls this when options change, which gives a new stub on the same channel.
      return new FingerDetectionStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the reply arrives; a failure comes out of ClientCalls as a
     * StatusRuntimeException.
     */
    public SensorSample detectFinger(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectFingerMethod(), getCallOptions(), request);
    }

    /**
     * The same call made through the future API and waited for. A failed call throws
     * StatusRuntimeException with the call's status, as the blocking call does.
     */
    public SensorSample detectFingerFuture(NodeInfo request) {
      Future<SensorSample> future = io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getDetectFingerMethod(), getCallOptions()), request);
      try {
        return future.get();
      } catch (InterruptedException e) {
        // On interrupt the RPC is cancelled and the thread's interrupt flag is set again before
        // CANCELLED is thrown, so callers further up still see the interruption.
        future.cancel(true);
        Thread.currentThread().interrupt();
        throw io.grpc.Status.CANCELLED.withCause(e).asRuntimeException();
      } catch (ExecutionException e) {
        // The ExecutionException only wraps the failure; the status and the trailers are both
        // taken from its cause.
        throw io.grpc.Status.fromThrowable(e.getCause()).asRuntimeException(
            io.grpc.Status.trailersFromThrowable(e.getCause()));
      }
    }
  }
}
