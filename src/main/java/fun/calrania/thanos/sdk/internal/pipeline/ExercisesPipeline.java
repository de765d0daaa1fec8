/*
 * Links a native exercise-page pipeline with a landmark comms client. That client serves both live
 * frame detection and answer recognition on a captured image. The algo methods forward frame
 * buffers to the client's detect calls, while getAnswer works on an encoded image and decodes it
 * only to learn its size. Native code handles frames and reports through Callback, including
 * captured image bytes in onExercises.
 */
package fun.calrania.thanos.sdk.internal.pipeline;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import fun.calrania.thanos.sdk.comms.ThanosCommsResponse;
import fun.calrania.thanos.sdk.comms.LandmarkCommsClient;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.service.BaseService;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

public class ExercisesPipeline extends Pipeline {
    private static final int FLOW_ONE = 1;
    private static final int FLOW_TWO = 2;
    private static final int FLOW_THREE = 3;
    private final LandmarkCommsClient mCommsService;

    public interface Callback {

        void onError(int type, ThanosException exception);

        void onDetectStarted();

        void onFinger(float x, float y);

        void onExercises(byte[] image);
    }

    public ExercisesPipeline(BaseService service, int timeoutMs) {
        if (service == null) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }

        mCommsService = new LandmarkCommsClient(service.getName());
        mCommsService.setTimeoutMs(timeoutMs);
    }

    /**
     * Decodes the bytes only to read width and height; recognize receives the original encoded
     * bytes, not the bitmap. If BitmapFactory can't decode the data, it logs and returns null. A
     * null array throws when image.length is read.
     */
    public String getAnswer(byte[] image) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
        if (bitmap == null) {
            ThanosLog.e(Strings.resolve(""));
            return null;
        }
        return mCommsService.recognize(image, bitmap.getWidth(), bitmap.getHeight());
    }

    ThanosCommsResponse<float[]> algo1(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.detect(data, offset, length, width, height);
    }

    /**
     * Takes the same image arguments as algo1 but calls detectWithScore instead of detect.
     */
    ThanosCommsResponse<float[]> algo1sa2(byte[] data, int offset, int length, int width, int height) {
        return mCommsService.detectWithScore(data, offset, length, width, height);
    }

    /**
     * Adds a point in the image, which is passed to detectQuad along with the frame.
     */
    ThanosCommsResponse<float[]> algo3(byte[] data, int offset, int length, int width, int height, float x, float y) {
        return mCommsService.detectQuad(data, offset, length, width, height, x, y);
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
