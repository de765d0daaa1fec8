package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.WideUnary service: sentence and OCR reading of one frame (SentenceClient).
 */
public final class WideUnaryMethodStubs {

  private WideUnaryMethodStubs() {}

  public static final String SERVICE_NAME = "comms.WideUnary";

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> recognizeMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getRecognizeMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> recognizeMethod;
    if ((recognizeMethod = WideUnaryMethodStubs.recognizeMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((recognizeMethod = WideUnaryMethodStubs.recognizeMethod) == null) {
          WideUnaryMethodStubs.recognizeMethod = recognizeMethod =
              io.grpc.MethodDescriptor.<NodeInfo, SensorSample>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "Recognize"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  SensorSample.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizeMethod;
  }

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> detectOcrMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      FrameResult> getDetectOcrMethod() {
    io.grpc.MethodDescriptor<NodeInfo, FrameResult> detectOcrMethod;
    if ((detectOcrMethod = WideUnaryMethodStubs.detectOcrMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((detectOcrMethod = WideUnaryMethodStubs.detectOcrMethod) == null) {
          WideUnaryMethodStubs.detectOcrMethod = detectOcrMethod =
              io.grpc.MethodDescriptor.<NodeInfo, FrameResult>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "DetectOcr"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  NodeInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FrameResult.getDefaultInstance()))
              .build();
        }
      }
    }
    return detectOcrMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> recognizeSentenceMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getRecognizeSentenceMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> recognizeSentenceMethod;
    if ((recognizeSentenceMethod = WideUnaryMethodStubs.recognizeSentenceMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((recognizeSentenceMethod = WideUnaryMethodStubs.recognizeSentenceMethod) == null) {
          WideUnaryMethodStubs.recognizeSentenceMethod = recognizeSentenceMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "RecognizeSentence"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizeSentenceMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> recognizeChineseSentenceMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getRecognizeChineseSentenceMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> recognizeChineseSentenceMethod;
    if ((recognizeChineseSentenceMethod = WideUnaryMethodStubs.recognizeChineseSentenceMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((recognizeChineseSentenceMethod = WideUnaryMethodStubs.recognizeChineseSentenceMethod) == null) {
          WideUnaryMethodStubs.recognizeChineseSentenceMethod = recognizeChineseSentenceMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "RecognizeChineseSentence"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return recognizeChineseSentenceMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> detectSentenceMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getDetectSentenceMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> detectSentenceMethod;
    if ((detectSentenceMethod = WideUnaryMethodStubs.detectSentenceMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((detectSentenceMethod = WideUnaryMethodStubs.detectSentenceMethod) == null) {
          WideUnaryMethodStubs.detectSentenceMethod = detectSentenceMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "DetectSentence"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return detectSentenceMethod;
  }

  private static volatile io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> readSentenceMethod;

  public static io.grpc.MethodDescriptor<RouteInfo,
      FingerResponse> getReadSentenceMethod() {
    io.grpc.MethodDescriptor<RouteInfo, FingerResponse> readSentenceMethod;
    if ((readSentenceMethod = WideUnaryMethodStubs.readSentenceMethod) == null) {
      synchronized (WideUnaryMethodStubs.class) {
        if ((readSentenceMethod = WideUnaryMethodStubs.readSentenceMethod) == null) {
          WideUnaryMethodStubs.readSentenceMethod = readSentenceMethod =
              io.grpc.MethodDescriptor.<RouteInfo, FingerResponse>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "ReadSentence"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  RouteInfo.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  FingerResponse.getDefaultInstance()))
              .build();
        }
      }
    }
    return readSentenceMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static BlockingStub newStub(Channel channel) {
    return new BlockingStub(channel);
  }

  public static final class BlockingStub extends io.grpc.stub.AbstractStub<BlockingStub> {
    private BlockingStub(Channel channel) {
      super(channel);
    }

    private BlockingStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected BlockingStub build(Channel channel,
        CallOptions callOptions) {
      return new BlockingStub(channel, callOptions);
    }

    public SensorSample recognize(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizeMethod(), getCallOptions(), request);
    }

    public FrameResult detectOcr(NodeInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectOcrMethod(), getCallOptions(), request);
    }

    public FingerResponse recognizeSentence(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizeSentenceMethod(), getCallOptions(), request);
    }

    public FingerResponse recognizeChineseSentence(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getRecognizeChineseSentenceMethod(), getCallOptions(), request);
    }

    public FingerResponse detectSentence(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getDetectSentenceMethod(), getCallOptions(), request);
    }

    public FingerResponse readSentence(RouteInfo request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getReadSentenceMethod(), getCallOptions(), request);
    }
  }
}
