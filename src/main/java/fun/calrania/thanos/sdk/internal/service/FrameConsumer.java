/*
 * Receiver of frames; the result reports whether the frame was accepted.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.api.image.Image;

public interface FrameConsumer {
    boolean offerFrame(String frameName, Image frame);
}
