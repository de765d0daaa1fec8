/*
 * Shared base for the image-processing services. It holds the listener list, a Performance record
 * and a PipelineHandler that does the actual work. Data-source access, frame offers, image
 * requests and options are all forwarded to that handler, so a subclass must install one through
 * setHandler in its constructor before any of these are used. Subclasses turn pipeline errors into
 * public exceptions with toServiceException and then notify the callbacks themselves.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.image.Image;
import fun.calrania.thanos.sdk.api.service.ThanosBaseService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.api.service.exception.LowConfidenceException;
import fun.calrania.thanos.sdk.api.service.exception.ServiceErrorNullException;
import fun.calrania.thanos.sdk.internal.pipeline.ThanosException;
import fun.calrania.thanos.sdk.metric.Performance;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.ArrayList;
import java.util.List;

import io.grpc.Status;

public abstract class BaseService<C> implements ThanosBaseService<C>, FrameConsumer, ImageService {

    /**
     * Listeners in the order they were added. Duplicates are kept, and remove drops only the first
     * match. Subclasses iterate over a copy, so a listener may add or remove listeners while being
     * notified.
     */
    final List<C> callbacks = new ArrayList<>();
    Performance performance;
    /**
     * Null until setHandler runs, so every delegating method below needs it set first.
     */
    PipelineHandler handler;

    BaseService() {
        // getName() is the subclass override. It runs before the subclass constructor body, so it
        // must not depend on subclass fields.
        performance = new Performance(getName());
    }

    @Override
    public void addCallback(C callback) {
        // A null callback is ignored silently rather than stored.
        if (null == callback) {
            return;
        }
        callbacks.add(callback);
    }

    @Override
    public ImageDataSource getDataSource() {
        return handler.getDataSource();
    }

    @Override
    public void removeCallback(C callback) {
        if (null == callback) {
            return;
        }
        callbacks.remove(callback);
    }

    @Override
    public void setDataSource(ImageDataSource dataSource) {
        handler.setDataSource(dataSource);
    }

    /**
     * Maps a pipeline error code to the public exception and logs it with the sequence number. For
     * example, ERROR_CONFIDENCE becomes a no-result exception wrapping LowConfidenceException, and
     * the confidence value only reaches the log. The GRPC and CONFIDENCE cases cast getCause() to
     * the matching nested type, so the cause must be of that type. Any other code returns null,
     * and callers then notify no one.
     */
    ThanosServiceException toServiceException(int seqNo, ThanosException error) {
        ThanosServiceException serviceException;
        switch (error.getCode()) {
            case ThanosException.ERROR_GRPC:
                final ThanosException.GrpcException grpcException = (ThanosException.GrpcException) error.getCause();
                final Status serverStatus = grpcException.getStatus();
                // The public exception is built from the server's gRPC Status, so the status code
                // and details come from the server.
                serviceException = ThanosServiceException.buildFromStatus(serverStatus);
                ThanosLog.e(Strings.resolve("") + seqNo + Strings.resolve("") + serverStatus);
                break;
            case ThanosException.ERROR_INVALID:
                serviceException = ThanosServiceException.buildInternal(seqNo);
                ThanosLog.e(Strings.resolve("") + seqNo + Strings.resolve(""));
                break;
            case ThanosException.ERROR_CONFIDENCE:
                final ThanosException.ConfidenceException confidenceException = (ThanosException.ConfidenceException) error.getCause();
                final float confidence = confidenceException.getConfidence();
                serviceException = ThanosServiceException.buildForNoResult(new LowConfidenceException());
                ThanosLog.w(Strings.resolve("") + seqNo + Strings.resolve("") + confidence);
                break;
            case ThanosException.ERROR_NULL:
                serviceException = ThanosServiceException.buildForNoResult(new ServiceErrorNullException());
                ThanosLog.e(Strings.resolve("") + seqNo + Strings.resolve(""));
                break;
            case ThanosException.ERROR_INVALID_MOTION:
                // No sequence number is logged for a motion error.
                serviceException = ThanosServiceException.buildNoMotion();
                ThanosLog.w(Strings.resolve(""));
                break;
            default:
                return null;
        }
        return serviceException;
    }

    String getFrameName() {
        return handler.getFrameName();
    }

    @Override
    public void acquireImage(float scaleFactor, int quality, ImageAcquireCallback callback) {
        handler.requestImage(scaleFactor, quality, callback);
    }

    @Override
    public void applyOptions(ServiceRegistry.Options options) {
        // The pipeline gets the options first. The same values are then recorded in the
        // performance record as strings. options must not be null.
        handler.applyOptions(options);
        performance.setOption(Strings.resolve(""), options.getFingerAccuracy());
        performance.setOption(Strings.resolve(""), String.valueOf(options.getImageHeaderCropRatio()));
        performance.setOption(Strings.resolve(""), String.valueOf(options.getImageTrailerCropRatio()));
        performance.setOption(Strings.resolve(""), String.valueOf(options.getImageScaleRatio()));
        performance.setOption(Strings.resolve(""), String.valueOf(options.isUsingOfflineFingerModel()));
        performance.setOption(Strings.resolve(""), String.valueOf(options.isUsingOfflineFsmModel()));
    }

    void setHandler(PipelineHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean offerFrame(String frameName, Image frame) {
        // Returns false when the handler refuses the frame, for example while another frame is
        // still being processed.
        return handler.submitFrame(frameName, frame);
    }
}
