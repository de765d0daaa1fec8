/*
 * Base for every pipeline here. Its constructor runs the subclass's init. applyOptions(Options)
 * copies one set of options into fields, then calls the subclass's applyOptions, which can read
 * them through the package-private getters. Subclasses supply frame handling, image setup,
 * sensitivity and JPEG capture.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.Strings;

/**
 * 它管理SensitivityFactor(灵敏度),接收帧数据结果，初始化Native层的对象等工作
 */
public abstract class Pipeline {

    private String mFingerAccuracy;

    private float mImageHeaderCropRatio;
    private float mImageTrailerCropRatio;
    private float mImageScaleRatio;
    private boolean mLowFpsMode;
    private boolean mUsingOfflineFingerModel;
    private boolean mUsingOfflineFsmModel;

    /**
     * init is called from this constructor, so it runs before any subclass field initialisers or
     * constructor body. Code in init must not depend on subclass fields.
     */
    Pipeline() {
        init();
    }

    abstract void init();

    abstract void applyOptions();

    /**
     * 设置灵敏度
     *
     * @param factor 灵敏度
     */
    public abstract void setSensitivityFactor(float factor);

    /**
     * Sets image configuration.
     */
    public abstract void setImageConfig(int rotation, boolean flip);

    /**
     * Handle frame.
     */
    public abstract void handleFrame(long matAddress, int format);

    /**
     * Sets continuous frame.
     */
    public abstract void setContinuousFrame(boolean flag);

    /**
     * Gets current frame as jpeg.
     *
     * @return jpeg {@link NativeBuffer}
     */
    public abstract NativeBuffer getCurrentFrameAsJpeg(float scale, int quality);

    /**
     * Every field must be stored before applyOptions() is called, because that call reads them
     * back through the getters. options must not be null.
     */
    public void applyOptions(ServiceRegistry.Options options) {
        mFingerAccuracy = options.getFingerAccuracy();
        mImageHeaderCropRatio = options.getImageHeaderCropRatio();
        mImageTrailerCropRatio = options.getImageTrailerCropRatio();
        mImageScaleRatio = options.getImageScaleRatio();
        mUsingOfflineFingerModel = options.isUsingOfflineFingerModel();
        mUsingOfflineFsmModel = options.isUsingOfflineFsmModel();
        applyOptions();
    }

    /**
     * Calling equals on the resolved constant means a null accuracy, as before any options are
     * applied, gives false rather than throwing.
     */
    boolean isFingerHighAccuracy() {
        return Strings.resolve("").equals(mFingerAccuracy);
    }

    float getImageHeaderCropRatio() {
        return mImageHeaderCropRatio;
    }

    float getImageTrailerCropRatio() {
        return mImageTrailerCropRatio;
    }

    float getImageScaleRatio() {
        return mImageScaleRatio;
    }

    boolean isUsingOfflineFingerModel() {
        return mUsingOfflineFingerModel;
    }

    boolean isUsingOfflineFsmModel() {
        return mUsingOfflineFsmModel;
    }

}
