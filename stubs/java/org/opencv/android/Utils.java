/*
 * Stand-in for OpenCV's Android helper org.opencv.android.Utils, which the desktop OpenCV build
 * (org.openpnp:opencv) does not ship. Only bitmapToMat, the one call the SDK makes, is here.
 */
package org.opencv.android;

import android.graphics.Bitmap;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public final class Utils {

    private Utils() {
    }

    /**
     * Copies the pixels of {@code bitmap} into {@code mat} as an RGBA image (CV_8UC4, rows = height,
     * cols = width), colours not premultiplied by alpha.
     */
    public static void bitmapToMat(Bitmap bitmap, Mat mat) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap is null");
        }
        if (mat == null) {
            throw new IllegalArgumentException("mat is null");
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        byte[] rgba = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int argb = pixels[i];
            rgba[i * 4] = (byte) (argb >> 16);
            rgba[i * 4 + 1] = (byte) (argb >> 8);
            rgba[i * 4 + 2] = (byte) argb;
            rgba[i * 4 + 3] = (byte) (argb >>> 24);
        }
        mat.create(height, width, CvType.CV_8UC4);
        mat.put(0, 0, rgba);
    }
}
