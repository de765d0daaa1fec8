/*
 * Wraps an Android Bitmap as an Image. Width and height come from the bitmap, toMat copies its
 * pixels into a new OpenCV Mat, and getFixedBitmap builds a rotated and optionally mirrored copy
 * whose settings can come from an ImageDataSource. A null bitmap is tolerated throughout: sizes
 * become -1 and the other results become null.
 */
package fun.calrania.thanos.sdk.api.image;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import fun.calrania.thanos.sdk.api.ImageDataSource;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

/**
 * a {@link Image} backed by {@link Bitmap}
 */
public class BitmapImage implements Image {

    private final Bitmap bitmap;

    public BitmapImage(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public ImageFormat format() {
        return ImageFormat.RGB;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 返回旋转修正后的 {@link Bitmap}
     *
     * @param dataSource 数据源
     * @return 旋转修正后的 {@link Bitmap}
     */
    public Bitmap getFixedBitmap(ImageDataSource dataSource) {
        return getFixedBitmap(dataSource.getRotation(), dataSource.isFlip());
    }

    /**
     * 返回旋转修正后的 {@link Bitmap}
     *
     * @param rotation         图片预处理旋转方式
     * @param flip             展示是否水平翻转，false 为未翻转，true 为翻转
     * @return 旋转修正后的 {@link Bitmap}
     */
    public Bitmap getFixedBitmap(ImageRotation rotation, boolean flip) {
        if (bitmap == null) {
            return null;
        }

        Matrix matrix = new Matrix();
        // Each rotation value is applied as its complement about the bitmap centre, so ROTATION_90
        // rotates by 270 degrees and ROTATION_270 by 90. Any other value leaves the matrix as
        // identity.
        switch (rotation) {
            case ROTATION_90:
                matrix.postRotate(270, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                break;
            case ROTATION_180:
                matrix.postRotate(180, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                break;
            case ROTATION_270:
                matrix.postRotate(90, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
                break;
            default:
                break;
        }
        // The mirror is posted after the rotation, so it flips the already rotated image
        // horizontally.
        if (flip) {
            matrix.postScale(-1, 1);
        }
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    public int height() {
        return bitmap == null ? -1 : bitmap.getHeight();
    }

    @Override
    public Mat toMat() {
        // A recycled bitmap has no pixels to copy, so it gives null just like a missing one.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        Mat mat = new Mat();
        Utils.bitmapToMat(bitmap, mat);
        return mat;
    }

    @Override
    public int width() {
        return bitmap == null ? -1 : bitmap.getWidth();
    }
}
