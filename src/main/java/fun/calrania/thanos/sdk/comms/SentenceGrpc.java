package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.Sentence service: sentence and OCR reading of one frame (SentenceClient).
 */
public final class SentenceGrpc {

  private SentenceGrpc() {}

  public static final String SERVICE_NAME = "comms.Sentence";

  private static volatile io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> recognizeMethod;

  public static io.grpc.MethodDescriptor<NodeInfo,
      SensorSample> getRecognizeMethod() {
    io.grpc.MethodDescriptor<NodeInfo, SensorSample> recognizeMethod;
    if ((recognizeMethod = SentenceGrpc.recognizeMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((recognizeMethod = SentenceGrpc.recognizeMethod) == null) {
          SentenceGrpc.recognizeMethod = recognizeMethod =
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
    if ((detectOcrMethod = SentenceGrpc.detectOcrMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((detectOcrMethod = SentenceGrpc.detectOcrMethod) == null) {
          SentenceGrpc.detectOcrMethod = detectOcrMethod =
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
    if ((recognizeSentenceMethod = SentenceGrpc.recognizeSentenceMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((recognizeSentenceMethod = SentenceGrpc.recognizeSentenceMethod) == null) {
          SentenceGrpc.recognizeSentenceMethod = recognizeSentenceMethod =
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
    if ((recognizeChineseSentenceMethod = SentenceGrpc.recognizeChineseSentenceMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((recognizeChineseSentenceMethod = SentenceGrpc.recognizeChineseSentenceMethod) == null) {
          SentenceGrpc.recognizeChineseSentenceMethod = recognizeChineseSentenceMethod =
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
    if ((detectSentenceMethod = SentenceGrpc.detectSentenceMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((detectSentenceMethod = SentenceGrpc.detectSentenceMethod) == null) {
          SentenceGrpc.detectSentenceMethod = detectSentenceMethod =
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
    if ((readSentenceMethod = SentenceGrpc.readSentenceMethod) == null) {
      synchronized (SentenceGrpc.class) {
        if ((readSentenceMethod = SentenceGrpc.readSentenceMethod) == null) {
          SentenceGrpc.readSentenceMethod = readSentenceMethod =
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
  public static SentenceStub newStub(Channel channel) {
    return new SentenceStub(channel);
  }

  public static final class SentenceStub extends io.grpc.stub.AbstractStub<SentenceStub> {
    private SentenceStub(Channel channel) {
      super(channel);
    }

    private SentenceStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected SentenceStub build(Channel channel,
        CallOptions callOptions) {
      return new SentenceStub(channel, callOptions);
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
