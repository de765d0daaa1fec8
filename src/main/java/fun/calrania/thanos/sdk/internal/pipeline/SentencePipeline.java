/*
 * Links a native sentence pipeline with a sentence comms client and a translation client. The algo
 * methods forward image buffers to the sentence client, and algo3 picks the sentence request from
 * the language set by setLanguage. Native code handles frames and reports finger positions and
 * sentence results through Callback. translate passes text to the translation client.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.comms.SentenceResponse;
import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;
import fun.calrania.thanos.sdk.comms.SentenceClient;
import fun.calrania.thanos.sdk.comms.TranslationClient;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.Strings;

public class SentencePipeline extends Pipeline {
    private static final int FLOW_ONE = 1;
    private static final int FLOW_TWO = 2;
    private static final int FLOW_THREE = 3;

    private final SentenceClient mCommsService;
    private final TranslationClient mTranslationService;
    /**
     * Null until setLanguage is called; algo3 treats null like EN.
     */
    private Language mLanguage;


    public interface Callback {

        void onError(int type, ThanosException exception);

        void onDetectStarted();

        void onFinger(float x, float y);

        void onSentence(SentenceResponse response);
    }

    /**
     * timeoutMs applies only to the sentence client; the translation client gets no timeout here.
     */
    public SentencePipeline(BaseService service, int timeoutMs) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
        mCommsService = new SentenceClient(service.getName());
        mCommsService.setTimeoutMs(timeoutMs);

        mTranslationService = new TranslationClient(Strings.resolve(""));
    }

    /**
     * algo1 calls recognize and algo1sa2 calls detectOcr, both with the same image arguments.
     */
    ThanosCommsResponse<float[]> algo1(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.recognize(data, offset, length, width, height);
    }

    ThanosCommsResponse<float[]> algo1sa2(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.detectOcr(data, offset, length, width, height);
    }

    /**
     * Picks the request by language: null or EN use detectSentence, ZH uses
     * recognizeChineseSentence, and any other language uses recognizeSentence. For example, with
     * EN_ZH the first test passes and the ZH test fails, so recognizeSentence is called.
     */
    ThanosCommsResponse<SentenceResponse> algo3(byte[] data, int offset, int length, int width, int height, float x, float y) {
        if (mLanguage != null && mLanguage != Language.EN) {
            if (mLanguage == Language.ZH) {
                return mCommsService.recognizeChineseSentence(data, offset, length, width, height, x, y);
            }
            return mCommsService.recognizeSentence(data, offset, length, width, height, x, y);
        }
        return mCommsService.detectSentence(data, offset, length, width, height, x, y);
    }

    @Override
    native void init();

    @Override
    native void applyOptions();

    @Override
    public native void setImageConfig(int rotation, boolean flip);

    @Override
    public native void setSensitivityFactor(float factor);

    @Override
    public native void handleFrame(long matAddress, int format);

    @Override
    public native void setContinuousFrame(boolean flag);

    @Override
    public native NativeBuffer getCurrentFrameAsJpeg(float scale, int quality);

    public native void setPerformance(Performance performance);

    public native void setCallback(Callback callback);

    /**
     * Stores the language without rebuilding any client; the next algo3 call reads it.
     */
    public void setLanguage(Language language) {
        mLanguage = language;
    }

    public Translation translate(String text) {
        return mTranslationService.translate(text);
    }
}
