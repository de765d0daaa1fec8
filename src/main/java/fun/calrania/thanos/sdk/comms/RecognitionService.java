package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import ufc71.ufc70.ufc73_2;
import ufc71.ufc70.ufc74_2;

public final class RecognitionService {

    private RecognitionService() {
    }

    public static final String SERVICE_NAME = Strings.resolve("");

    private static volatile ufc71.ufc70.ufc99<NodeInfo,
            SensorSample> detectMethod;

    public static ufc71.ufc70.ufc99<NodeInfo,
            SensorSample> getDetectMethod() {
        ufc71.ufc70.ufc99<NodeInfo, SensorSample> detectMethod;
        if ((detectMethod = RecognitionService.detectMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((detectMethod = RecognitionService.detectMethod) == null) {
                    RecognitionService.detectMethod = detectMethod =
                            ufc71.ufc70.ufc99.<NodeInfo, SensorSample>ﱷ()
                                    .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
                                    .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .ﱲ(true)
                                    .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            NodeInfo.getDefaultInstance()))
                                    .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            SensorSample.getDefaultInstance()))
                                    .ﱰ();
                }
            }
        }
        return detectMethod;
    }

    private static volatile ufc71.ufc70.ufc99<NodeInfo,
            FrameResult> recognizeMethod;

    public static ufc71.ufc70.ufc99<NodeInfo,
            FrameResult> getRecognizeMethod() {
        ufc71.ufc70.ufc99<NodeInfo, FrameResult> recognizeMethod;
        if ((recognizeMethod = RecognitionService.recognizeMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((recognizeMethod = RecognitionService.recognizeMethod) == null) {
                    RecognitionService.recognizeMethod = recognizeMethod =
                            ufc71.ufc70.ufc99.<NodeInfo, FrameResult>ﱷ()
                                    .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
                                    .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .ﱲ(true)
                                    .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            NodeInfo.getDefaultInstance()))
                                    .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            FrameResult.getDefaultInstance()))
                                    .ﱰ();
                }
            }
        }
        return recognizeMethod;
    }

    private static volatile ufc71.ufc70.ufc99<RouteInfo,
            CharacterData> sentenceMethod;

    public static ufc71.ufc70.ufc99<RouteInfo,
            CharacterData> getSentenceMethod() {
        ufc71.ufc70.ufc99<RouteInfo, CharacterData> sentenceMethod;
        if ((sentenceMethod = RecognitionService.sentenceMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((sentenceMethod = RecognitionService.sentenceMethod) == null) {
                    RecognitionService.sentenceMethod = sentenceMethod =
                            ufc71.ufc70.ufc99.<RouteInfo, CharacterData>ﱷ()
                                    .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
                                    .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .ﱲ(true)
                                    .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            RouteInfo.getDefaultInstance()))
                                    .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            CharacterData.getDefaultInstance()))
                                    .ﱰ();
                }
            }
        }
        return sentenceMethod;
    }

    private static volatile ufc71.ufc70.ufc99<NodeInfo,
            ClientDetail> characterMethod;

    public static ufc71.ufc70.ufc99<NodeInfo,
            ClientDetail> getCharacterMethod() {
        ufc71.ufc70.ufc99<NodeInfo, ClientDetail> characterMethod;
        if ((characterMethod = RecognitionService.characterMethod) == null) {
            synchronized (RecognitionService.class) {
                if ((characterMethod = RecognitionService.characterMethod) == null) {
                    RecognitionService.characterMethod = characterMethod =
                            ufc71.ufc70.ufc99.<NodeInfo, ClientDetail>ﱷ()
                                    .ﱰ(ufc71.ufc70.ufc99.ufc72_2.UNARY)
                                    .ﱰ(ufc71.ufc70.ufc99.ﱰ(
                                            SERVICE_NAME, Strings.resolve("")))
                                    .ﱲ(true)
                                    .ﱰ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            NodeInfo.getDefaultInstance()))
                                    .ﱱ(ufc71.ufc70.ufc72.ufc70.ufc71_2.ﱰ(
                                            ClientDetail.getDefaultInstance()))
                                    .ﱰ();
                }
            }
        }
        return characterMethod;
    }

    /**
     * Creates a new stub for the service
     */
    public static RecognitionServiceStub newStub(ufc74_2 channel) {
        return new RecognitionServiceStub(channel);
    }

    public static final class RecognitionServiceStub extends ufc71.ufc70.ufc73.ufc70_2 {
        private RecognitionServiceStub(ufc74_2 channel) {
            super(channel);
        }

        private RecognitionServiceStub(ufc74_2 channel,
                                       ufc73_2 callOptions) {
            super(channel, callOptions);
        }

        // Creates a stub with the given channel and call options
        protected RecognitionServiceStub buildStub(ufc74_2 channel,
                                                   ufc73_2 callOptions) {
            return new RecognitionServiceStub(channel, callOptions);
        }

        public CharacterData readSentence(RouteInfo request) {
            return ufc71.ufc70.ufc73.ufc73.ﱰ(
                    ﱰ(), getSentenceMethod(), ﱱ(), request);
        }

        public SensorSample detectBook(NodeInfo request) {
            return ufc71.ufc70.ufc73.ufc73.ﱰ(
                    ﱰ(), getDetectMethod(), ﱱ(), request);
        }

        public FrameResult recognizeBook(NodeInfo request) {
            return ufc71.ufc70.ufc73.ufc73.ﱰ(
                    ﱰ(), getRecognizeMethod(), ﱱ(), request);
        }

        @Override
        protected ufc71.ufc70.ufc73.ufc70_2 ﱱ(ufc74_2 channel,
                                               ufc73_2 callOptions) {
            return buildStub(channel, callOptions);
        }

        public ClientDetail readCharacters(NodeInfo request) {
            return ufc71.ufc70.ufc73.ufc73.ﱰ(
                    ﱰ(), getCharacterMethod(), ﱱ(), request);
        }
    }
}
