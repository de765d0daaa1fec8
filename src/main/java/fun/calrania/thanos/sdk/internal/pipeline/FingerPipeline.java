/*
 * Links a native finger-detection pipeline with a score comms client created from the service name
 * and timeout. Native code handles frames and reports finger positions through Callback, while
 * algo1 and algo1s forward a frame buffer to the client.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;
import fun.calrania.thanos.sdk.comms.ScoreCommsClient;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.Strings;

public class FingerPipeline extends Pipeline {
    private static final int FLOW_ONE = 1;

    private final ScoreCommsClient mCommsService;

    public interface Callback {

        void onError(int type, ThanosException exception);

        void onDetectStarted();

        void onFinger(float x, float y);
    }

    /**
     * Rejects a null service with IllegalArgumentException before any client is created.
     */
    public FingerPipeline(BaseService service, int timeoutMs) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
        mCommsService = new ScoreCommsClient(service.getName());
        mCommsService.setTimeoutMs(timeoutMs);
    }

    /**
     * Unlike algo1s, it passes the caller's still flag to detectFlagged along with the image.
     */
    ThanosCommsResponse<float[]> algo1(byte[] data, int offset, int length, int width, int height, boolean still) {
        return mCommsService.detectFlagged(data, offset, length, width, height, still);
    }

    ThanosCommsResponse<float[]> algo1s(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.detect(data, offset, length, width, height);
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
}
