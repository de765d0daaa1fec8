package fun.calrania.thanos.sdk.api.image;

import fun.calrania.thanos.sdk.Strings;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

/**
 * yuv420 type of image, mapping to opencv Mat data type
 */

public final class Yuv420Image implements Image {

    private final byte[] data;
    private final int width;
    private final int height;
    private final ImageFormat format;

    /**
     * init an yuv420 bytes to image
     *
     * @param data   the yuv420 data
     * @param width  the image width
     * @param height the image height
     */
    public Yuv420Image(byte[] data, int width, int height) {
        this(data, width, height, ImageFormat.NV21);
    }

    public Yuv420Image(byte[] data, int width, int height, ImageFormat format) {
        if (format != ImageFormat.NV21 && format != ImageFormat.NV12 && format != ImageFormat.YV12
                && format != ImageFormat.I420) {
            throw new IllegalArgumentException(
                    Strings.resolve("") + format);
        }
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    @Override
    public ImageFormat format() {
        return format;
    }

    @Override
    public int height() {
        return height;
    }

    @Override
    public Mat toMat() {
        Mat yuvMat = new Mat(height * 3 / 2, width, CvType.CV_8UC1);
        yuvMat.put(0, 0, data);
        return yuvMat;
    }

    @Override
    public int width() {
        return width;
    }
}
