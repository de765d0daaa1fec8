/*
 * Links a native character-recognition pipeline with a language-dependent remote client and a
 * translation client. setLanguage chooses and builds the remote client from the stored service
 * name and timeout. The algo methods forward image data to that client, so setLanguage must run
 * first; until then mCommsService is null. Native code handles frames and reports finger positions
 * and character results through Callback.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.api.model.TranslationV2;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.comms.CharacterResponse;
import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;
import fun.calrania.thanos.sdk.comms.CharacterCommsClient;
import fun.calrania.thanos.sdk.comms.ThanosCommsClient;
import fun.calrania.thanos.sdk.comms.FeatureExtractor;
import fun.calrania.thanos.sdk.comms.PinyinCommsService;
import fun.calrania.thanos.sdk.comms.TranslationClient;
import fun.calrania.thanos.sdk.comms.TimedClient;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.Strings;

public final class CharacterPipeline extends Pipeline {
    private static final int FLOW_ONE = 1;
    private static final int FLOW_TWO = 2;
    private static final int FLOW_THREE = 3;

    /**
     * Kept so setLanguage can build each new client with the same service name and timeout the
     * constructor received.
     */
    private final int mTimeout;
    private final String mServiceName;
    private final TranslationClient mTranslationService;

    /**
     * Replaced whole on each language change. It stays null until setLanguage is called with a
     * language different from the current one.
     */
    private FeatureExtractor mCommsService;
    private Language mLanguage;

    public interface Callback {

        void onError(int type, ThanosException exception);

        void onDetectStarted();

        void onFinger(float x, float y);

        void onCharacter(CharacterResponse response);
    }

    public CharacterPipeline(BaseService service, int timeoutMs) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
        mTimeout = timeoutMs;
        mServiceName = service.getName();
        mTranslationService = new TranslationClient(Strings.resolve(""));
    }

    /**
     * algo1 and algo1sa2 differ only in the client call: extractFeatures versus extractRawFeatures
     * on the same image buffer.
     */
    ThanosCommsResponse<float[]> algo1(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.extractFeatures(data, offset, length, width, height);
    }

    ThanosCommsResponse<float[]> algo1sa2(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.extractRawFeatures(data, offset, length, width, height);
    }

    /**
     * Passes the finger coordinates with the image so the client can recognise the character at
     * that point.
     */
    ThanosCommsResponse<CharacterResponse> algo3(byte[] data, int offset, int length, int width, int height, float fingerX, float fingerY) {
        return mCommsService.recognizeCharacter(data, offset, length, width, height, fingerX, fingerY);
    }

    public Language getLanguage() {
        return mLanguage;
    }

    /**
     * Returns early when the language is unchanged, which keeps the existing client; otherwise it
     * builds a new client. Because mLanguage starts null, a first call with null returns without
     * creating any client. A later null, for example after ZH, falls to the else branch and yields
     * a TimedClient.
     */
    public void setLanguage(Language language) {
        if (mLanguage == language) {
            return;
        }

        FeatureExtractor extractor;
        if (language == Language.ZH) {
            ThanosCommsClient client = new ThanosCommsClient(mServiceName);
            client.setTimeoutMs(mTimeout);
            extractor = client;
        } else if (language == Language.EN_ZH) {
            CharacterCommsClient client = new CharacterCommsClient(mServiceName);
            client.setTimeoutMs(mTimeout);
            extractor = client;
        } else if (language == Language.PINYIN) {
            PinyinCommsService service = new PinyinCommsService(mServiceName);
            service.setTimeoutMs(mTimeout);
            extractor = service;
        } else {
            TimedClient client = new TimedClient(mServiceName);
            client.setTimeoutMs(mTimeout);
            extractor = client;
        }

        // Both fields are set only after the client is built. If a client constructor throws, the
        // previous language and client stay in place.
        mCommsService = extractor;
        mLanguage = language;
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

    public TranslationV2 translateV2(String text) {
        return mTranslationService.translateV2(text);
    }
}
