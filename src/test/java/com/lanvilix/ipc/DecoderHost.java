package com.lanvilix.ipc;

import android.graphics.Canvas;
import android.media.Image;
import android.media.MediaCrypto;
import android.media.MediaFormat;
import android.view.Surface;

import org.jcodec.codecs.h264.H264Decoder;
import org.jcodec.common.model.Picture;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowMediaCodec;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * What the platform's H.264 decoder does, for the host on the JVM. Robolectric's MediaCodec passes
 * queued buffers through undecoded, and the surface of its ImageReader holds no pixels; this
 * decoder (jcodec) decodes each access unit that the view queues, writes the picture (I420) into
 * the codec's output buffer and renders it to the configured surface, after which the ImageReader
 * hands it out with its Y, U and V planes (ShadowDecodedImage). No more than that.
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
