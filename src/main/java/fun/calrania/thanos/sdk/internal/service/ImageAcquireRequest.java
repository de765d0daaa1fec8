package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.api.ImageAcquireCallback;

class ImageAcquireRequest {
    final float scale;
    final ImageAcquireCallback imageCallback;
    final int mode;

    ImageAcquireRequest(float scale, int mode, ImageAcquireCallback imageCallback) {
        this.scale = scale;
        this.mode = mode;
        this.imageCallback = imageCallback;
    }
}
