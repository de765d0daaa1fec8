package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.UnaryCall service: finger point of one frame (ScoreCommsClient).
 */
public final class UnaryCallGrpc {

  private UnaryCallGrpc() {}

  public static final String SERVICE_NAME = "comms.UnaryCall";

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> callMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getCallMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> callMethod;
    if ((callMethod = UnaryCallGrpc.callMethod) == null) {
      synchronized (UnaryCallGrpc.class) {
        if ((callMethod = UnaryCallGrpc.callMethod) == null) {
          UnaryCallGrpc.callMethod = callMethod =
              io.grpc.MethodDescriptor.<NodeInfo, SensorSample>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "Call"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SensorSample.getDefaultInstance()))
              .build();
        }
      }
    }
    return callMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static UnaryStub newStub(Channel channel) {
    return new UnaryStub(channel);
  }

  public static final class UnaryStub extends io.grpc.stub.AbstractStub<UnaryStub> {
    private UnaryStub(Channel channel) {
      super(channel);
    }

    private UnaryStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected UnaryStub build(Channel channel,
        CallOptions callOptions) {
      return new UnaryStub(channel, callOptions);
    }

    public SensorSample call(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getCallMethod(), getCallOptions(), request);
    }

    /**
     * The same call made through the future API and waited for. A failed call throws
     * StatusRuntimeException with the call's status, as the blocking call does.
     */
    public SensorSample callFuture(NodeInfo request) {
      Future<SensorSample> future = io.grpc.stub.ClientCalls.futureUnaryCall(
          getChannel().newCall(getCallMethod(), getCallOptions()), request);
      try {
        return future.get();
      } catch (InterruptedException e) {
        future.cancel(true);
        Thread.currentThread().interrupt();
        throw io.grpc.Status.CANCELLED.withCause(e).asRuntimeException();
      } catch (ExecutionException e) {
        throw io.grpc.Status.fromThrowable(e.getCause()).asRuntimeException(
            io.grpc.Status.trailersFromThrowable(e.getCause()));
      }
    }
  }
}
