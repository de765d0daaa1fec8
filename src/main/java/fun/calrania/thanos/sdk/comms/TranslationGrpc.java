/*
 * Describes the two unary calls of the comms.Translation service and offers a blocking client stub
 * for them. Each MethodDescriptor is built on first use under a lock on the class and then cached
 * in a volatile field. On every call, the stub fetches the descriptor and sends it with the stub's
 * channel and call options. Requests and replies travel as protobuf-lite messages, marshalled
 * against the default instance of each type.
 */
package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.Translation service: text translation (TranslationClient).
 */
public final class TranslationGrpc {

  private TranslationGrpc() {}

  /**
   * Prefix of every full method name; generateFullMethodName joins it with a slash, giving
   * "comms.Translation/Translate".
   */
  public static final String SERVICE_NAME = "comms.Translation";

  /**
   * Null until the first getTranslateMethod call. It is volatile so a descriptor built under the
   * lock is seen complete by other threads.
   */
  private static volatile io.grpc.MethodDescriptor<TranslationRequest,
      TranslationResponse> translateMethod;

  public static io.grpc.MethodDescriptor<TranslationRequest,
      TranslationResponse> getTranslateMethod() {
    // The volatile field is read once into this local, so when the descriptor already exists the
    // call costs one volatile read and no lock.
    io.grpc.MethodDescriptor<TranslationRequest, TranslationResponse> translateMethod;
    if ((translateMethod = TranslationGrpc.translateMethod) == null) {
      synchronized (TranslationGrpc.class) {
        // Checked again under the lock, so two threads racing here build only one descriptor.
        if ((translateMethod = TranslationGrpc.translateMethod) == null) {
          TranslationGrpc.translateMethod = translateMethod =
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

  /**
   * Built the same lazy way as translateMethod, but this call answers with a ClientInfo instead of
   * a TranslationResponse.
   */
  private static volatile io.grpc.MethodDescriptor<TranslationRequest,
      ClientInfo> translateV2Method;

  public static io.grpc.MethodDescriptor<TranslationRequest,
      ClientInfo> getTranslateV2Method() {
    io.grpc.MethodDescriptor<TranslationRequest, ClientInfo> translateV2Method;
    if ((translateV2Method = TranslationGrpc.translateV2Method) == null) {
      synchronized (TranslationGrpc.class) {
        if ((translateV2Method = TranslationGrpc.translateV2Method) == null) {
          TranslationGrpc.translateV2Method = translateV2Method =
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
  public static TranslationStub newStub(Channel channel) {
    // The new stub starts with default call options.
    return new TranslationStub(channel);
  }

  public static final class TranslationStub extends io.grpc.stub.AbstractStub<TranslationStub> {
    private TranslationStub(Channel channel) {
      super(channel);
    }

    private TranslationStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * AbstractStub calls this to make the copies that its with… methods return, such as
     * withDeadlineAfter, each carrying the changed call options.
     */
    @Override
    protected TranslationStub build(Channel channel,
        CallOptions callOptions) {
      return new TranslationStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server replies; a failed call surfaces as a
     * StatusRuntimeException.
     */
    public TranslationResponse translate(TranslationRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTranslateMethod(), getCallOptions(), request);
    }

    /**
     * Takes the same request type as translate, but decodes the reply with the ClientInfo
     * marshaller.
     */
    public ClientInfo translateV2(TranslationRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getTranslateV2Method(), getCallOptions(), request);
    }
  }
}
