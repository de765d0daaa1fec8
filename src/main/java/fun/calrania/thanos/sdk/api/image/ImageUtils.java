package fun.calrania.thanos.sdk.api.image;

import fun.calrania.thanos.sdk.Strings;

import java.nio.ByteBuffer;

/**
 * image util to save every thing from native
 */

public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * convert the image plane data to NV21 format
     *
     * @param imageWidth  source image width
     * @param imageHeight source image height
     * @param yBuffer     source yBuffer
     * @param uvBuffer    source uvBuffer
     * @param destination destination data, must be (1.5X) than source data
     */
    public static void convertPlanes2NV21(int imageWidth,
                                          int imageHeight,
                                          ByteBuffer yBuffer,
                                          ByteBuffer uvBuffer,
                                          byte[] destination) {
        float expectedLength = imageWidth * imageHeight * 1.5F;
        if (destination.length != expectedLength) {

            throw new IllegalArgumentException(
                    Strings.resolve(""));
        }
        n_convertPlanes2NV21(imageWidth, imageHeight, yBuffer, uvBuffer, destination);
    }


    /**
     * convert the image plane data to YV12 format
     *
     * @param width       source image width
     * @param height      source image height
     * @param y           source yBuffer
     * @param u           source uBuffer
     * @param v           source vBuffer
     * @param destination destination data, must be (1.5X) than source data
     */
    public static void convertPlanes2YV12(int width,
                                          int height,
                                          ByteBuffer y,
                                          ByteBuffer u,
                                          ByteBuffer v,
                                          byte[] destination) {
        float expectedLength = width * height * 1.5F;
        if (destination.length != expectedLength) {
            throw new IllegalArgumentException(
                    Strings.resolve(""));
        }
        n_convertPlanes2YV12(width, height, y, u, v, destination);
    }


    private static native void n_convertPlanes2NV21(int imageWidth,
                                                    int imageHeight,
                                                    ByteBuffer yBuffer,
                                                    ByteBuffer uvBuffer,
                                                    byte[] destination);

    private static native void n_convertPlanes2YV12(int width,
                                                    int height,
                                                    ByteBuffer y,
                                                    ByteBuffer u,
                                                    ByteBuffer v,
                                                    byte[] destination);

}
