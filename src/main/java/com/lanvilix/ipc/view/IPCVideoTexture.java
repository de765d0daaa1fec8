/*
 * Shows a live H.264 stream from a network video board in a React Native view, and passes each
 * decoded frame to a Thanos SDK recognition service. A background thread polls the board for its
 * IP and device ID, starts the recognition service once the ID arrives, and then builds an
 * asynchronous MediaCodec decoder whose output surface belongs to an ImageReader. Each decoded
 * image is rotated into the shared NV21 buffer `mCurrentFrameData` under `mImageMutex`. From there
 * it is fed to the service, drawn on the ImageView every fifth frame, and read by `takePhoto`.
 * `release` sets `mAllReleased`, which every polling loop checks, and then frees the board, codec
 * and reader.
 */
package com.lanvilix.ipc.view;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.elvimex.shutong.device.VideoBoard;
import com.lanvilix.ipc.IPCVideoViewManager;
import com.lanvilix.ipc.R;
import com.lanvilix.ipc.util.ImageUtil;
import com.lanvilix.ipc.view.callback.BookServiceCallback;
import com.lanvilix.ipc.view.callback.CharacterServiceCallback;
import com.lanvilix.ipc.view.callback.SentenceServiceCallback;

import fun.calrania.thanos.sdk.Thanos;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.image.ImageFormat;
import fun.calrania.thanos.sdk.api.image.ImageRotation;
import fun.calrania.thanos.sdk.api.image.Yuv420Image;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.SdkInitException;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.api.service.ThanosBaseService;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.ArrayList;

/**
 * Receives decoded frames as the ImageReader listener, on the reader's own HandlerThread rather
 * than the UI thread.
 */
public class IPCVideoTexture extends FrameLayout implements ImageReader.OnImageAvailableListener {

    private MediaCodec mCodec;
    private MediaFormat mOutputFormat;

    /**
     * 40 ms per frame matches FRAME_RATE 25, since 1000 / 25 = 40.
     */
    static final long FRAME_TIME_MS = 40L;
    private long mTime = 132L;
    StartVideoBoardThread mStartBoardThread;

    /**
     * Volatile because the discovery thread, the codec callback thread, the reader thread and the
     * UI thread all read these flags; `mAllReleased` is never set back to false in this class.
     */
    private volatile boolean mCodecConfigured = false;
    private volatile boolean mAllReleased = false;

    static final String TAG = "IPCVideoTexture";
    /**
     * Incremented by the discovery thread and the codec input callback.
     */
    private int mGlobalInputFrameCount = 0;
    /**
     * Incremented only on the reader thread after each processed image; its value modulo 5 decides
     * which frames refresh the preview.
     */
    private int mGlobalOutputFrameCount = 0;

    private long mLastOutputFrameTime = System.currentTimeMillis();

    private VideoBoard mVideoBoard;
    private String mIp;

    private String mApiKey;
    private String mDeviceID;
    private String mServiceName;
    private String mServiceOption;

    private Context mContext;
    private int mContainerId;
    private RCTEventEmitter mEventEmitter;

    static final String TEST_IP = "192.168.0.100";

    private ThanosBaseService mThanosService;
    private ImageDataSource mThanosDataSource;

    /**
     * Portrait size of a frame after rotation: the decoder produces RAW_OUTPUT_WIDTH x
     * RAW_OUTPUT_HEIGHT (1920x1080), and width and height swap when the frame is handed on.
     */
    static final int OUTPUT_WIDTH = 1080;
    static final int OUTPUT_HEIGHT = 1920;
    private byte[] mCurrentRawFrameData = null;

    //截图使用
    private ImageReader mImageReader;
    private HandlerThread mImageReaderThread;
    /**
     * NV21 needs a full-size Y plane plus a half-size interleaved VU plane: 1080*1920 = 2,073,600
     * bytes plus 1,036,800 bytes gives 3,110,400 bytes.
     */
    private byte[] mCurrentFrameData = new byte[OUTPUT_WIDTH * OUTPUT_HEIGHT * 3 / 2];   //1080*1920*1.5
    /**
     * Guards `mCurrentFrameData` against the reader thread writing it while the UI preview task or
     * `takePhoto` reads it.
     */
    private Object mImageMutex = new Object();

    //渲染视频
    private ImageView mImageView;
    /**
     * Allocated on first preview at the preview size; for example 360x640 gives 230,400 ARGB ints.
     */
    private int[] mCurrentRGBData;
    private Bitmap mBmp;
    private int mPreviewWidth;
    private int mPreviewHeight;

    static final int RAW_OUTPUT_WIDTH = 1920;
    static final int RAW_OUTPUT_HEIGHT = 1080;


    static final int FRAME_RATE = 25;

    /**
     * The layout must contain `R.id.imageView`, because `initView` looks it up straight after
     * inflating.
     */
    public IPCVideoTexture(Context context, String apiKey, String serviceName, String serviceOption, int containerId, RCTEventEmitter eventEmitter, int previewWidth, int previewHeight) {
        super(context, null, 0);
        inflate(context, R.layout.ipc_video_texture, this);
        initView(context, apiKey, serviceName, serviceOption, containerId, eventEmitter, previewWidth, previewHeight);
    }

    private void initView(Context context, String apiKey, String serviceName, String serviceOption, int containerId, RCTEventEmitter eventEmitter, int previewWidth, int previewHeight) {
        mContext = context;
        mContainerId = containerId;
        mEventEmitter = eventEmitter;
        mApiKey = apiKey;
        mServiceName = serviceName;
        mServiceOption = serviceOption;

        mPreviewWidth = previewWidth;
        mPreviewHeight = previewHeight;

        // With a limit of one image, the next decoded frame can only be delivered after
        // `onImageAvailable` closes the current one.
        mImageReader = ImageReader.newInstance(RAW_OUTPUT_WIDTH, RAW_OUTPUT_HEIGHT, android.graphics.ImageFormat.YUV_420_888, 1);
        mImageReaderThread = new HandlerThread("imageReaderHandlerThread");
        mImageReaderThread.start();
        // Listener callbacks run on a dedicated thread, so frame rotation and feeding stay off the
        // UI thread.
        mImageReader.setOnImageAvailableListener(this, new Handler(mImageReaderThread.getLooper()));

        mVideoBoard = new VideoBoard(context);  //TODO 是不是得划分全局一个唯一的VideoBoard 不然多个预览容器可能有问题?

        // Board discovery starts as soon as the view is constructed; nothing else needs to be
        // called to begin streaming.
        mStartBoardThread = new StartVideoBoardThread();
        mStartBoardThread.start();

        mImageView = findViewById(R.id.imageView);
    }

    //在获取到DeviceID和mApiKey后初始化ThanosService
    public void initThanosService(String apiKey, String serviceName, String serviceOption) {

        // Returns without effect until the board has reported a device ID. It is called both by
        // the discovery thread and by `setDeviceID`, and each accepted call reinitialises the SDK
        // and replaces `mThanosService`.
        if (mDeviceID == null || apiKey == null) {
            return;
        }
        try {
            Log.i(TAG, "initThanosService, name: "+serviceName+", option: "+serviceOption+", containerId: "+mContainerId);
            // SdkInitException from this call or from the setup below is caught at the end,
            // leaving whatever service was set before unchanged.
            Thanos.get().init((Application)mContext.getApplicationContext(), apiKey, mDeviceID);

            int srvId = -1;
            // A String switch throws NullPointerException for a null `serviceName`. An
            // unrecognised name leaves `srvId` at -1, so no case below matches and no service is
            // requested.
            switch (serviceName) {
                case "character":
                    srvId = 0;
                    break;
                case "sentence":
                    srvId = 1;
                    break;
                case "book":
                    srvId = 2;
                    break;
            }
            switch (srvId) {
                case 0:
                    try {
                        // All three services use the online finger model and a 3000 ms network
                        // timeout; a ServiceNotFoundException is printed and skips that service's
                        // callback and settings.
                        mThanosService = Thanos.get().getService(
                                new ServiceRegistry.Builder()
                                        .setServiceType(CharacterService.class)
                                        .setOptions(new ServiceRegistry.Options.Builder()
                                                .setUseOfflineFingerModel(false).build())
                                        .setNetworkTimeout(3 * 1000)
                                        .build());

                        // The callback gets the container id and emitter so that recognition
                        // results reach this React view. An option of "en" selects EN and any
                        // other value ZH; calling `equals` on a null option throws.
                        mThanosService.addCallback(new CharacterServiceCallback((CharacterService)mThanosService, mContainerId, mEventEmitter));

                        ((CharacterService)mThanosService).setLanguage(serviceOption.equals("en") ? Language.EN : Language.ZH);   //处理唯一的option-language
                    } catch (ServiceNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 1:
                    try {
                        mThanosService = Thanos.get().getService(
                                new ServiceRegistry.Builder()
                                        .setServiceType(SentenceService.class)
                                        .setOptions(new ServiceRegistry.Options.Builder()
                                                .setUseOfflineFingerModel(false).build())
                                        .setNetworkTimeout(3 * 1000)
                                        .build());

                        // For sentences, "en" selects EN and any other option selects EN_ZH, and
                        // continuous-frame mode is switched on.
                        mThanosService.addCallback(new SentenceServiceCallback((SentenceService)mThanosService, mContainerId, mEventEmitter));

                        //Set language of sentence service.
                        ((SentenceService)mThanosService).setLanguage(serviceOption.equals("en") ? Language.EN : Language.EN_ZH);

                        ((SentenceService)mThanosService).setContinuousFrame(true);

                    } catch (ServiceNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
                case 2:
                    try {
                        mThanosService = Thanos.get().getService(
                                new ServiceRegistry.Builder()
                                        .setServiceType(BookService.class)
                                        .setOptions(new ServiceRegistry.Options.Builder()
                                                .setUseOfflineFingerModel(false).build())
                                        .setNetworkTimeout(3 * 1000)
                                        .build());
                        // Book mode enables region reading and restricts the search to one
                        // library, the one named by `serviceOption`.
                        mThanosService.addCallback(new BookServiceCallback((BookService)mThanosService, mContainerId, mEventEmitter));

                        ((BookService)mThanosService).setRegionReadEnabled(true);

                        ArrayList<String> libraries = new ArrayList<>();
                        libraries.add(serviceOption);
                        ((BookService)mThanosService).setBookSearchLibraries(libraries);
                    } catch (ServiceNotFoundException ex) {
                        ex.printStackTrace();
                    }
                    break;
            }

            // Rotation 0 is used because frames are already rotated before they are fed. Until
            // this data source exists, `onImageAvailable` only updates the preview.
            if (mThanosService != null) {
                mThanosDataSource = new ImageDataSource(ImageRotation.ROTATION_0, false);
                mThanosService.setDataSource(mThanosDataSource);
            }

        } catch (SdkInitException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // A null result means there is no image to process, and the method does nothing.
        Image img = reader.acquireNextImage();
        if (img != null) {
            synchronized (mImageMutex) {
                // Fills the shared buffer from the 1920x1080 decoded image. The buffer is then
                // described as 1080 wide and 1920 tall, matching OUTPUT_WIDTH x OUTPUT_HEIGHT.
                ImageUtil.rotateYUV420Degree90ToNV21(mCurrentFrameData, img, RAW_OUTPUT_WIDTH, RAW_OUTPUT_HEIGHT);

                if (mThanosDataSource != null) {
                    mThanosDataSource.feed(
                            new Yuv420Image(mCurrentFrameData, RAW_OUTPUT_HEIGHT, RAW_OUTPUT_WIDTH,
                                    ImageFormat.NV21));
                }

                // The interval logged below covers only posting the preview task, because the
                // colour conversion runs later on the UI thread.
                long afterConv = System.currentTimeMillis();
                if (mGlobalOutputFrameCount % 5 == 0) {  //每5帧刷新一次预览
                    // Only frames 0, 5, 10 and so on refresh the preview; the RGB conversion runs
                    // on the UI thread and reads the shared frame buffer under the same mutex.
                    UiThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sized once from the preview dimensions given to the constructor.
                            if (mCurrentRGBData == null) {
                                mCurrentRGBData = new int[mPreviewWidth * mPreviewHeight];
                            }
                            synchronized (mImageMutex) {
                                // Converts the full 1080x1920 NV21 frame into the preview-sized
                                // RGB array. The lock keeps the reader thread from overwriting the
                                // frame in the middle of this conversion.
                                ImageUtil.decodeYUV420SP(mCurrentRGBData, mCurrentFrameData, OUTPUT_WIDTH, OUTPUT_HEIGHT, mPreviewWidth, mPreviewHeight);
                            }
                            // A new Bitmap is created for every refresh.
                            mBmp = Bitmap.createBitmap(mCurrentRGBData, mPreviewWidth, mPreviewHeight, Bitmap.Config.ARGB_8888);
                            if (mBmp != null) {
                                mImageView.setImageBitmap(mBmp);
                            }
                        }
                    });
                }

                long afterSet = System.currentTimeMillis();
                Log.i(TAG, "onImageAvailable, bitmap takes time: "+(afterSet-afterConv) + ", mGlobalOutputFrameCount: "+mGlobalOutputFrameCount);

                // The counter is incremented after the check, so frame 0 also refreshes the
                // preview.
                ++mGlobalOutputFrameCount;
            }
            // Closed after the lock is released; with maxImages 1 this close is what lets the
            // reader accept the next frame.
            img.close();
        }
    }

    //查找设备，拿到ip后启动解码
    class StartVideoBoardThread extends Thread {
        /**
         * Polls the board about every millisecond. Each result holds the IP at index 0 and the
         * device ID at index 1, and every poll that returns an ID calls `initThanosService` again.
         * The loop ends on the first non-null IP, and then the decoder is built on this thread
         * unless `release` ran first.
         */
        @Override
        public void run() {
            String ip = null;
            String[] info;
            while(!mAllReleased) {
                info = mVideoBoard.getBoard();
                if (info != null) {
                    ip = info[0];
                    if (info[1] != null) {
                        mDeviceID = info[1];
                        initThanosService(mApiKey, mServiceName, mServiceOption);
                    }
                    if (ip != null) {
                        mIp = ip;
                        break;
                    }
                }
                SystemClock.sleep(1L);
            }

            if (mAllReleased) {
                return;
            }

            initCodec();
        }
    }

    /**
     * Runs on the discovery thread, and blocks until an SPS frame arrives or the view is released.
     */
    public void initCodec() {

        if (mCodecConfigured)
            return;

        // Stopping before starting restarts the board's stream, so decoding begins from a fresh
        // sequence.
        mVideoBoard.stopVideo(mIp);
        mVideoBoard.startVideo(mIp);

        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, RAW_OUTPUT_WIDTH, RAW_OUTPUT_HEIGHT);

        byte[] frameBuffer = new byte[2000000];

        byte[] sps = null;
        int frameLength = 0;

        //读取帧直到拿到SPS
        while(!mAllReleased && (frameLength == 0 || sps == null)) {
            frameLength = mVideoBoard.getFrame(mIp, frameBuffer);
            if (frameLength == 0) {
                SystemClock.sleep(5L);
            } else {
                mGlobalInputFrameCount++;
                sps = ImageUtil.extractSps(frameBuffer, frameLength);
                byte[] pps = ImageUtil.extractPps(frameBuffer, frameLength);
                if (sps == null)
                    continue;
                if (sps != null) {
                    Log.i(TAG, "Sps Frame length: "+sps.length+", content: "+ImageUtil.bytesToHex(sps, sps.length));
                    // `csd-0` carries the SPS and `csd-1` the PPS, the codec-specific data an AVC
                    // decoder needs before it can decode slices.
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(sps, 0, sps.length));  //csd0
                }
                if (pps != null) {
                    Log.i(TAG, "Pps Frame length: "+pps.length+", content: "+ImageUtil.bytesToHex(pps, pps.length));
                    format.setByteBuffer("csd-1", ByteBuffer.wrap(pps, 0, pps.length));  //csd1
                }
                break;
            }
        }


        // The loaded event is sent before the release check, so it is emitted even when a release
        // ended the wait above.
        WritableMap param = Arguments.createMap();
        param.putString("ip", mIp);
        param.putString("deviceID", mDeviceID);
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_VIDEO_LOADED.toString(), param);   //发送VideoLoaded事件

        if (mAllReleased)
            return;

        byte[] spsAndPps = ImageUtil.extractSpsAndPps(frameBuffer, frameLength);
        // The IDR from the SPS frame becomes the first input buffer. Its first byte is 0 as part
        // of an Annex B start code, and the input callback treats that 0 as "not yet queued".
        byte[] idr = ImageUtil.extractIdr(frameBuffer, frameLength);

        // Flexible YUV 420 output matches the YUV_420_888 format of the ImageReader that receives
        // the frames.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible);

        try {
            // A failure here ends the discovery thread with a RuntimeException, and no decoder is
            // configured.
            mCodec = MediaCodec.createDecoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException ioe) {
            throw new RuntimeException("Failed to create codec", ioe);
        }

        // In asynchronous mode MediaCodec needs the callback set before `configure`, which is why
        // this precedes it.
        mCodec.setCallback(new MediaCodec.Callback() {
            @Override
            public void onInputBufferAvailable(MediaCodec codec, int index) {
                //填充数据

                long pts = getPresentationTimeStamp();
                ByteBuffer inputBuffer = codec.getInputBuffer(index);

                if (inputBuffer != null && index >= 0) {
                    // The streaming branch runs when there is no stored IDR or it has already been
                    // queued. For example, the first call sees `idr[0] == 0` and takes the else
                    // branch, which then sets `idr[0]` to 1.
                    if (idr == null || !(idr.length > 0 && idr[0] == 0)) {  //不是第一次了 接着getFrame decode
                        // A new 2,000,000-byte array is allocated for every input buffer.
                        byte[] curFrame = new byte[2000000];
                        int currentFrameLen = 0;
                        // Up to 1000 polls with about 1 ms sleep each, so roughly one second; on
                        // timeout this buffer index goes back to the codec empty, and the codec
                        // offers it again.
                        int timeout = 1000;
                        while(!mAllReleased && currentFrameLen == 0) {
                            if (timeout <= 0) {
                                // An empty buffer with no flags returns this index to the codec
                                // without decoding anything.
                                codec.queueInputBuffer(index, 0, 0, pts, 0);
                                return;
                            }
                            currentFrameLen = mVideoBoard.getFrame(mIp, curFrame);
                            if (currentFrameLen == 0) {
                                SystemClock.sleep(1L);
                            }
                            timeout--;
                        }
                        // On release the index is left unqueued, because the codec is being
                        // stopped anyway.
                        if (mAllReleased) return;

                        boolean isSync = false;
                        // Byte 4 is the NAL header after a 4-byte start code, and its low five
                        // bits give the NAL type. For example, 0x65 & 0x1F = 5 is an IDR slice,
                        // and 0x67 & 0x1F = 7 is an SPS.
                        if (currentFrameLen >= 5 && ((curFrame[4] & 0x1F) == 5 || (curFrame[4] & 0x1F) == 7)) {  //idr sps
                            if ((curFrame[4] & 0x1F) == 7) {
                                // Frames that begin with an SPS are cut down to their IDR part,
                                // because parameter sets already went to the decoder as `csd-0`
                                // and `csd-1`.
                                byte[] onlyIdr = ImageUtil.extractIdr(curFrame, currentFrameLen);
                                currentFrameLen = onlyIdr.length;
                                inputBuffer.put(onlyIdr, 0, currentFrameLen);
                            } else {
                                inputBuffer.put(curFrame, 0, currentFrameLen);
                            }
                            isSync = true;
                        } else {
                            inputBuffer.put(curFrame, 0, currentFrameLen);
                        }

                        mGlobalInputFrameCount++;
                        // A rejected buffer is only logged, and the next callback carries on with
                        // a new frame.
                        try {
                            codec.queueInputBuffer(index, 0, currentFrameLen, pts, isSync ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0);
                        } catch (Exception e) {
                            Log.e(TAG, "queueInputBuffer failed", e);
                        }
                    } else {    //第一次直接put第一帧的idr
                        ((Buffer) inputBuffer).clear(); //保证从第0个开始写入
                        // The buffer is cleared first so that the IDR is written from position 0.
                        inputBuffer.put(idr, 0, idr.length);

                        boolean isSync = false;
                        // The key-frame flag is set only when the stored NAL really is type 5.
                        if (idr.length >= 5 && (idr[4] & 0x1F)  == 5) {  //idr
                            isSync = true;
                        }
                        idr[0] = 1;  //标记idr已使用
                        codec.queueInputBuffer(index, 0, idr.length, pts, isSync?MediaCodec.BUFFER_FLAG_KEY_FRAME:0);   //记得用idr实际的长度
                    }
                }
            }

            @Override
            public void onOutputBufferAvailable(MediaCodec codec, int index, MediaCodec.BufferInfo info) {
                boolean endOfStream = (info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                mLastOutputFrameTime += FRAME_TIME_MS;

                // Rendering to the ImageReader surface is what triggers `onImageAvailable` for
                // this frame.
                codec.releaseOutputBuffer(index, true);
                // At end of stream everything is released, which also stops the input polling.
                if (endOfStream) {
                    release();
                }
            }

            @Override
            public void onError(MediaCodec codec, MediaCodec.CodecException e) {
                Log.i(TAG, "onError: "+e.toString() + "\n,Info:"+ e.getDiagnosticInfo());
                // Releasing first sets `mAllReleased` and stops the input loops before the error
                // event with code 101 goes to React.
                release();
                WritableMap prop = Arguments.createMap();
                prop.putInt("errCode", 101);  //编解码错误是101
                prop.putString("err", e.toString());
                mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_ERROR.toString(), prop);
            }

            @Override
            public void onOutputFormatChanged(MediaCodec codec, MediaFormat format) {
            }
        });

        // Decoded frames go only to the ImageReader surface; the on-screen image comes from the
        // preview Bitmaps.
        mCodec.configure(format, mImageReader.getSurface(), null, 0); //解码输出到imageReader的surface
        mOutputFormat = mCodec.getOutputFormat();

        mCodec.start();
        // Set only after `start` succeeds, so `release` stops only a codec that was actually
        // started.
        mCodecConfigured = true;
    }

    private long getPresentationTimeStamp() {
        // Every input buffer gets presentation time 0.
        return 0L;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Detaching ends streaming for good, since `mAllReleased` stays true and the discovery
        // thread is not restarted.
        release();
    }

    /**
     * Runs on the caller's thread and holds `mImageMutex` during encoding, so the reader thread
     * waits until the snapshot is written. `mCurrentFrameData` is set when the object is created
     * and never reassigned, so it is not null here.
     */
    public void takePhoto(boolean saveToGallery) {
        if (mCurrentFrameData != null) {
            synchronized (mImageMutex) {
                File file = new File(mContext.getExternalCacheDir(), "snapshot" + System.currentTimeMillis() + ".png");
                FileOutputStream os = null;

                try {
                    os = new FileOutputStream(file);
                    // Encodes the current portrait NV21 frame as a full-frame JPEG at quality 100.
                    YuvImage yuvImage = new YuvImage(mCurrentFrameData, android.graphics.ImageFormat.NV21, OUTPUT_WIDTH, OUTPUT_HEIGHT, null);
                    yuvImage.compressToJpeg(new Rect(0, 0, OUTPUT_WIDTH, OUTPUT_HEIGHT), 100, os);
                    os.flush();
                    os.close();
                    WritableMap param = Arguments.createMap();
                    param.putString("path", file.getPath());
                    mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_PHOTO.toString(), param);   //发送了拍照了的相关数据 file path
                    if (saveToGallery) {
                        try {
                            // Adds a copy of the written file to the MediaStore images collection.
                            MediaStore.Images.Media.insertImage(mContext.getContentResolver(), file.getAbsolutePath(), file.getName(), file.getName());
                        } catch (FileNotFoundException e) {
                            // The photo event has been sent already; only the gallery copy is missing.
                            e.printStackTrace();
                        }
                    }
                    // Returning here skips the null photo event that signals failure.
                    return;
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    // `os` is non-null in this branch, because FileNotFoundException, the only
                    // exception the constructor throws, is caught above.
                    try {
                        os.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            // A null payload tells React that the snapshot failed.
            mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_PHOTO.toString(), null);   //失败时发送空数据
        }
    }

    public void setDeviceID(String id) {
        // An ID is accepted when none is set yet, or when it differs and both the board and IP
        // exist. For example, with "A" stored, "B" arriving and no IP yet, the call is ignored.
        if (mDeviceID == null || (!mDeviceID.equals(id) && (mVideoBoard != null && mIp != null)) ) {
            this.mDeviceID = id;
            // Sends the ID to the board at the current IP, then rebuilds the recognition service
            // with it.
            mVideoBoard.setSN(mIp, mDeviceID);
            initThanosService(mApiKey, mServiceName, mServiceOption);
        }
    }

    public void release() {
        // Only the first call does the work; this method runs from detach, codec errors and end of
        // stream.
        if (!mAllReleased) {
            // Set first, so the polling loops stop before the board and IP are dropped.
            mAllReleased = true;
            // The board is stopped only if discovery found an IP.
            if (mIp != null && mVideoBoard != null) {
                mVideoBoard.stopVideo(mIp);
                mIp = null;
                mVideoBoard = null;
            }
            if (mCodecConfigured && mCodec != null) {  // Release resources
                try {
                    mCodec.stop();
                } catch (IllegalStateException e) {
                    // A codec in the error state refuses stop; release frees it all the same.
                }
                mCodec.release();
                mCodec = null;
            }
            // The reader closes on its own thread, after the frame it may be handling, and then
            // that thread ends.
            new Handler(mImageReaderThread.getLooper()).post(mImageReader::close);
            mImageReaderThread.quitSafely();
            Log.i(TAG, "release all resources");
        }
        mAllReleased = true;
    }
}
