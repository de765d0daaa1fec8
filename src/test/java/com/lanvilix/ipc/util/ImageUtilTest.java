/*
 * Checks ImageUtil's byte-level helpers on hand-built inputs. NAL units are picked out of an Annex
 * B H.264 frame, a padded 4 x 2 YUV 4:2:0 Image is rotated into NV21, and NV21 bytes are turned
 * into ARGB pixels, once at full size and once scaled down. The Image and its planes are anonymous
 * classes over byte arrays, so no decoder is needed.
 */
package com.lanvilix.ipc.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.media.Image;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class ImageUtilTest {

    // Each unit opens with the start code 00 00 00 01; the low five bits of the next byte give the
    // NAL type: 0x67 is 7 (SPS), 0x68 is 8 (PPS) and 0x65 is 5 (IDR slice).
    private static final byte[] SPS = {0, 0, 0, 1, 0x67, 0x42, 0x00, 0x1E};
    private static final byte[] PPS = {0, 0, 0, 1, 0x68, (byte) 0xCE, 0x3C};
    private static final byte[] IDR = {0, 0, 0, 1, 0x65, (byte) 0x88, 0x10, 0x20};

    // Joins the parts into one array trimmed to the bytes written; together they must fit in 64
    // bytes.
    private static byte[] cat(byte[]... parts) {
        ByteBuffer b = ByteBuffer.allocate(64);
        for (byte[] p : parts) b.put(p);
        return java.util.Arrays.copyOf(b.array(), b.position());
    }

    @Test
    public void extractsParameterSetsAndIdrFromAnAnnexBFrame() {
        byte[] frame = cat(SPS, PPS, IDR);
        // a longer buffer: only the first length bytes count
        byte[] buf = java.util.Arrays.copyOf(frame, 100);
        int len = frame.length;
        // Each unit comes back with its start code and runs up to the next start code or to len,
        // so the IDR is 8 bytes and not the trailing zeros.
        assertArrayEquals(SPS, ImageUtil.extractSps(buf, len));
        assertArrayEquals(PPS, ImageUtil.extractPps(buf, len));
        assertArrayEquals(cat(SPS, PPS), ImageUtil.extractSpsAndPps(buf, len));
        assertArrayEquals(IDR, ImageUtil.extractIdr(buf, len));
        // bytesToHex writes two hex digits for each of the first n bytes: 7 bytes give 14
        // characters, leaving out the final 0x1E.
        assertEquals("00000001674200", ImageUtil.bytesToHex(SPS, 7));

        // a P slice alone carries none of them; parameter sets without a slice give no IDR
        byte[] p = {0, 0, 0, 1, 0x41, (byte) 0x9A, 0x02};
        assertNull(ImageUtil.extractSps(p, p.length));
        assertNull(ImageUtil.extractIdr(p, p.length));
        assertNull(ImageUtil.extractIdr(cat(SPS, PPS), SPS.length + PPS.length));
        // Without a slice, the parameter sets are still found, the PPS running to len.
        assertArrayEquals(cat(SPS, PPS), ImageUtil.extractSpsAndPps(cat(SPS, PPS), SPS.length + PPS.length));
    }

    /** A 4 x 2 YUV 4:2:0 image with padded rows, as a decoder hands it out. */
    private static Image image(byte[] y, byte u, byte v) {
        // The Y plane has row stride 8 for 4 pixels, so 4 padding bytes per row; the chroma planes
        // have pixel stride 2, so the two samples of a 4 x 2 image sit at offsets 0 and 2.
        Image.Plane[] planes = {plane(8, 1, y), plane(4, 2, new byte[] {u, 0, u, 0}), plane(4, 2, new byte[] {v, 0, v, 0})};
        return new Image() {
            @Override public int getFormat() { return android.graphics.ImageFormat.YUV_420_888; }
            @Override public int getWidth() { return 4; }
            @Override public int getHeight() { return 2; }
            @Override public long getTimestamp() { return 0; }
            @Override public int getTransform() { return 0; }
            @Override public int getScalingMode() { return 0; }
            @Override public Plane[] getPlanes() { return planes; }
            @Override public void close() { }
        };
    }

    private static Image.Plane plane(int rowStride, int pixelStride, byte[] data) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            // A new wrap on every call starts at position 0, so a reader that moves the position
            // does not affect the next call.
            @Override public ByteBuffer getBuffer() { return ByteBuffer.wrap(data); }
        };
    }

    @Test
    public void rotatesClockwiseIntoNv21AndConvertsNv21ToRgb() {
        // rows "1 2 3 4" and "5 6 7 8" (4 bytes of padding each)
        byte[] y = {1, 2, 3, 4, 0, 0, 0, 0, 5, 6, 7, 8, 0, 0, 0, 0};
        // NV21 holds width*height luma bytes plus half as many interleaved chroma bytes: 8 + 4 =
        // 12.
        byte[] dst = new byte[4 * 2 * 3 / 2];
        // 4 and 2 match the image's width and height; output row r reads source column r from
        // bottom to top, so row 0 is 5 then 1.
        ImageUtil.rotateYUV420Degree90ToNV21(dst, image(y, (byte) 90, (byte) 240), 4, 2);
        // 2 wide and 4 tall: the bottom row becomes the left column; then V, U per 2 x 2 block
        assertArrayEquals(new byte[] {5, 1, 6, 2, 7, 3, 8, 4, (byte) 240, 90, (byte) 240, 90}, dst);

        // NV21 2 x 2 with neutral chroma: white, black, mid grey
        byte[] nv21 = {(byte) 255, 16, (byte) 126, 81, (byte) 128, (byte) 128};
        int[] rgb = new int[4];
        // Here the output size equals the source size, so each Y byte gives one pixel; the red
        // case below asks for 1 x 1 from 2 x 2.
        ImageUtil.decodeYUV420SP(rgb, nv21, 2, 2, 2, 2);
        // Y 255 with neutral chroma gives opaque white, and Y 16 opaque black.
        assertEquals(0xFFFFFFFF, rgb[0]);
        assertEquals(0xFF000000, rgb[1]);
        // Y 126 lands on 0x80 in each channel.
        assertEquals(0xFF808080, rgb[2]);
        // red (Y 81, V 240, U 90), scaled down to one pixel
        int[] red = new int[1];
        ImageUtil.decodeYUV420SP(red, new byte[] {81, 81, 81, 81, (byte) 240, 90}, 2, 2, 1, 1);
        // Red comes out as FE with no green or blue, so the red channel does not reach FF.
        assertEquals(0xFFFE0000, red[0]);
    }
}
