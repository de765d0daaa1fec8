/*
 * Wraps a native motion pipeline that has no remote client. Frames and settings go straight to
 * native code, which reports through the single onStill callback, and setFingerPosition passes a
 * point in to it.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.Strings;

public final class MotionPipeline extends Pipeline {
    public interface Callback {
        void onStill();
    }

    /**
     * The service is only checked for null; nothing from it is kept.
     */
    public MotionPipeline(BaseService service) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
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

    /**
     * Continuous-frame mode isn't accepted here: every call throws IllegalArgumentException,
     * whatever the flag.
     */
    @Override
    public void setContinuousFrame(boolean flag) {
        throw new IllegalArgumentException(Strings.resolve(""));
    }

    @Override
    public native NativeBuffer getCurrentFrameAsJpeg(float scale, int quality);

    public native void setCallback(Callback callback);

    public native void setFingerPosition(float x, float y);
}
