package com.lanvilix.ipc.util;

import android.media.Image;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Frame helpers for IPCVideoTexture: rotation of the decoder's YUV output into NV21, NV21 to RGB
 * for the preview, and extraction of the H.264 parameter sets and the IDR slice from an Annex-B
 * frame (00 00 00 01 start codes) read from the capture board.
 */
public class ImageUtil {

    static final String TAG = "ImageUtil";

    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();

    /**
     * Rotates a width x height YUV image (the decoder output: separate Y, U and V planes with their
     * row and pixel strides) by 90 degrees clockwise into dst as NV21, height wide and width tall.
     * dst must hold width * height * 3 / 2 bytes.
     */
    public static void rotateYUV420Degree90ToNV21(byte[] dst, Image img, int width, int height) {
        Image.Plane[] planes = img.getPlanes();
        ByteBuffer yBuf = planes[0].getBuffer();
        ByteBuffer uBuf = planes[1].getBuffer();
        ByteBuffer vBuf = planes[2].getBuffer();
        int yRow = planes[0].getRowStride(), yPix = planes[0].getPixelStride();
        int uRow = planes[1].getRowStride(), uPix = planes[1].getPixelStride();
        int vRow = planes[2].getRowStride(), vPix = planes[2].getPixelStride();

        // Output pixel (x, y) of the height x width picture comes from input (y, height - 1 - x).
        int i = 0;
        for (int y = 0; y < width; y++) {
            for (int x = 0; x < height; x++) {
                dst[i++] = yBuf.get((height - 1 - x) * yRow + y * yPix);
            }
        }
        // Chroma is subsampled by two both ways; NV21 stores V before U.
        int cw = width / 2, ch = height / 2;
        for (int y = 0; y < cw; y++) {
            for (int x = 0; x < ch; x++) {
                int sy = ch - 1 - x;
                dst[i++] = vBuf.get(sy * vRow + y * vPix);
                dst[i++] = uBuf.get(sy * uRow + y * uPix);
            }
        }
    }

    /**
     * Converts a width x height NV21 frame to ARGB pixels, scaled (nearest pixel) to outWidth x
     * outHeight. rgb must hold outWidth * outHeight values.
     */
    public static void decodeYUV420SP(int[] rgb, byte[] yuv420sp, int width, int height, int outWidth, int outHeight) {
        int frameSize = width * height;
        for (int oy = 0; oy < outHeight; oy++) {
            int j = oy * height / outHeight;
            int uvp = frameSize + (j >> 1) * width;
            for (int ox = 0; ox < outWidth; ox++) {
                int i = ox * width / outWidth;
                int y = (0xff & yuv420sp[j * width + i]) - 16;
                if (y < 0) y = 0;
                int c = uvp + (i & ~1);
                int v = (0xff & yuv420sp[c]) - 128;
                int u = (0xff & yuv420sp[c + 1]) - 128;

                int y1192 = 1192 * y;
                int r = y1192 + 1634 * v;
                int g = y1192 - 833 * v - 400 * u;
                int b = y1192 + 2066 * u;

                r = Math.max(0, Math.min(262143, r));
                g = Math.max(0, Math.min(262143, g));
                b = Math.max(0, Math.min(262143, b));

                rgb[oy * outWidth + ox] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    /**
     * Each byte becomes two upper-case hex characters, high nibble first.
     */
    public static String bytesToHex(byte[] bytes, int length) {
        char[] hexChars = new char[length * 2];
        for (int j = 0; j < length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Positions of the 4-byte start codes in the first length bytes, with the NAL unit type (low
     * five bits of the byte after the start code) of each: pairs of (offset, type).
     */
    private static int[] startCodes(byte[] array, int length) {
        int[] found = new int[16];
        int n = 0;
        for (int i = 4; i < length; i++) {
            if (array[i - 4] == 0 && array[i - 3] == 0 && array[i - 2] == 0 && array[i - 1] == 1) {
                if (n + 2 > found.length) {
                    found = Arrays.copyOf(found, found.length * 2);
                }
                found[n++] = i - 4;
                found[n++] = array[i] & 0x1F;
            }
        }
        return Arrays.copyOf(found, n);
    }

    /**
     * The SPS unit (type 7) with its start code, up to the start code of the PPS (type 8) that
     * follows it; null when no PPS follows an SPS.
     */
    public static byte[] extractSps(byte[] array, int length) {
        int[] s = startCodes(array, length);
        int offset = -1;
        for (int k = 0; k < s.length; k += 2) {
            if (s[k + 1] == 7) {
                offset = s[k];
            } else if (s[k + 1] == 8 && offset >= 0) {
                Log.i(TAG, "extract sps, offset: " + offset + ", end: " + s[k] + ", length: " + length);
                return Arrays.copyOfRange(array, offset, s[k]);
            }
        }
        return null;
    }

    /**
     * The PPS unit (type 8) with its start code, up to the next start code; null when there is no
     * PPS or it is the last unit.
     */
    public static byte[] extractPps(byte[] array, int length) {
        int[] s = startCodes(array, length);
        for (int k = 0; k + 2 < s.length; k += 2) {
            if (s[k + 1] == 8) {
                return Arrays.copyOfRange(array, s[k], s[k + 2]);
            }
        }
        return null;
    }

    /**
     * From the SPS start code to the start code after the PPS (or to length when the PPS is the
     * last unit); null without an SPS followed by a PPS.
     */
    public static byte[] extractSpsAndPps(byte[] array, int length) {
        int[] s = startCodes(array, length);
        int offset = -1, ppspos = -1;
        for (int k = 0; k < s.length; k += 2) {
            if (s[k + 1] == 7) {
                offset = s[k];
            } else if (s[k + 1] == 8 && offset >= 0) {
                ppspos = s[k];
            } else if (offset >= 0 && ppspos >= 0) {
                return Arrays.copyOfRange(array, offset, s[k]);
            }
        }
        return offset >= 0 && ppspos >= 0 ? Arrays.copyOfRange(array, offset, length) : null;
    }

    /**
     * Everything from the first unit after the PPS up to length: the IDR slice of a frame that
     * starts with SPS and PPS. Null when no unit follows a PPS.
     */
    public static byte[] extractIdr(byte[] array, int length) {
        int[] s = startCodes(array, length);
        for (int k = 0; k + 2 < s.length; k += 2) {
            if (s[k + 1] == 8) {
                return Arrays.copyOfRange(array, s[k + 2], length);
            }
        }
        return null;
    }
}
