/*
 * Blocking gRPC client for a service with three unary calls. detectBook and recognizeBook both
 * send NodeInfo and receive SensorSample and FrameResult respectively; findFinger sends RouteInfo
 * and receives FingerResponse. The service name and every method name come from Strings.resolve.
 * Each method descriptor is built on first use and then cached in a volatile field. A stub from
 * newStub looks up the descriptor on each call and sends the request over its channel with its
 * call options.
 */
package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import io.grpc.CallOptions;
import io.grpc.Channel;

public final class BookServiceGrpc {

  private BookServiceGrpc() {}

  /**
   * Resolved once, when the class initializes; generateFullMethodName joins it to each method name
   * with a slash.
   */
  public static final String SERVICE_NAME = Strings.resolve("");

  /**
   * Stays null until getDetectMethod first runs; volatile so that other threads see the descriptor
   * fully built without taking the lock.
   */
  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> detectMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getDetectMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> detectMethod;
    // Double-checked locking: the unlocked read skips the lock once the descriptor exists, and the
    // second read under the class lock stops two racing threads from each building and publishing
    // one.
    if ((detectMethod = BookServiceGrpc.detectMethod) == null) {
      synchronized (BookServiceGrpc.class) {
        if ((detectMethod = BookServiceGrpc.detectMethod) == null) {
          // Unary: one request, one reply. Both sides use protobuf-lite marshallers made from the
          // message types' default instances.
          BookServiceGrpc.detectMethod = detectMethod =
              io.grpc.MethodDescriptor.<NodeInfo, SensorSample>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, Strings.resolve("")))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SensorSample.getDefaultInstance()))
              .build();
        }
      }
    }
    return detectMethod;
  }

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> recognizeMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> getRecognizeMethod() {
    io.grpc.MethodDescriptor<NodeInfo, FrameResult> recognizeMethod;
    // Same lazy, locked build as getDetectMethod, but the reply is parsed as FrameResult.
    if ((recognizeMethod = BookServiceGrpc.recognizeMethod) == null) {
      synchronized (BookServiceGrpc.class) {
        if ((recognizeMethod = BookServiceGrpc.recognizeMethod) == null) {
          BookServiceGrpc.recognizeMethod = recognizeMethod =
              io.grpc.MethodDescriptor.<NodeInfo, FrameResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, Strings.resolve("")))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FrameResult.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> fingerMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getFingerMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> fingerMethod;
    // Same pattern again, but the request is RouteInfo and the reply is FingerResponse.
    if ((fingerMethod = BookServiceGrpc.fingerMethod) == null) {
      synchronized (BookServiceGrpc.class) {
        if ((fingerMethod = BookServiceGrpc.fingerMethod) == null) {
          BookServiceGrpc.fingerMethod = fingerMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, Strings.resolve("")))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return fingerMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static BookServiceStub newStub(Channel channel) {
    return new BookServiceStub(channel);
  }

  /**
   * AbstractStub copies itself through build whenever call options change (for example a
   * deadline); here that copy goes through buildStub.
   */
  public static final class BookServiceStub extends io.grpc.stub.AbstractStub<BookServiceStub> {
    private BookServiceStub(Channel channel) {
      super(channel);
    }

    private BookServiceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    // Creates a stub with the given channel and call options
    protected BookServiceStub buildStub(Channel channel,
        CallOptions callOptions) {
      return new BookServiceStub(channel, callOptions);
    }

    /**
     * Blocks the calling thread until the server replies; a failed call is thrown as the
     * StatusRuntimeException that ClientCalls.blockingUnaryCall raises.
     */
    public SensorSample detectBook(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectMethod(), getCallOptions(), request);
    }

    /**
     * Sends RouteInfo rather than NodeInfo and blocks in the same way as detectBook.
     */
    public FingerResponse findFinger(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFingerMethod(), getCallOptions(), request);
    }

    /**
     * Sends the same NodeInfo request type as detectBook, but to the recognize method, which
     * replies with FrameResult.
     */
    public FrameResult recognizeBook(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizeMethod(), getCallOptions(), request);
    }

    /**
     * Required by AbstractStub; delegating to buildStub means both paths create a stub with the
     * given channel and options.
     */
    @Override
    protected BookServiceStub build(Channel channel,
        CallOptions callOptions) {
      return buildStub(channel, callOptions);
    }
  }
}
