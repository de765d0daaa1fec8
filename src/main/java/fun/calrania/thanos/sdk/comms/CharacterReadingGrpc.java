/*
 * Blocking gRPC client for the comms.CharacterReading service. detectFinger and detectBounds send
 * NodeInfo and receive SensorSample and FrameResult respectively; readCharacters sends RouteInfo
 * and receives FingerResponse. Each method descriptor is created on first request and kept in a
 * volatile static field, guarded by double-checked locking on the class. A stub from newStub
 * fetches the matching descriptor on every call and runs it on its own channel and call options.
 */
package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.CharacterReading service: finger point, character reading and bounds of one frame (ThanosCommsClient, TimedClient).
 */
public final class CharacterReadingGrpc {

  private CharacterReadingGrpc() {}

  /**
   * Fixed service name; generateFullMethodName turns it into paths such as
   * comms.CharacterReading/DetectFinger.
   */
  public static final String SERVICE_NAME = "comms.CharacterReading";

  /**
   * Null until getDetectFingerMethod first runs; volatile so that a descriptor published under the
   * lock is seen fully built by threads that read it without locking.
   */
  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> detectFingerMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getDetectFingerMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> detectFingerMethod;
    // The first read avoids the lock once the descriptor exists; the second read, inside the lock,
    // makes sure only one thread builds and stores it.
    if ((detectFingerMethod = CharacterReadingGrpc.detectFingerMethod) == null) {
      synchronized (CharacterReadingGrpc.class) {
        if ((detectFingerMethod = CharacterReadingGrpc.detectFingerMethod) == null) {
          // Unary method whose request and reply are protobuf-lite messages, marshalled through
          // their default instances.
          CharacterReadingGrpc.detectFingerMethod = detectFingerMethod =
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

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> readCharactersMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getReadCharactersMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> readCharactersMethod;
    // Same lazy build; this descriptor alone takes RouteInfo as its request and answers with
    // FingerResponse.
    if ((readCharactersMethod = CharacterReadingGrpc.readCharactersMethod) == null) {
      synchronized (CharacterReadingGrpc.class) {
        if ((readCharactersMethod = CharacterReadingGrpc.readCharactersMethod) == null) {
          CharacterReadingGrpc.readCharactersMethod = readCharactersMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "ReadCharacters"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return readCharactersMethod;
  }

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> detectBoundsMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> getDetectBoundsMethod() {
    io.grpc.MethodDescriptor<NodeInfo, FrameResult> detectBoundsMethod;
    // Same lazy build for DetectBounds, which shares the NodeInfo request type with DetectFinger
    // but replies with FrameResult.
    if ((detectBoundsMethod = CharacterReadingGrpc.detectBoundsMethod) == null) {
      synchronized (CharacterReadingGrpc.class) {
        if ((detectBoundsMethod = CharacterReadingGrpc.detectBoundsMethod) == null) {
          CharacterReadingGrpc.detectBoundsMethod = detectBoundsMethod =
              io.grpc.MethodDescriptor.<NodeInfo, FrameResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "DetectBounds"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FrameResult.getDefaultInstance()))
              .build();
        }
      }
    }
    return detectBoundsMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static CharacterReadingStub newStub(Channel channel) {
    return new CharacterReadingStub(channel);
  }

  /**
   * Holds no state beyond the channel and call options kept by AbstractStub, so a changed option
   * yields a new stub rather than altering this one.
   */
  public static final class CharacterReadingStub extends io.grpc.stub.AbstractStub<CharacterReadingStub> {
    private CharacterReadingStub(Channel channel) {
      super(channel);
    }

    private CharacterReadingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make copies, for example when a deadline or other call option is
     * added.
     */
    @Override
    protected CharacterReadingStub build(Channel channel,
        CallOptions callOptions) {
      return new CharacterReadingStub(channel, callOptions);
    }

    /**
     * Blocks until the reply arrives; failures surface as the StatusRuntimeException thrown by
     * blockingUnaryCall.
     */
    public SensorSample detectFinger(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectFingerMethod(), getCallOptions(), request);
    }

    /**
     * Blocks in the same way; this is the only call here that sends RouteInfo.
     */
    public FingerResponse readCharacters(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReadCharactersMethod(), getCallOptions(), request);
    }

    /**
     * Blocks in the same way and returns the FrameResult parsed from the reply.
     */
    public FrameResult detectBounds(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectBoundsMethod(), getCallOptions(), request);
    }
  }
}
