/*
 * Holds a requested scale, a quality value and the callback that receives the acquired image, all
 * fixed at construction.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.api.ImageAcquireCallback;

class ImageAcquireRequest {
    final float scale;
    final ImageAcquireCallback imageCallback;
    final int quality;

    ImageAcquireRequest(float scale, int quality, ImageAcquireCallback imageCallback) {
        this.scale = scale;
        this.quality = quality;
        this.imageCallback = imageCallback;
    }
}
