package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.TwoMethod service: text translation (TranslationClient).
 */
public final class TwoMethodStubs {

  private TwoMethodStubs() {}

  public static final String SERVICE_NAME = "comms.TwoMethod";

  private static volatile io.grpc.MethodDescriptor<TranslationRequest,
      TranslationResponse> translateMethod;

  public static io.grpc.MethodDescriptor<TranslationRequest,
      TranslationResponse> getTranslateMethod() {
    io.grpc.MethodDescriptor<TranslationRequest, TranslationResponse> translateMethod;
    if ((translateMethod = TwoMethodStubs.translateMethod) == null) {
      synchronized (TwoMethodStubs.class) {
        if ((translateMethod = TwoMethodStubs.translateMethod) == null) {
          TwoMethodStubs.translateMethod = translateMethod =
              io.grpc.MethodDescriptor.<TranslationRequest, TranslationResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "Translate"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TranslationRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TranslationResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return translateMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TranslationRequest,
      ClientInfo> translateV2Method;

  public static io.grpc.MethodDescriptor<TranslationRequest,
      ClientInfo> getTranslateV2Method() {
    io.grpc.MethodDescriptor<TranslationRequest, ClientInfo> translateV2Method;
    if ((translateV2Method = TwoMethodStubs.translateV2Method) == null) {
      synchronized (TwoMethodStubs.class) {
        if ((translateV2Method = TwoMethodStubs.translateV2Method) == null) {
          TwoMethodStubs.translateV2Method = translateV2Method =
              io.grpc.MethodDescriptor.<TranslationRequest, ClientInfo>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "TranslateV2"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TranslationRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ClientInfo.getDefaultInstance()))
              .build();
        }
      }
    }
    return translateV2Method;
  }

  /**
   * Creates a new stub for the service
   */
  public static TwoMethodStub newStub(Channel channel) {
    return new TwoMethodStub(channel);
  }

  public static final class TwoMethodStub extends io.grpc.stub.AbstractStub<TwoMethodStub> {
    private TwoMethodStub(Channel channel) {
      super(channel);
    }

    private TwoMethodStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected TwoMethodStub build(Channel channel,
        CallOptions callOptions) {
      return new TwoMethodStub(channel, callOptions);
    }

    public TranslationResponse translate(TranslationRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTranslateMethod(), getCallOptions(), request);
    }

    public ClientInfo translateV2(TranslationRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTranslateV2Method(), getCallOptions(), request);
    }
  }
}
