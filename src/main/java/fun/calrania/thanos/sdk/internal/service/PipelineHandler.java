/*
 * Runs one service's pipeline on its own HandlerThread and feeds it work as messages. Callers on
 * other threads queue data-source configuration, continuous-frame mode, frames and JPEG requests,
 * and handleMessage applies each on the worker thread in queue order. submitFrame admits one frame
 * at a time: frameInFlight is set when a frame is queued and cleared only after the pipeline has
 * processed it, so frames offered meanwhile are refused. Options, in contrast, go to the pipeline
 * directly on the calling thread.
 */
package fun.calrania.thanos.sdk.internal.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.image.Image;
import fun.calrania.thanos.sdk.internal.NativeBuffer;
import fun.calrania.thanos.sdk.internal.pipeline.Pipeline;
import fun.calrania.thanos.sdk.monitor.FrameReporter;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import org.opencv.core.Mat;

class PipelineHandler implements Handler.Callback {

    private final BaseService owner;
    private final Pipeline pipeline;
    private Handler handler;
    /**
     * Volatile because the worker thread clears it while caller threads read and set it.
     */
    private volatile boolean frameInFlight;
    private int frameWidth;
    private int frameHeight;
    private String frameName;
    private ImageDataSource dataSource;

    PipelineHandler(BaseService service, Pipeline pipeline, int threadPriority) {
        this.owner = service;
        this.pipeline = pipeline;
        // Each handler gets its own thread, named after the service and run at the requested
        // priority.
        HandlerThread handlerThread = new HandlerThread(service.getName(), threadPriority);
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper(), this);
    }

    private void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Message codes: 1 is data-source rotation and flip, 2 is continuous-frame mode, 3 is a
        // frame, and 4 is a JPEG request. Unknown codes are still reported as handled.
        if (msg.what == 1) {
            ImageDataSource dataSource = (ImageDataSource) msg.obj;
            pipeline.setImageConfig(dataSource.getRotation().getValue(), dataSource.isFlip());
        } else if (msg.what == 2) {
            pipeline.setContinuousFrame((Boolean) msg.obj);
        } else if (msg.what == 3) { // Frame within executor thread.
            Mat mat = (Mat) msg.obj;
            pipeline.handleFrame(mat.getNativeObjAddr(), msg.arg1);
            // The Mat is released only after handleFrame returns, because the pipeline reads it
            // through its native address. Clearing the flag afterwards lets the next submitFrame
            // succeed.
            mat.release();
            frameInFlight = false;
        } else if (msg.what == 4) {
            ImageAcquireRequest request = (ImageAcquireRequest) msg.obj;
            final NativeBuffer jpeg = pipeline.getCurrentFrameAsJpeg(request.scale, request.quality);
            // When no JPEG is available, the callback is never called.
            if (null != jpeg) {
                request.imageCallback.onImage(jpeg.toArray());
                // The native buffer is freed after its bytes are copied into the array passed to
                // the callback.
                jpeg.release();
            }
        }
        return true;
    }

    ImageDataSource getDataSource() {
        return dataSource;
    }

    void requestImage(float scale, int quality, ImageAcquireCallback callback) {
        Message message = Message.obtain();
        message.what = 4;
        message.obj = new ImageAcquireRequest(scale, quality, callback);
        sendMessage(message);
    }

    void setDataSource(ImageDataSource dataSource) {
        Message message = Message.obtain();
        message.what = 1;
        message.obj = dataSource;
        sendMessage(message);
        ((ConsumerDataSource) dataSource).setDataConsumer(owner);
        this.dataSource = dataSource;
    }

    void applyOptions(ServiceRegistry.Options options) {
        // Runs on the caller's thread, so it may run concurrently with frame processing on the
        // worker.
        pipeline.applyOptions(options);
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    void setContinuousFrame(boolean continuousFrame) {
        Message message = Message.obtain();
        message.what = 2;
        message.obj = continuousFrame;
        sendMessage(message);
    }

    boolean submitFrame(String frameName, Image snapImage) {
        // The frame is dropped with a warning while the previous one is still queued or being
        // processed.
        if (frameInFlight) {
            ThanosLog.w(Strings.resolve(""));
            return false;
        }
        Mat mat = snapImage.toMat();
        // no Mat could be made from this image
        if (null == mat) {
            // No message is queued and the in-flight flag is left unchanged.
            return false;
        }
        frameInFlight = true;
        // Name and size are stored on the caller's thread for later getFrameName and logFrameSize
        // calls.
        this.frameName = frameName;
        frameWidth = snapImage.width();
        frameHeight = snapImage.height();
        Message message = Message.obtain();
        message.what = 3;
        message.obj = mat;
        // The image format code travels in arg1 alongside the Mat.
        message.arg1 = snapImage.format().getValue();
        sendMessage(message);
        return true;
    }

    String getFrameName() {
        return frameName;
    }

    void logFrameSize() {
        // Nothing is reported until a frame with positive width and height has been submitted.
        if (frameWidth <= 0 || frameHeight <= 0) {
            return;
        }
        FrameReporter.getInstance().logFrameSize(owner, frameWidth, frameHeight);
    }
}
