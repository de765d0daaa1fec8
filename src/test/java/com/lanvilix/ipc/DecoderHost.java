package com.lanvilix.ipc;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaCodec;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * What the platform's H.264 decoder does, for the host on the JVM. Robolectric's MediaCodec passes
 * queued buffers through undecoded, and the surface of its ImageReader holds no pixels; this
 * decoder (jcodec) decodes each access unit that the view queues, writes the picture (I420) into
 * the codec's output buffer and renders it to the configured surface, after which the ImageReader
 * hands it out with its Y, U and V planes (ShadowDecodedImage). Robolectric's YuvImage writes no
 * JPEG either; ShadowJpegYuvImage encodes the NV21 picture as the platform does (with the JVM's
 * JPEG writer). No more than that.
 */
public final class DecoderHost implements ShadowMediaCodec.CodecConfig.Codec {

    /** The picture last rendered to the surface: what the ImageReader's next image holds. */
    static volatile Picture sRendered;
    /** Pictures decoded so far. */
    public static volatile int sDecoded;

    private final H264Decoder mDecoder = new H264Decoder();
    private Surface mSurface;

    /** Makes this the "video/avc" decoder that MediaCodec.createDecoderByType gives. */
    public static void install() {
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC,
            new ShadowMediaCodec.CodecConfig(2000000, 1920 * 1088 * 3 / 2, new DecoderHost()));
    }

    @Override
    public void onConfigured(MediaFormat format, Surface surface, MediaCrypto crypto, int flags) {
        mSurface = surface;
        // csd-0 and csd-1 are the SPS and PPS units with their start codes.
        mDecoder.addSps(payloads(format.getByteBuffer("csd-0")));
        mDecoder.addPps(payloads(format.getByteBuffer("csd-1")));
    }

    @Override
    public void process(ByteBuffer in, ByteBuffer out) {
        Picture picture = mDecoder.decodeFrameFromNals(units(in), Picture.create(1920, 1088,
            org.jcodec.common.model.ColorSpace.YUV420J).getData());
        if (picture == null) {
            return;
        }
        for (int p = 0; p < 3; p++) {
            byte[] plane = picture.getPlaneData(p);
            int n = Math.min(plane.length, out.remaining());
            for (int i = 0; i < n; i++) {
                out.put((byte) (plane[i] + 128));
            }
        }
        sDecoded++;
        if (mSurface != null) {
            sRendered = picture;
            Canvas canvas = mSurface.lockCanvas(null);
            mSurface.unlockCanvasAndPost(canvas);
        }
    }

    /** The NAL units of an Annex-B buffer, without start codes. */
    private static List<ByteBuffer> units(ByteBuffer buf) {
        byte[] b = new byte[buf.remaining()];
        buf.get(b);
        List<ByteBuffer> units = new ArrayList<>();
        int start = -1;
        for (int i = 0; i + 3 <= b.length; i++) {
            if (b[i] == 0 && b[i + 1] == 0 && b[i + 2] == 1) {
                if (start >= 0) {
                    int end = i;
                    while (end > start && b[end - 1] == 0) end--;
                    units.add(ByteBuffer.wrap(b, start, end - start).slice());
                }
                start = i + 3;
                i += 2;
            }
        }
        if (start >= 0 && start < b.length) {
            units.add(ByteBuffer.wrap(b, start, b.length - start).slice());
        }
        return units;
    }

    /** Parameter sets as jcodec takes them: without start code and NAL header byte. */
    private static List<ByteBuffer> payloads(ByteBuffer csd) {
        List<ByteBuffer> list = new ArrayList<>();
        if (csd == null) {
            return list;
        }
        for (ByteBuffer nal : units(csd.duplicate())) {
            nal.position(1);
            list.add(nal.slice());
        }
        return list;
    }

    /** A plane of a decoded picture. */
    static final class YuvPlane extends Image.Plane {
        private final int mRowStride;
        private final ByteBuffer mBuffer;

        YuvPlane(int rowStride, byte[] data) {
            mRowStride = rowStride;
            mBuffer = ByteBuffer.wrap(data);
        }

        @Override public int getRowStride() { return mRowStride; }
        @Override public int getPixelStride() { return 1; }
        @Override public ByteBuffer getBuffer() { return mBuffer; }
    }

    /** YuvImage.compressToJpeg: the NV21 picture within the rectangle, as a JPEG. */
    @Implements(YuvImage.class)
    public static class ShadowJpegYuvImage {
        @RealObject
        private YuvImage mImage;

        @Implementation
        protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
            byte[] yuv = mImage.getYuvData();
            int w = mImage.getWidth(), h = mImage.getHeight();
            BufferedImage out = new BufferedImage(rect.width(), rect.height(), BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < rect.height(); y++) {
                for (int x = 0; x < rect.width(); x++) {
                    int sx = rect.left + x, sy = rect.top + y;
                    int c = w * h + (sy / 2) * w + (sx & ~1);
                    double l = (yuv[sy * w + sx] & 0xFF), v = (yuv[c] & 0xFF) - 128, u = (yuv[c + 1] & 0xFF) - 128;
                    int r = clamp(l + 1.402 * v), g = clamp(l - 0.344 * u - 0.714 * v), b = clamp(l + 1.772 * u);
                    out.setRGB(x, y, r << 16 | g << 8 | b);
                }
            }
            try {
                ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
                ImageWriteParam param = writer.getDefaultWriteParam();
                param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
                param.setCompressionQuality(quality / 100f);
                try (ImageOutputStream ios = ImageIO.createImageOutputStream(stream)) {
                    writer.setOutput(ios);
                    writer.write(null, new IIOImage(out, null, null), param);
                }
                writer.dispose();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        private static int clamp(double v) {
            return (int) Math.max(0, Math.min(255, Math.round(v)));
        }
    }

    /** The ImageReader's image gives the planes of the picture rendered to its surface. */
    @Implements(className = "android.media.ImageReader$SurfaceImage")
    public static class ShadowDecodedImage extends ShadowImageReader.ShadowSurfaceImage {
        @Implementation
        protected Image.Plane[] getPlanes() {
            Picture p = sRendered;
            Image.Plane[] planes = new Image.Plane[3];
            for (int i = 0; i < 3; i++) {
                byte[] src = p.getPlaneData(i);
                byte[] data = new byte[src.length];
                for (int k = 0; k < src.length; k++) {
                    data[k] = (byte) (src[k] + 128);
                }
                planes[i] = new YuvPlane(p.getPlaneWidth(i), data);
            }
            return planes;
        }
    }
}
