/*
 * Checks image handling with the natives loaded once for the class. It covers how
 * BitmapImage.getFixedBitmap turns and mirrors a frame, read back from the matrix Robolectric
 * records for the created bitmap, and how Yuv420Image lays its bytes into an OpenCV Mat. It also
 * covers how ImageUtils packs separate Y, U and V plane buffers into NV21 and YV12 arrays and
 * refuses output arrays of the wrong length.
 */
package fun.calrania.thanos.sdk.api.image;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;

import fun.calrania.thanos.sdk.SdkHost;
import fun.calrania.thanos.sdk.api.ImageDataSource;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class ImagesTest {

    @BeforeClass
    public static void loadNatives() {
        SdkHost.loadNatives();
    }

    /** Where the fixed bitmap's transform takes the step from (0, 0) to (dx, dy) of the source. */
    private static float[] step(Bitmap fixed, float dx, float dy) {
        // The origin is mapped along with the point, so that subtracting the two removes any
        // translation in the matrix and leaves only rotation and mirroring.
        float[] points = {0, 0, dx, dy};
        shadowOf(fixed).getCreatedFromMatrix().mapPoints(points);
        // Rounding clears the float error of the trigonometry, so a quarter turn gives exactly 0
        // and plus or minus 1.
        return new float[]{Math.round(points[2] - points[0]), Math.round(points[3] - points[1])};
    }

    @Test
    public void fixedBitmapUndoesTheRotationThenMirrors() {
        BitmapImage image = new BitmapImage(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888));

        // A 40 x 20 frame at ROTATION_90 comes back 20 wide and 40 high.
        Bitmap upright = image.getFixedBitmap(ImageRotation.ROTATION_90, false);
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
        // a frame turned 90 degrees clockwise is turned back: its rightward top edge now runs up
        assertArrayEquals(new float[]{0, -1}, step(upright, 1, 0), 0);

        Bitmap mirrored = image.getFixedBitmap(ImageRotation.ROTATION_270, true);
        // With ROTATION_270 and mirroring, an upward step in the source becomes a leftward step.
        assertArrayEquals(new float[]{-1, 0}, step(mirrored, 0, -1), 0);

        Bitmap turned = image.getFixedBitmap(new ImageDataSource(ImageRotation.ROTATION_180));
        // A half turn keeps the 40 x 20 size.
        assertEquals(40, turned.getWidth());
        // ROTATION_180 and the data source's default mirroring: left-right comes back, up-down stays turned
        assertArrayEquals(new float[]{1, 0}, step(turned, 1, 0), 0);
        assertArrayEquals(new float[]{0, -1}, step(turned, 0, 1), 0);
    }

    @Test
    public void yuvImageTakesOnlyYuvFormatsAndHoldsTheChromaRowsInItsMat() {
        // RGB is refused even though 24 bytes would be enough for a 4 x 4 frame in 4:2:0 (16 luma
        // plus 8 chroma).
        assertThrows(IllegalArgumentException.class, () -> new Yuv420Image(new byte[24], 4, 4, ImageFormat.RGB));
        byte[] data = new byte[24];
        data[23] = 7;
        // The Mat has height * 3 / 2 = 6 rows of 4 columns, 4 luma rows and then 2 chroma rows, so
        // byte 23 is at row 5, column 3 (5 * 4 + 3).
        Mat mat = new Yuv420Image(data, 4, 4, ImageFormat.NV12).toMat();
        assertEquals(6, mat.rows());
        assertEquals(4, mat.cols());
        assertEquals(7, (int) mat.get(5, 3)[0]);
    }

    @Test
    public void planesAreJoinedIntoNv21AndYv12OfTheRightLength() {
        byte[] y = {1, 2, 3, 4, 5, 6, 7, 8};
        // a YUV_420_888 U plane with pixel stride 2: U V U (its last V byte missing)
        ByteBuffer uv = ByteBuffer.wrap(new byte[]{10, 20, 11});
        // An output of 11 bytes is refused, because NV21 for 4 x 2 needs 4 * 2 * 3 / 2 = 12.
        assertThrows(IllegalArgumentException.class,
                () -> ImageUtils.convertPlanes2NV21(4, 2, ByteBuffer.wrap(y), uv, new byte[11]));

        byte[] nv21 = new byte[12];
        // The 8 luma bytes are copied as they are, and the chroma is then written V first: V0 20,
        // U0 10, then V1, which is missing from the buffer and stays at the neutral 128, then U1
        // 11.
        ImageUtils.convertPlanes2NV21(4, 2, ByteBuffer.wrap(y), uv, nv21);
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 20, 10, (byte) 128, 11}, nv21);

        byte[] yv12 = new byte[12];
        // A 13-byte output is refused too, so a larger array does not pass either.
        assertThrows(IllegalArgumentException.class, () -> ImageUtils.convertPlanes2YV12(4, 2,
                ByteBuffer.wrap(y), ByteBuffer.wrap(new byte[]{10, 11}), ByteBuffer.wrap(new byte[]{20, 21}), new byte[13]));
        // The V buffer is direct and is left with its position at its end after put, yet its bytes
        // still arrive, so the conversion reads each plane whatever its position or backing.
        ImageUtils.convertPlanes2YV12(4, 2, ByteBuffer.wrap(y), ByteBuffer.wrap(new byte[]{10, 11}),
                ByteBuffer.allocateDirect(2).put(new byte[]{20, 21}), yv12);
        // YV12 puts the whole luma plane first, then the whole V plane, then the whole U plane.
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 20, 21, 10, 11}, yv12);
    }
}
