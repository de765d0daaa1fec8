/*
 * Receives the raw bytes of an acquired image, as requested by Debug.acquireFrameImage.
 */
package fun.calrania.thanos.sdk.api;

public interface ImageAcquireCallback {

    public void onImage(byte[] data);
}
