package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.MixedCall service: finger point, character reading and bounds of one frame (ThanosCommsClient, TimedClient).
 */
public final class MixedCallGrpc {

  private MixedCallGrpc() {}

  public static final String SERVICE_NAME = "comms.MixedCall";

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> unaryCallMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getUnaryCallMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> unaryCallMethod;
    if ((unaryCallMethod = MixedCallGrpc.unaryCallMethod) == null) {
      synchronized (MixedCallGrpc.class) {
        if ((unaryCallMethod = MixedCallGrpc.unaryCallMethod) == null) {
          MixedCallGrpc.unaryCallMethod = unaryCallMethod =
              io.grpc.MethodDescriptor.<NodeInfo, SensorSample>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "UnaryCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SensorSample.getDefaultInstance()))
              .build();
        }
      }
    }
    return unaryCallMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> batchCallMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getBatchCallMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> batchCallMethod;
    if ((batchCallMethod = MixedCallGrpc.batchCallMethod) == null) {
      synchronized (MixedCallGrpc.class) {
        if ((batchCallMethod = MixedCallGrpc.batchCallMethod) == null) {
          MixedCallGrpc.batchCallMethod = batchCallMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "BatchCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return batchCallMethod;
  }

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> alternateCallMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> getAlternateCallMethod() {
    io.grpc.MethodDescriptor<NodeInfo, FrameResult> alternateCallMethod;
    if ((alternateCallMethod = MixedCallGrpc.alternateCallMethod) == null) {
      synchronized (MixedCallGrpc.class) {
        if ((alternateCallMethod = MixedCallGrpc.alternateCallMethod) == null) {
          MixedCallGrpc.alternateCallMethod = alternateCallMethod =
              io.grpc.MethodDescriptor.<NodeInfo, FrameResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "AlternateCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FrameResult.getDefaultInstance()))
              .build();
        }
      }
    }
    return alternateCallMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static MixedStub newStub(Channel channel) {
    return new MixedStub(channel);
  }

  public static final class MixedStub extends io.grpc.stub.AbstractStub<MixedStub> {
    private MixedStub(Channel channel) {
      super(channel);
    }

    private MixedStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected MixedStub build(Channel channel,
        CallOptions callOptions) {
      return new MixedStub(channel, callOptions);
    }

    public SensorSample unaryCall(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getUnaryCallMethod(), getCallOptions(), request);
    }

    public FingerResponse batchCall(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getBatchCallMethod(), getCallOptions(), request);
    }

    public FrameResult alternateCall(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAlternateCallMethod(), getCallOptions(), request);
    }
  }
}
