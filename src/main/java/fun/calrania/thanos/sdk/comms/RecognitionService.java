/*
 * Client-side gRPC binding for the recognition service, which has four unary calls: book
 * detection, book recognition, sentence reading and character reading. Each call has a
 * `MethodDescriptor` that is built on first use and cached in a volatile static field using
 * double-checked locking on the class. `RecognitionServiceStub` sends each request through its
 * channel with a blocking unary call, looking up the matching descriptor every time. The service
 * name and the method names come from `Strings.resolve`.
 */
package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import io.grpc.CallOptions;
import io.grpc.Channel;

public final class RecognitionService {

    private RecognitionService() {
    }

    /**
     * Resolved once, at class initialisation. `generateFullMethodName` joins it with each method
     * name as "service/method", so every descriptor depends on it.
     */
    public static final String SERVICE_NAME = Strings.resolve("");

    /**
     * Volatile so that a thread taking the unlocked fast path sees a fully built descriptor, never
     * a half-published one.
     */
    private static volatile io.grpc.MethodDescriptor<NodeInfo,
            SensorSample> detectMethod;

    public static io.grpc.MethodDescriptor<NodeInfo,
            SensorSample> getDetectMethod() {
        // The field is copied into a local so the volatile is read only once on the fast path and
        // the same reference is returned.
        io.grpc.MethodDescriptor<NodeInfo, SensorSample> detectMethod;
        if ((detectMethod = RecognitionService.detectMethod) == null) {
            synchronized (RecognitionService.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building a descriptor; the later one reuses the first one's result.
                if ((detectMethod = RecognitionService.detectMethod) == null) {
                    // `UNARY` means one request and one response per call. The marshallers,
                    // created from each message type's default instance, serialise `NodeInfo` and
                    // parse `SensorSample` with protobuf-lite.
                    RecognitionService.detectMethod = detectMethod =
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

    /**
     * Same caching pattern; the recognize call takes a `NodeInfo` and returns a `FrameResult`.
     */
    private static volatile io.grpc.MethodDescriptor<NodeInfo,
            FrameResult> recognizeMethod;

    public static io.grpc.MethodDescriptor<NodeInfo,
            FrameResult> getRecognizeMethod() {
        io.grpc.MethodDescriptor<NodeInfo, FrameResult> recognizeMethod;
        if ((recognizeMethod = RecognitionService.recognizeMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((recognizeMethod = RecognitionService.recognizeMethod) == null) {
                    RecognitionService.recognizeMethod = recognizeMethod =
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

    /**
     * The sentence call is the only one that takes a `RouteInfo` instead of a `NodeInfo`; it
     * returns `CharacterData`.
     */
    private static volatile io.grpc.MethodDescriptor<RouteInfo,
            CharacterData> sentenceMethod;

    public static io.grpc.MethodDescriptor<RouteInfo,
            CharacterData> getSentenceMethod() {
        io.grpc.MethodDescriptor<RouteInfo, CharacterData> sentenceMethod;
        if ((sentenceMethod = RecognitionService.sentenceMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((sentenceMethod = RecognitionService.sentenceMethod) == null) {
                    RecognitionService.sentenceMethod = sentenceMethod =
                            io.grpc.MethodDescriptor.<RouteInfo, CharacterData>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            RouteInfo.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            CharacterData.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return sentenceMethod;
    }

    /**
     * The character call takes a `NodeInfo` and returns a `ClientDetail`.
     */
    private static volatile io.grpc.MethodDescriptor<NodeInfo,
            ClientDetail> characterMethod;

    public static io.grpc.MethodDescriptor<NodeInfo,
            ClientDetail> getCharacterMethod() {
        io.grpc.MethodDescriptor<NodeInfo, ClientDetail> characterMethod;
        if ((characterMethod = RecognitionService.characterMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((characterMethod = RecognitionService.characterMethod) == null) {
                    RecognitionService.characterMethod = characterMethod =
                            io.grpc.MethodDescriptor.<NodeInfo, ClientDetail>newBuilder()
                                    .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
                                    .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .setSampledToLocalTracing(true)
                                    .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            NodeInfo.getDefaultInstance()))
                                    .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                                            ClientDetail.getDefaultInstance()))
                                    .build();
                }
            }
        }
        return characterMethod;
    }

    /**
     * Creates a new stub for the service
     */
    public static RecognitionServiceStub newStub(Channel channel) {
        // The new stub has default `CallOptions`, so there is no deadline until the caller adds
        // one, for example with `withDeadlineAfter`.
        return new RecognitionServiceStub(channel);
    }

    /**
     * `AbstractStub`'s `with*` methods produce changed copies by calling `build`, which goes
     * through `buildStub` to a new stub on the same channel with the updated options.
     */
    public static final class RecognitionServiceStub extends io.grpc.stub.AbstractStub<RecognitionServiceStub> {
        private RecognitionServiceStub(Channel channel) {
            super(channel);
        }

        private RecognitionServiceStub(Channel channel,
                                       CallOptions callOptions) {
            super(channel, callOptions);
        }

        // Creates a stub with the given channel and call options
        protected RecognitionServiceStub buildStub(Channel channel,
                                                   CallOptions callOptions) {
            return new RecognitionServiceStub(channel, callOptions);
        }

        /**
         * Blocks the calling thread until a reply arrives. On failure, `blockingUnaryCall` throws
         * a `StatusRuntimeException`, whose `Status` is the kind of input
         * `ThanosServiceException.buildFromStatus` maps.
         */
        public CharacterData readSentence(RouteInfo request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getSentenceMethod(), getCallOptions(), request);
        }

        /**
         * Blocking detection call, which uses `getDetectMethod`'s descriptor and returns a
         * `SensorSample`.
         */
        public SensorSample detectBook(NodeInfo request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getDetectMethod(), getCallOptions(), request);
        }

        /**
         * Blocking recognition call; it takes the same `NodeInfo` request type as detection but
         * returns a `FrameResult`.
         */
        public FrameResult recognizeBook(NodeInfo request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getRecognizeMethod(), getCallOptions(), request);
        }

        /**
         * Required by `AbstractStub`; all copying goes through `buildStub`, so both always produce
         * the same kind of stub.
         */
        @Override
        protected RecognitionServiceStub build(Channel channel,
                                               CallOptions callOptions) {
            return buildStub(channel, callOptions);
        }

        /**
         * Blocking character-reading call, which returns a `ClientDetail`.
         */
        public ClientDetail readCharacters(NodeInfo request) {
            return io.grpc.stub.ClientCalls.blockingUnaryCall(
                    getChannel(), getCharacterMethod(), getCallOptions(), request);
        }
    }
}
