// STAND-IN for the maker's recognition/translation server, which cannot be had (see the README).
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

/**
 * Part of the stand-in for the maker's recognition server (see StandInServer): what it measures on
 * one camera frame. Not the maker's algorithms: plain measurements of the frame's brightness.
 * <p>
 * The frame comes as the DeviceConfig every client builds (BaseTranslationClient.buildDeviceConfig):
 * payload (1) the frame bytes, channel (4) and threshold (5) its width and height, read as a luma
 * plane (the YUV formats start with it). A payload that is a JPEG (getAnswer's question) is decoded
 * first. When width x height does not fit the payload, the payload is read as a square luma image.
 */
final class Frame {
    final int width;
    final int height;
    final long crc;
    /** Whether the payload was an encoded (JPEG) picture. */
    final boolean jpeg;
    private final int[] luma;
    private final int mean;
    private final int min;

    private Frame(byte[] payload, int width, int height) {
        BufferedImage picture = decode(payload);
        jpeg = picture != null;
        if (jpeg) {
            width = picture.getWidth();
            height = picture.getHeight();
        } else if (width <= 0 || height <= 0 || (long) width * height > payload.length) {
            width = (int) Math.ceil(Math.sqrt(payload.length));
            height = Math.max(1, payload.length / width);
        }
        this.width = width;
        this.height = height;
        luma = new int[width * height];
        long sum = 0;
        int low = 255;
        for (int i = 0; i < luma.length; i++) {
            int v;
            if (jpeg) {
                int rgb = picture.getRGB(i % width, i / width);
                v = ((rgb >> 16 & 0xff) + 2 * (rgb >> 8 & 0xff) + (rgb & 0xff)) / 4;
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

    /** The picture of a JPEG payload (it starts FF D8), or null for raw frame bytes. */
    private static BufferedImage decode(byte[] payload) {
        if (payload.length < 2 || (payload[0] & 0xff) != 0xFF || (payload[1] & 0xff) != 0xD8) return null;
        try {
            return ImageIO.read(new ByteArrayInputStream(payload));
        } catch (IOException e) {
            return null;
        }
    }

    /** The frame in a serialized DeviceConfig, or null when it holds no frame bytes. */
    static Frame of(byte[] deviceConfig) {
        Wire.Fields f = Wire.read(deviceConfig);
        byte[] payload = f.bytes(1);
        if (payload == null || payload.length == 0) return null;
        // The pipelines' calls send (offset 0, length, width, height) in fields 4-7; the others send
        // (width, height) in fields 4-5.
        if (f.int32(4) == 0 && f.int32(5) == payload.length) {
            return new Frame(payload, f.int32(6), f.int32(7));
        }
        return new Frame(payload, f.int32(4), f.int32(5));
    }

    private int at(int x, int y) {
        return luma[y * width + x];
    }

    /**
     * The finger point: centroid of the darkest pixels (darker than halfway from the mean down to the
     * darkest value), and the contrast of those pixels to the mean (0..1).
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
        return new float[]{(float) (sx / n), (float) (sy / n), (float) ((mean - sv / n) / 255.0)};
    }

    /**
     * The box around the ink (pixels darker than the mean): centre, width and height, and the share
     * of ink inside the box.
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
        return new float[]{(x0 + x1) / 2f, (y0 + y1) / 2f, w, h, n / (float) (w * h)};
    }

    /** The share of ink pixels (darker than the mean) in the whole frame. */
    float inkShare() {
        int n = 0;
        for (int v : luma) {
            if (v < mean) n++;
        }
        return n / (float) luma.length;
    }

    /**
     * Reads a line of {@code cells} square cells through the point (x, y), in frame coordinates. The
     * cell size is the height of the ink box (the character size on this frame). Each cell becomes
     * one character chosen by its ink level: a Latin letter, or for {@code han} a CJK ideograph.
     */
    Reading read(float x, float y, int cells, boolean han) {
        cells = Math.min(cells, width);
        int size = Math.max(2, Math.min(Math.round(inkBox()[3]), height));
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
