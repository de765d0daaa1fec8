package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.AlphaCall service: picture book page recognition and resource tokens (PictureBookComms).
 */
public final class AlphaCallGrpc {

  private AlphaCallGrpc() {}

  public static final String SERVICE_NAME = "comms.AlphaCall";

  private static volatile io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> alphaCallMethod;

  public static io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> getAlphaCallMethod() {
    io.grpc.MethodDescriptor<PictureBookRequest, DetectionData> alphaCallMethod;
    if ((alphaCallMethod = AlphaCallGrpc.alphaCallMethod) == null) {
      synchronized (AlphaCallGrpc.class) {
        if ((alphaCallMethod = AlphaCallGrpc.alphaCallMethod) == null) {
          AlphaCallGrpc.alphaCallMethod = alphaCallMethod =
              io.grpc.MethodDescriptor.<PictureBookRequest, DetectionData>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "AlphaCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  PictureBookRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  DetectionData.getDefaultInstance()))
              .build();
        }
      }
    }
    return alphaCallMethod;
  }

  private static volatile io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> betaCallMethod;

  public static io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> getBetaCallMethod() {
    io.grpc.MethodDescriptor<PictureBookRequest, DetectionData> betaCallMethod;
    if ((betaCallMethod = AlphaCallGrpc.betaCallMethod) == null) {
      synchronized (AlphaCallGrpc.class) {
        if ((betaCallMethod = AlphaCallGrpc.betaCallMethod) == null) {
          AlphaCallGrpc.betaCallMethod = betaCallMethod =
              io.grpc.MethodDescriptor.<PictureBookRequest, DetectionData>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "BetaCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  PictureBookRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  DetectionData.getDefaultInstance()))
              .build();
        }
      }
    }
    return betaCallMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TokenRequest,
      TokenResponse> gammaCallMethod;

  public static io.grpc.MethodDescriptor<TokenRequest,
      TokenResponse> getGammaCallMethod() {
    io.grpc.MethodDescriptor<TokenRequest, TokenResponse> gammaCallMethod;
    if ((gammaCallMethod = AlphaCallGrpc.gammaCallMethod) == null) {
      synchronized (AlphaCallGrpc.class) {
        if ((gammaCallMethod = AlphaCallGrpc.gammaCallMethod) == null) {
          AlphaCallGrpc.gammaCallMethod = gammaCallMethod =
              io.grpc.MethodDescriptor.<TokenRequest, TokenResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "GammaCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TokenRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TokenResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return gammaCallMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static AlphaStub newStub(Channel channel) {
    return new AlphaStub(channel);
  }

  public static final class AlphaStub extends io.grpc.stub.AbstractStub<AlphaStub> {
    private AlphaStub(Channel channel) {
      super(channel);
    }

    private AlphaStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected AlphaStub build(Channel channel,
        CallOptions callOptions) {
      return new AlphaStub(channel, callOptions);
    }

    public DetectionData alphaCall(PictureBookRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getAlphaCallMethod(), getCallOptions(), request);
    }

    public DetectionData betaCall(PictureBookRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getBetaCallMethod(), getCallOptions(), request);
    }

    public TokenResponse gammaCall(TokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getGammaCallMethod(), getCallOptions(), request);
    }
  }
}
