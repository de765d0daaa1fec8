/*
 * Shows an H.264 stream from a VideoBoard device inside a TextureView and passes each rendered
 * frame to a recognition service as a bitmap. The constructor picks the service by name and starts
 * a thread. That thread waits for the board's IP and for the surface, then calls initCodec.
 * initCodec reads frames until one carries an SPS, builds the codec format from it and starts an
 * asynchronous MediaCodec. The codec's input callback pulls further frames from the board, and its
 * output callback renders them to the surface, which fires onSurfaceTextureUpdated. The volatile
 * flags are shared by the UI thread, the board thread and the codec callbacks, and release() sets
 * mAllReleased to end every waiting loop.
 */
package com.lanvilix.ipc.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elvimex.shutong.device.VideoBoard;
import com.lanvilix.ipc.IPCVideoViewManager;
import com.lanvilix.ipc.R;
import com.lanvilix.ipc.view.callback.BookServiceCallback;
import com.lanvilix.ipc.view.callback.CharacterServiceCallback;
import com.lanvilix.ipc.view.callback.SentenceServiceCallback;

import fun.calrania.thanos.sdk.Thanos;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.image.BitmapImage;
import fun.calrania.thanos.sdk.api.image.ImageRotation;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.api.service.ThanosBaseService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;

public class IPCVideoTextureBackup extends FrameLayout implements TextureView.SurfaceTextureListener{

    /**
     * Created in initView before the board thread starts, because that thread reads it at once;
     * release() sets it to null only when an IP had been found.
     */
    private VideoBoard mVideoBoard;
    /**
     * Set by the board thread from the first entry returned by getBoard(); initCodec and the input
     * callback use it for every stop, start and getFrame call.
     */
    private String mIp;
    private int mContainerId;
    private Context mContext;
    /**
     * Stays null when the name matches none of the three cases or the lookup throws; in that case
     * no data source is made and frames are not fed anywhere.
     */
    private ThanosBaseService mThanosService;
    private String mServiceName;
    /**
     * Receives one bitmap per rendered frame from onSurfaceTextureUpdated; it exists only when
     * mThanosService was obtained.
     */
    private ImageDataSource mThanosDataSource;

    private MediaCodec mCodec;
    private MediaFormat mOutputFormat;
    private RCTEventEmitter mEventEmitter;
    private TextureView mTextureView;
    private Surface mSurface;


    static final String TEST_IP = "192.168.0.100";
    static final int FRAME_RATE = 25;
    /**
     * 1000 ms divided by FRAME_RATE 25 gives 40 ms per frame; each output buffer advances
     * mLastOutputFrameTime by this step.
     */
    static final long FRAME_TIME_MS = 40;
    /**
     * The decoder format is declared as 1080 x 1920, and initCodec also sets a 90 degree rotation
     * on it.
     */
    static final int OUTPUT_WIDTH = 1080;
    static final int OUTPUT_HEIGHT = 1920;

    static final String TAG = "IPCVideoTexture";

    /**
     * Written by the surface callbacks on the UI thread and polled by the board thread, so it is
     * volatile to make the change visible across threads.
     */
    private volatile boolean mSurfaceAvailable = false;
    /**
     * Set only after configure and start succeed; release() uses it to decide whether stop() may
     * be called.
     */
    private volatile boolean mCodecConfigured = false;
    /**
     * Once true it stays true, and every polling loop checks it to stop waiting.
     */
    private volatile boolean mAllReleased = false;
    /**
     * Counts the frames read from the board in initCodec and in the input callback; the code only
     * logs it.
     */
    private int mGlobalFrameCount = 0;

    /**
     * Starts at construction time and grows by FRAME_TIME_MS for each decoded output buffer.
     */
    private long mLastOutputFrameTime;
    private long mTime = 132;

    /**
     * The layout is inflated before initView adds the TextureView, and initView starts the board
     * thread as its last step.
     */
    public IPCVideoTextureBackup(Context context, String name, String option, int containerId, RCTEventEmitter eventEmitter) {
        super(context, null, 0);
        inflate(context, R.layout.ipc_video_texture, this);
        this.mLastOutputFrameTime = System.currentTimeMillis();
        initView(context, name, option, containerId, eventEmitter);
    }


    /**
     * The surface listener is registered before the board thread starts, so
     * onSurfaceTextureAvailable can set the flag that the thread waits for.
     */
    private void initView(Context context, String name, String option, int containerId, RCTEventEmitter eventEmitter) {
        this.mContext = context;
        this.mContainerId = containerId;
        this.mEventEmitter = eventEmitter;

        this.mServiceName = name;
        // The decoder renders into this texture view, and its surface callbacks start and stop it.
        mTextureView = new TextureView(context);
        addView(mTextureView);
        mTextureView.setSurfaceTextureListener(this);
        mVideoBoard = new VideoBoard(context);
        // init to return text/image recognition result
        initThanosService(name, option);

        // Started last, after the service and data source are in place, because the frames the
        // codec renders are fed to mThanosDataSource.
        this.mStartBoardThread = new StartVideoBoardThread();
        this.mStartBoardThread.start();
    }

    /**
     * Only "character", "sentence" and "book" are handled. The meaning of option depends on the
     * case: a language switch for character ("en" gives EN, anything else ZH) and for sentence
     * ("en" gives EN, anything else EN_ZH), and a single search library name for book. For the
     * first two, option must not be null because equals is called on it.
     */
    void initThanosService(String serviceName, String option) {
        Log.i(TAG, "initThanosService, name: " + serviceName + ", option: " + option + ", containerId: " + this.mContainerId);

        switch (serviceName) {
            case "character":
                try {
                    Thanos thanos = Thanos.get();
                    this.mThanosService =
                            thanos.getService(
                                    new ServiceRegistry.Builder()
                                            .setServiceType(CharacterService.class)
                                            .setOptions(
                                                    new ServiceRegistry.Options.Builder()
                                                            .setUseOfflineFingerModel(false) // 不使用离线指纹模型
                                                            .build())
                                            // 设置网络超时
                                            .setNetworkTimeout(3000)
                                            .build());
                    // The callback gets the container id and the emitter, so results from this
                    // service reach the matching React view.
                    this.mThanosService.addCallback(new CharacterServiceCallback((CharacterService)this.mThanosService, this.mContainerId, mEventEmitter));
                    ((CharacterService)this.mThanosService).setLanguage(option.equals("en") ? Language.EN : Language.ZH);
                } catch (ServiceNotFoundException e) {
                    // The exception is only printed, so mThanosService stays null and the data
                    // source step below is skipped.
                    e.printStackTrace();
                }
                break;
            case "sentence":
                try {
                    Thanos thanos = Thanos.get();
                    this.mThanosService =
                            thanos.getService(
                                    new ServiceRegistry.Builder()
                                            .setServiceType(SentenceService.class)
                                            .setOptions(
                                                    new ServiceRegistry.Options.Builder()
                                                            .setUseOfflineFingerModel(false) // 不使用离线指纹模型
                                                            .build())
                                            // 设置网络超时
                                            .setNetworkTimeout(3000)
                                            .build());
                    // Continuous-frame recognition is switched on for this service, which suits
                    // the stream of frames fed on every surface update.
                    this.mThanosService.addCallback(new SentenceServiceCallback((SentenceService)this.mThanosService, this.mContainerId, mEventEmitter));
                    ((SentenceService)this.mThanosService).setLanguage(option.equals("en") ? Language.EN : Language.EN_ZH);
                    ((SentenceService)this.mThanosService).setContinuousFrame(true); // 连续帧识别
                } catch (ServiceNotFoundException e) {
                    e.printStackTrace();
                }
                break;
            case "book":
                try {
                    Thanos thanos = Thanos.get();
                    this.mThanosService =
                            thanos.getService(
                                    new ServiceRegistry.Builder()
                                            .setServiceType(BookService.class)
                                            .setOptions(
                                                    new ServiceRegistry.Options.Builder()
                                                            .setUseOfflineFingerModel(false) // 不使用离线指纹模型
                                                            .build())
                                            // 设置网络超时
                                            .setNetworkTimeout(3000)
                                            .build());
                    this.mThanosService.addCallback(new BookServiceCallback((BookService)this.mThanosService, this.mContainerId, mEventEmitter));
                    ((BookService)this.mThanosService).setRegionReadEnabled(true);
                    // The book service is given a list holding just the option string as its only
                    // library.
                    ArrayList<String> libs = new ArrayList<>();
                    libs.add(option);
                    ((BookService)this.mThanosService).setBookSearchLibraries(libs);
                } catch (ServiceNotFoundException e) {
                    e.printStackTrace();
                }
                break;
        }

        // The data source is attached only once a service exists, and it is created with
        // ROTATION_0 and false.
        if (this.mThanosService != null) {
            // 初始化 ImageDataSource 以及设置图片来源
            this.mThanosDataSource = new ImageDataSource(ImageRotation.ROTATION_0, false);
            this.mThanosService.setDataSource(this.mThanosDataSource);
        }
    }

    /**
     * Runs two waits in order on its own thread: first for a board IP, then for the surface. It
     * then calls initCodec, so the blocking frame reads in initCodec happen here and not on the UI
     * thread.
     */
    class StartVideoBoardThread extends Thread {
        @Override
        public void run() {
            String[] boards;

            // Polls getBoard() with no sleep until it returns a non-null array with a non-null
            // first entry, or until release() is called.
            while (!mAllReleased) {
                if ((boards = mVideoBoard.getBoard()) != null && boards[0] != null) {
                    mIp = boards[0];
                    break;
                }
            }
            if (mAllReleased) {
                return;
            }

            // Checks every 100 ms, so the codec starts at most about 100 ms after the surface
            // appears.
            while (!mSurfaceAvailable && !mAllReleased) {
                SystemClock.sleep(100);
            }
            if (mAllReleased) {
                return;
            }
            // Runs on this thread; if the codec cannot be created, the RuntimeException ends this
            // thread.
            IPCVideoTextureBackup.this.initCodec();
        }
    }

    StartVideoBoardThread mStartBoardThread;


    /**
     * Returns at once without a surface or when a codec is already configured. Otherwise it blocks
     * until a frame holding an SPS arrives. It then builds the codec with that SPS and PPS, and
     * the first frame's data after the PPS becomes the first input buffer.
     */
    public void initCodec() {
        if (!mSurfaceAvailable || mCodecConfigured) {
            return;
        }

        // The stream for mIp is stopped and started again before any frame is read for the decoder
        // setup.
        mVideoBoard.stopVideo(this.mIp);
        mVideoBoard.startVideo(this.mIp);

        MediaFormat mediaFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, OUTPUT_WIDTH, OUTPUT_HEIGHT);
        byte[] sps = null;
        byte[] pps = null;
        // getFrame writes into this 2,000,000-byte array and returns the byte count, with 0
        // meaning no frame yet.
        byte[] framebuffer = new byte[2000000];

        int length = 0;

        // Keeps going until release() or until a frame yields an SPS. Frames without one are
        // counted and dropped: after the continue at the SPS check, length is nonzero but sps is
        // still null, so the condition keeps the loop running.
        while (!mAllReleased && (length == 0 || sps == null)){
            length = mVideoBoard.getFrame(this.mIp, framebuffer);
            if (length == 0) {
                SystemClock.sleep(20);
                continue;
            }
            mGlobalFrameCount++;
            // For a frame laid out as 00 00 00 01 67 ... at 0, 00 00 00 01 68 ... at p and 00 00
            // 00 01 65 ... at q, sps is bytes [0, p) and pps is bytes [p, q), each with its start
            // code.
            sps = extractSps(framebuffer, length);
            pps = extractPps(framebuffer, length);
            if (sps == null) {
                continue;
            }
            if (sps != null) {
                Log.i(TAG, "Sps Frame length: " + sps.length + ", content: " +
                        bytesToHex(sps, sps.length));
                // csd-0 and csd-1 are the MediaFormat keys that give an AVC decoder its SPS and
                // PPS before the first slice.
                mediaFormat.setByteBuffer("csd-0", ByteBuffer.wrap(sps, 0, sps.length));
            }
            if (pps != null) {
                Log.i(TAG, "Pps Frame length: " + pps.length  + ", content: " +
                        bytesToHex(pps, pps.length));
                mediaFormat.setByteBuffer("csd-1", ByteBuffer.wrap(pps, 0, pps.length));
            }
            break;
        }

        // The event is sent before the release check below, so it also goes out when the wait
        // ended because release() was called.
        this.mEventEmitter.receiveEvent(this.mContainerId, IPCVideoViewManager.Events.EVENT_VIDEO_LOADED.toString(), null);
        Log.i(TAG, "first frame return, frame count: " + mGlobalFrameCount + ", from ip: " + mIp + ",length:" + length + ", put buffer:" + bytesToHex(framebuffer, length));

        if (mAllReleased) {
            return;
        }

        byte[] spsAndPps = extractSpsAndPps(framebuffer, length);
        // Holds everything after the PPS in the first frame. The input callback captures it and
        // queues it once as the first input buffer.
        byte[] idr = extractIdr(framebuffer, length);
        // 设置旋转 90 度
        mediaFormat.setInteger(MediaFormat.KEY_ROTATION, 90);
        try {
            // 创建 H264 码流解码器
            mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            throw new RuntimeException("Failed to create codec", e);
        }
        // The callback is set before configure, so the codec runs in asynchronous mode and
        // MediaCodec calls these methods on its own callback thread.
        mCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                ByteBuffer buffer = codec.getInputBuffer(index);
                // getPresentationTimeStamp returns 0, so every queued buffer carries timestamp 0.
                long timestamp = getPresentationTimeStamp();
                if (buffer == null || index < 0) return;
                int flag = 0;
                int length = 0;
                // the first IDR frame is queued once; its first byte is then marked as used
                if (idr != null && idr.length > 0 && idr[0] == 0) {
                    buffer.clear();
                    buffer.put(idr, 0, idr.length);
                    // The low five bits of the byte after the 00 00 00 01 start code are the H.264
                    // NAL unit type, and 5 is an IDR slice.
                    flag = idr.length >= 5 && (idr[4] & 0x1F) == 5 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    idr[0] = 1;
                    codec.queueInputBuffer(index, 0, idr.length, timestamp, flag);
                    return;
                }
                // Each input buffer gets a new 2,000,000-byte array, filled by one getFrame call
                // that returns a nonzero length.
                byte[] framebuffer = new byte[2000000];
                // Waits on the codec callback thread, checking every 5 ms, so no other callback
                // runs until the board delivers a frame or release() is called.
                while (!mAllReleased && length == 0) {
                    length = mVideoBoard.getFrame(mIp, framebuffer);
                    if (length == 0) {
                        Log.d(TAG, "in onInputBufferAvailable while loop");
                        SystemClock.sleep(5);
                    }
                }
                // After release the buffer is returned to nobody and the method just ends, because
                // the codec is being freed.
                if (mAllReleased) {
                    return;
                }
                mGlobalFrameCount++;
                // The byte after the 4-byte start code gives the first unit's type: 5 is an IDR
                // slice and 7 is an SPS. Both kinds are queued with the key frame flag.
                if (length >= 5 && ((framebuffer[4]&0x1F) == 5 || (framebuffer[4]&0x1F) == 7)) {
                    if ((framebuffer[4]&0x1F) == 7) {
                        // A frame that starts with an SPS is cut down to what follows its PPS. For
                        // example, length 100 with the PPS start code at 20 and the next one at 28
                        // queues bytes 28 to 99, which is 72 bytes.
                        byte[] idr_frame = extractIdr(framebuffer, length);
                        length = idr_frame.length;
                        buffer.put(idr_frame, 0, length);
                    } else {
                        buffer.put(framebuffer, 0, length);
                    }
                    flag = MediaCodec.BUFFER_FLAG_KEY_FRAME;
                } else {
                    buffer.put(framebuffer, 0, length);
                }
                try {
                    // A failed queue is only logged, and the index is not queued again.
                    codec.queueInputBuffer(index, 0, length, timestamp, flag);
                } catch (Exception e) {
                    Log.e(TAG, "queueInputBuffer failed", e);
                }

            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                // Each output buffer is rendered and released, and an end-of-stream flag causes
                // release().
                boolean eos = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                byte[] buffer = new byte[info.size];
                // With an output surface the codec gives no output buffer to copy.
                ByteBuffer output = codec.getOutputBuffer(index);
                if (output != null) {
                    output.get(buffer);
                }
                mLastOutputFrameTime += FRAME_TIME_MS;
                // Passing true renders the buffer to the configured surface; that new frame then
                // triggers onSurfaceTextureUpdated.
                codec.releaseOutputBuffer(index, true);
                if (eos) {
                    release();
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                // The codec is released first, and then the JS side gets EVENT_ERROR with errCode
                // 101 and the exception text.
                Log.i(TAG, "onError: " + e.toString() + "\n,Info:" + e.getDiagnosticInfo());
                release();
                WritableMap argMap = Arguments.createMap();
                argMap.putInt("errCode", 101);
                argMap.putString("err", e.toString());
                mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_ERROR.toString(), argMap);
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }
        });

        // The codec is only configured and started when the surface texture exists. Otherwise
        // mCodecConfigured stays false and release() frees the codec without stopping it.
        if (mTextureView.getSurfaceTexture() != null) {
            mSurface = new Surface(mTextureView.getSurfaceTexture());
            mCodec.configure(mediaFormat, mSurface, null, 0);
            // The output format is read after configure and used only for the log line.
            mOutputFormat = mCodec.getOutputFormat();
            Log.i(TAG, "onSurfaceTextureAvailable, output format:" + mOutputFormat.toString());
            mCodec.start();
            mCodecConfigured = true;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Only sets the flag; the board thread is polling for it and starts the codec itself.
        this.mSurfaceAvailable = true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Stops the board stream and frees the codec and surface. Returning true tells TextureView
        // that it may release the SurfaceTexture itself.
        this.release();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        // Called once for each frame rendered to the texture. getBitmap copies the current frame
        // at the view's size, and that copy is what the recognition service receives.
        Bitmap bitmap = this.mTextureView.getBitmap();
        Log.i(TAG, "onSurfaceTextureUpdated, mGlobalFrameCount: " + mGlobalFrameCount + "timestamp:" + System.currentTimeMillis() + ", output bitmap width:" + bitmap.getWidth() + ", height:" + bitmap.getHeight());
        if (this.mThanosDataSource != null) {
            this.mThanosDataSource.feed(new BitmapImage(bitmap));
        }
    }

    /**
     * The snapshot is the texture view's current video frame. Nothing is emitted when the surface or
     * the frame is missing. EVENT_PHOTO carries the file path on success and null after an I/O
     * failure. The gallery insert only happens after the event has been sent.
     */
    public void takePhoto(boolean shouldSaveGallery) {
        if (!this.mSurfaceAvailable || this.mTextureView == null) {
            return;
        }
        Bitmap textureBitmap = this.mTextureView.getBitmap();
        if (textureBitmap == null) {
            return;
        }

        // The name carries the current time in milliseconds, so two snapshots taken in different
        // milliseconds do not overwrite each other.
        File cacheDir = this.mContext.getExternalCacheDir();
        File filePath = new File(cacheDir, "snapshot" + System.currentTimeMillis() + ".png");
        Log.i(TAG, "bitmap file path: " + filePath.getAbsolutePath() + ",bitmap size: " + textureBitmap.getWidth() + " x " + textureBitmap.getHeight());
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePath);
            // PNG is lossless, so the quality value 100 does not change the output.
            textureBitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            WritableMap argMap = Arguments.createMap();
            argMap.putString("path", filePath.getPath());
            mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_PHOTO.toString(), argMap);
            if (shouldSaveGallery) {
                try {
                    MediaStore.Images.Media.insertImage(this.mContext.getContentResolver(), filePath.getAbsolutePath(), filePath.getName(), filePath.getName());
                } catch (FileNotFoundException e) {
                    // The photo event has been sent already; only the gallery copy is missing.
                    e.printStackTrace();
                }
            }
            return;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // A write or flush failure leaves the stream open, so it is closed here before the
            // null-path event is sent.
            try {
                fos.close();
            } catch (IOException ignored) {
            }
        }
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_PHOTO.toString(), null);
    }


    /**
     * Only a configured codec is stopped; a codec that was created is released in every case.
     * mAllReleased is set first, which ends the waiting loops in the board thread, in initCodec and
     * in the input callback before the board and IP are dropped. A second call does nothing more.
     */
    public void release() {
        if (!mAllReleased) {
            this.mAllReleased = true;
            // The board stream is stopped only when the board thread found an IP; otherwise
            // mVideoBoard keeps its value.
            if (this.mVideoBoard != null &&  this.mIp != null) {
                this.mVideoBoard.stopVideo(this.mIp);
                this.mIp = null;
                this.mVideoBoard = null;
            }
            if (this.mCodec != null) {
                // stop() is valid only after configure and start, which is exactly when
                // mCodecConfigured is true.
                if (this.mCodecConfigured) {
                    try {
                        this.mCodec.stop();
                    } catch (IllegalStateException e) {
                        // A codec in the error state refuses stop; release frees it all the same.
                    }
                }
                this.mCodec.release();
                this.mCodec = null;
            }
            if (this.mSurface != null) {
                // This Surface wraps the TextureView's SurfaceTexture and is released after the
                // codec that rendered into it.
                this.mSurface.release();
                this.mSurface = null;
            }

            Log.i(TAG, "release all resources");
        }
        this.mAllReleased = true;
    }

    private final static char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    /**
     * Writes two characters for each of the first length bytes, high nibble first, so 0x67 becomes
     * "67" and 0xAB becomes "AB". length 0 gives an empty string, and length must not exceed
     * bytes.length.
     */
    public static String bytesToHex(byte[] bytes, int length) {
        char[] hexChars = new char[length * 2];
        int v;
        for ( int j = 0; j < length; j++ ) {
            // Masking with 0xFF turns a negative byte such as -85 into 171, which keeps both table
            // lookups in the range 0 to 15.
            v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars);
    }

    /*
    * 从当前 buffer 里提取 sps 数据
    * */
    public static byte[] extractSps(byte[] array, int length) {
        // Only 4-byte 00 00 00 01 start codes are matched; 3-byte start codes are not seen by this
        // scan.
        byte[] startCode = new byte[4];
        startCode[0] = 0;
        startCode[1] = 0;
        startCode[2] = 0;
        startCode[3] = 1;

        int status = 0;
        int offset = -1, end = -1;
        // Starts at index 4 so the four bytes before each index can be compared with the start
        // code. array[index] is then the NAL header byte.
        for (int index = 4; index < length; index++) {
            status = 1;
            for (int j = 0; j < 4; j++) {
                if (array[index -4 + j] != startCode[j]) {
                    status = 0;
                    break;
                }
            }
            if (status != 0) {
                // A later SPS before the PPS moves offset forward, so the result starts at the
                // last SPS seen.
                if ((array[index] & 0x1F) == 7) {
                    offset = index - 4;
                } else if ((array[index] & 0x1F) == 8 && offset >= 0) {
                    end = index - 4;
                    break;
                }
            }
        }
        if (offset >= 0 && end >= 0) {
            Log.i(TAG, "extract sps, offset: " + offset + ", end: " + end + ", length: " + length);
            return Arrays.copyOfRange(array, offset, end);
        }
        return null;
    }

    /*
     * 从当前 buffer 里提取 idr 数据
     * */
    public static byte[] extractIdr(byte[] array, int length) {
        byte[] startCode = new byte[4];
        startCode[0] = 0;
        startCode[1] = 0;
        startCode[2] = 0;
        startCode[3] = 1;

        int status = 0;
        int offset = -1, end = -1;
        // Uses the same start-code scan as extractSps. offset is placed at a PPS, and end at the
        // next start code of any type after it.
        for (int i = 4; i < length; i++) {
            status = 1;
            for (int j = 0; j < 4; j++) {
                if (array[i -4 + j] != startCode[j]) {
                    status = 0;
                    break;
                }
            }
            if (status != 0) {
                if ((array[i] & 0x1F) == 8) {
                    offset = i - 4;
                } else if (offset >= 0) {
                    end = i - 4;
                    break;
                }
            }
        }
        // the data from the unit after the pps up to length is returned
        if (end >= 0) {
            Log.i(TAG, "extract idr, offset: " + end + ", end: " + length + ", length: " + length);
            return Arrays.copyOfRange(array, end, length);
        }
        return null;
    }


    /*
     * 从当前 buffer 里提取 Pps 数据
     * */
    public static byte[] extractPps(byte[] array, int length) {
        byte[] startCode = new byte[4];
        startCode[0] = 0;
        startCode[1] = 0;
        startCode[2] = 0;
        startCode[3] = 1;

        int status = 0;
        int offset = -1, end = -1;
        // Uses the same scan as extractIdr, but returns [offset, end): the PPS with its start code
        // up to the next start code. A PPS that is the last unit in the buffer gives null.
        for (int i = 4; i < length; i++) {
            status = 1;
            for (int j = 0; j < 4; j++) {
                if (array[i -4 + j] != startCode[j]) {
                    status = 0;
                    break;
                }
            }
            if (status != 0) {
                // Unlike extractSps, no SPS has to come first; the first PPS found starts the
                // range.
                if ((array[i] & 0x1F) == 8) {
                    offset = i - 4;
                } else if (offset >= 0) {
                    end = i - 4;
                    break;
                }
            }
        }
        if (offset >= 0 && end >= 0) {
            Log.i(TAG, "extract pps, offset: " + offset + ", end: " + end + ", length: " + length);
            return Arrays.copyOfRange(array, offset, end);
        }
        return null;
    }

    /*
     * 从当前 buffer 里提取 sps 和 pps 数据
     * */
    public static byte[] extractSpsAndPps(byte[] array, int length) {
        byte[] startCode = new byte[4];
        startCode[0] = 0;
        startCode[1] = 0;
        startCode[2] = 0;
        startCode[3] = 1;

        int status = 0;
        int offset = -1, ppspos = -1, end = -1;
        // Finds the SPS start, then a PPS after it, then the first later unit. The range runs from
        // the SPS start to that unit's start code.
        for (int i = 4; i < length; i++) {
            status = 1;
            for (int j = 0; j < 4; j++) {
                if (array[i -4 + j] != startCode[j]) {
                    status = 0;
                    break;
                }
            }
            if (status != 0) {
                if ((array[i] & 0x1F) == 7) {
                    offset = i - 4;
                } else if ((array[i] & 0x1F) == 8 && offset >= 0) {
                    ppspos = i - 4;
                } else if (offset >= 0 && ppspos >=0) {
                    end = i - 4;
                    break;
                }
            }
        }
        if (offset >= 0 && ppspos >= 0) {
            Log.i("IPCVideo", "extract spsAndPps, offset: " + offset + ", end: " + end + ", length: " + length);
            // With no unit after the PPS, the range runs to length. For example, SPS at 0 and PPS
            // at 12 in a 20-byte buffer give bytes 0 to 19.
            if (end < 0) {
                end = length;
            }
            return Arrays.copyOfRange(array, offset, end);
        }
        return null;
    }

    /**
     * Always 0, so every input buffer is queued with the same timestamp.
     */
    private long getPresentationTimeStamp() {
        return 0;
    }
}
