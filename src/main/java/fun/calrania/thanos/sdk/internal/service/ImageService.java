package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.ThanosService;

public interface ImageService extends ThanosService {
    /**
     * Requests the current frame as a JPEG image.
     *
     * @param callback receives the image once it is ready
     */
    void acquireImage(float scaleFactor, int quality, ImageAcquireCallback callback);

    /**
     * Applies options to this service.
     */
    void applyOptions(ServiceRegistry.Options options);
}
