// STAND-IN for the maker's recognition/translation server, which cannot be had (see the README).
package stubs.server;

import java.util.zip.CRC32;

/**
 * Part of the stand-in for the maker's recognition server (see StandInServer): what it measures on
 * one camera frame. Not the maker's algorithms: plain measurements of the frame's brightness.
 * <p>
 * The frame comes as the DeviceConfig every client builds (BaseTranslationClient.parseResponse):
 * payload (1) the frame bytes, channel (4) and threshold (5) its width and height, timeout (6) its
 * rotation in degrees, priority (7) its pixel format (ImageFormat: 1 RGB, 3 bytes a pixel; the YUV
 * formats start with the luma plane). When width x height does not fit the payload, the payload is
 * read as a square luma image.
 */
final class Frame {
    private static final int RGB = 1;

    final int width;
    final int height;
    final int rotation;
    final long crc;
    private final int[] luma;
    private final int mean;
    private final int min;

    private Frame(byte[] payload, int width, int height, int rotation, int format) {
        int pixelSize = format == RGB ? 3 : 1;
        if (width <= 0 || height <= 0 || (long) width * height * pixelSize > payload.length) {
            pixelSize = 1;
            width = (int) Math.ceil(Math.sqrt(payload.length));
            height = Math.max(1, payload.length / width);
        }
        this.width = width;
        this.height = height;
        this.rotation = ((rotation % 360) + 360) % 360;
        luma = new int[width * height];
        long sum = 0;
        int low = 255;
        for (int i = 0; i < luma.length; i++) {
            int v;
            if (pixelSize == 3) {
                v = ((payload[3 * i] & 0xff) + 2 * (payload[3 * i + 1] & 0xff) + (payload[3 * i + 2] & 0xff)) / 4;
            } else {
                v = payload[i] & 0xff;
            }
            luma[i] = v;
            sum += v;
            low = Math.min(low, v);
        }
        mean = (int) (sum / luma.length);
        min = low;
        CRC32 c = new CRC32();
        c.update(payload);
        crc = c.getValue();
    }

    /** The frame in a serialized DeviceConfig, or null when it holds no frame bytes. */
    static Frame of(byte[] deviceConfig) {
        Wire.Fields f = Wire.read(deviceConfig);
        byte[] payload = f.bytes(1);
        if (payload == null || payload.length == 0) return null;
        // The pipelines' calls send (offset 0, length, width, height) in fields 4-7; the others send
        // (width, height, rotation, format).
        if (f.int32(4) == 0 && f.int32(5) == payload.length) {
            return new Frame(payload, f.int32(6), f.int32(7), 0, 0);
        }
        return new Frame(payload, f.int32(4), f.int32(5), f.int32(6), f.int32(7));
    }

    private int at(int x, int y) {
        return luma[y * width + x];
    }

    /**
     * The finger point: centroid of the darkest pixels (darker than halfway from the mean down to the
     * darkest value), turned upright, and the contrast of those pixels to the mean (0..1).
     */
    float[] darkPoint() {
        int cut = (min + mean) / 2;
        double sx = 0, sy = 0, sv = 0;
        int n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int v = at(x, y);
                if (v <= cut) {
                    sx += x;
                    sy += y;
                    sv += v;
                    n++;
                }
            }
        }
        float[] p = upright((float) (sx / n), (float) (sy / n));
        return new float[]{p[0], p[1], (float) ((mean - sv / n) / 255.0)};
    }

    /**
     * The box around the ink (pixels darker than the mean): centre turned upright, width and height
     * (swapped for 90 and 270 degrees), and the share of ink inside the box.
     */
    float[] inkBox() {
        int x0 = width, y0 = height, x1 = -1, y1 = -1, n = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (at(x, y) < mean) {
                    x0 = Math.min(x0, x);
                    x1 = Math.max(x1, x);
                    y0 = Math.min(y0, y);
                    y1 = Math.max(y1, y);
                    n++;
                }
            }
        }
        if (n == 0) {
            x0 = 0;
            y0 = 0;
            x1 = width - 1;
            y1 = height - 1;
        }
        int w = x1 - x0 + 1, h = y1 - y0 + 1;
        float[] c = upright((x0 + x1) / 2f, (y0 + y1) / 2f);
        boolean turned = rotation == 90 || rotation == 270;
        return new float[]{c[0], c[1], turned ? h : w, turned ? w : h, n / (float) (w * h)};
    }

    /** The share of ink pixels in the whole frame and in each quarter (top left, top right, bottom right, bottom left). */
    float[] inkShares() {
        int[] n = new int[5];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (at(x, y) < mean) {
                    n[0]++;
                    boolean right = x >= width / 2, bottom = y >= height / 2;
                    n[bottom ? (right ? 3 : 4) : (right ? 2 : 1)]++;
                }
            }
        }
        float quarter = Math.max(1f, width * height / 4f);
        return new float[]{n[0] / (float) (width * height), n[1] / quarter, n[2] / quarter, n[3] / quarter, n[4] / quarter};
    }

    /**
     * Reads a line of {@code cells} square cells through the point (x, y), in frame coordinates. The
     * cell size is the height of the ink box (the character size on this frame). Each cell becomes
     * one character chosen by its ink level: a Latin letter, or for {@code han} a CJK ideograph.
     */
    Reading read(float x, float y, int cells, boolean han) {
        cells = Math.min(cells, width);
        int size = Math.max(2, Math.min(Math.round(inkBox()[rotation == 90 || rotation == 270 ? 2 : 3]), height));
        if (size * cells > width) size = Math.max(1, width / cells);
        int bx = clamp(Math.round(x) - size * cells / 2, 0, width - size * cells);
        int by = clamp(Math.round(y) - size / 2, 0, height - size);
        Reading r = new Reading(cells);
        for (int i = 0; i < cells; i++) {
            int cx = bx + i * size;
            long sum = 0;
            for (int yy = by; yy < by + size; yy++) {
                for (int xx = cx; xx < cx + size; xx++) sum += at(xx, yy);
            }
            int ink = 255 - (int) (sum / (size * size));
            r.labels[i] = String.valueOf(han ? (char) (0x4E00 + ink * 4) : (char) ('a' + ink * 26 / 256));
            r.quads[i] = new float[]{cx, by, cx + size, by, cx + size, by + size, cx, by + size};
        }
        r.focus = clamp((int) ((x - bx) / size), 0, cells - 1);
        r.line = new float[]{bx, by, bx + size * cells, by, bx + size * cells, by + size, bx, by + size};
        r.fingerprint = Long.toHexString(crc);
        return r;
    }

    /** A point of the frame as seen with the frame turned upright by its rotation. */
    private float[] upright(float x, float y) {
        switch (rotation) {
            case 90:
                return new float[]{height - 1 - y, x};
            case 180:
                return new float[]{width - 1 - x, height - 1 - y};
            case 270:
                return new float[]{y, width - 1 - x};
            default:
                return new float[]{x, y};
        }
    }

    private static int clamp(int v, int lo, int hi) {
        return Math.max(lo, Math.min(hi, v));
    }

    /** One line read from the frame: a label and a quadrangle (4 corners, x then y) per cell. */
    static final class Reading {
        final String[] labels;
        final float[][] quads;
        int focus;
        float[] line;
        String fingerprint;

        Reading(int cells) {
            labels = new String[cells];
            quads = new float[cells][];
        }

        String text() {
            return String.join("", labels);
        }
    }
}
