/*
 * Defines the client side of the comms.PictureBook gRPC service as three unary methods:
 * RecognizePage and RecognizePageWithFingers send a PictureBookRequest and get DetectionData back,
 * and RequestToken sends a TokenRequest and gets a TokenResponse. Each method descriptor is built
 * on first use and cached in a volatile static field, with protobuf-lite marshallers taken from
 * the messages' default instances. PictureBookStub, made by newStub over a Channel, sends each
 * call as a blocking unary request on the caller's thread and returns the decoded response.
 */
package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.PictureBook service: picture book page recognition and resource tokens (PictureBookComms).
 */
public final class PictureBookGrpc {

  private PictureBookGrpc() {}

  /**
   * Full method names join this with the method name by a slash, for example
   * comms.PictureBook/RecognizePage.
   */
  public static final String SERVICE_NAME = "comms.PictureBook";

  /**
   * Null until getRecognizePageMethod first runs; volatile so a descriptor published under the
   * lock is seen fully built.
   */
  private static volatile io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> recognizePageMethod;

  public static io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> getRecognizePageMethod() {
    // The local copy lets the fast path read the volatile field only once.
    io.grpc.MethodDescriptor<PictureBookRequest, DetectionData> recognizePageMethod;
    if ((recognizePageMethod = PictureBookGrpc.recognizePageMethod) == null) {
      synchronized (PictureBookGrpc.class) {
        // Rechecked under the class lock so two threads racing past the first check do not both
        // build a descriptor.
        if ((recognizePageMethod = PictureBookGrpc.recognizePageMethod) == null) {
          // The marshallers use each message type's default instance to parse incoming bytes, so
          // the descriptor is bound to exactly these request and response classes.
          PictureBookGrpc.recognizePageMethod = recognizePageMethod =
              io.grpc.MethodDescriptor.<PictureBookRequest, DetectionData>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "RecognizePage"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  PictureBookRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  DetectionData.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizePageMethod;
  }

  private static volatile io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> recognizePageWithFingersMethod;

  public static io.grpc.MethodDescriptor<PictureBookRequest,
      DetectionData> getRecognizePageWithFingersMethod() {
    // Same lazy, lock-guarded construction as RecognizePage; only the method name differs, with
    // the same request and response types.
    io.grpc.MethodDescriptor<PictureBookRequest, DetectionData> recognizePageWithFingersMethod;
    if ((recognizePageWithFingersMethod = PictureBookGrpc.recognizePageWithFingersMethod) == null) {
      synchronized (PictureBookGrpc.class) {
        if ((recognizePageWithFingersMethod = PictureBookGrpc.recognizePageWithFingersMethod) == null) {
          PictureBookGrpc.recognizePageWithFingersMethod = recognizePageWithFingersMethod =
              io.grpc.MethodDescriptor.<PictureBookRequest, DetectionData>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "RecognizePageWithFingers"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  PictureBookRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  DetectionData.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizePageWithFingersMethod;
  }

  private static volatile io.grpc.MethodDescriptor<TokenRequest,
      TokenResponse> requestTokenMethod;

  public static io.grpc.MethodDescriptor<TokenRequest,
      TokenResponse> getRequestTokenMethod() {
    // Same pattern for RequestToken, with TokenRequest and TokenResponse as the message types.
    io.grpc.MethodDescriptor<TokenRequest, TokenResponse> requestTokenMethod;
    if ((requestTokenMethod = PictureBookGrpc.requestTokenMethod) == null) {
      synchronized (PictureBookGrpc.class) {
        if ((requestTokenMethod = PictureBookGrpc.requestTokenMethod) == null) {
          PictureBookGrpc.requestTokenMethod = requestTokenMethod =
              io.grpc.MethodDescriptor.<TokenRequest, TokenResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "RequestToken"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TokenRequest.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  TokenResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return requestTokenMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static PictureBookStub newStub(Channel channel) {
    // The new stub carries the channel with default CallOptions, so no deadline applies unless one
    // is added through the stub.
    return new PictureBookStub(channel);
  }

  /**
   * AbstractStub methods such as withDeadlineAfter return a copy made through build, leaving this
   * stub's options unchanged.
   */
  public static final class PictureBookStub extends io.grpc.stub.AbstractStub<PictureBookStub> {
    private PictureBookStub(Channel channel) {
      super(channel);
    }

    private PictureBookStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    /**
     * Called by AbstractStub to make the copy with changed options over the same channel.
     */
    @Override
    protected PictureBookStub build(Channel channel,
        CallOptions callOptions) {
      return new PictureBookStub(channel, callOptions);
    }

    /**
     * Blocks until the server answers or the call fails; a failed call is thrown as a
     * StatusRuntimeException rather than returned.
     */
    public DetectionData recognizePage(PictureBookRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizePageMethod(), getCallOptions(), request);
    }

    /**
     * Same blocking behavior as recognizePage, on the RecognizePageWithFingers method.
     */
    public DetectionData recognizePageWithFingers(PictureBookRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizePageWithFingersMethod(), getCallOptions(), request);
    }

    /**
     * Blocking call on RequestToken; the descriptor is fetched, and built if needed, on every
     * call.
     */
    public TokenResponse requestToken(TokenRequest request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRequestTokenMethod(), getCallOptions(), request);
    }
  }
}
