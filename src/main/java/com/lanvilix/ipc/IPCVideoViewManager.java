package com.lanvilix.ipc;

import android.util.Log;
import android.widget.FrameLayout;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanvilix.ipc.view.IPCVideoTexture;

import java.util.Map;

import javax.annotation.Nullable;

/**
 * Exposes a FrameLayout as the "IPCVideo" view. The fields hold only the most recently created
 * container and video texture; setService and the commands act on the texture of the container
 * they are given.
 */
public class IPCVideoViewManager extends SimpleViewManager<FrameLayout> {

    private static final String TAG = "IPCVideo";
    private ThemedReactContext mThemedReactContext;
    private FrameLayout mContainer;
    private IPCVideoTexture mVideoView;
    private RCTEventEmitter mEventEmitter;

    public IPCVideoViewManager() {

    }

    /**
     * Each name is both the event key and its JS registrationName, for example onPhoto.
     */
    public enum Events {
    EVENT_VIDEO_LOADED("onVideoLoaded"),
    EVENT_CHARACTER("onCharacter"),
    EVENT_CHARACTERS("onCharacters"),
    EVENT_SENTENCE("onSentence"),
    EVENT_BOOK("onBook"),
    EVENT_PAGE("onPage"),
    EVENT_REGION("onRegion"),
    EVENT_DETECT("onDetect"),
    EVENT_ERROR("onError"),
    EVENT_PHOTO("onPhoto");

        private final String mName;

        Events(final String name) {
            mName = name;
        }

        @Override
        public String toString() {
            return mName;
        }
    }

    @Override
    public String getName() {
        return TAG;
    }

    /**
     * Return a FrameLayout container.
     */
    @Override
    protected FrameLayout createViewInstance(ThemedReactContext reactContext) {
        // Kept for the texture that setService builds later.
        mThemedReactContext = reactContext;
        mEventEmitter = reactContext.getJSModule(RCTEventEmitter.class);
        mContainer = new FrameLayout(reactContext);
        return mContainer;
    }

    @Override
    @Nullable
    public
    Map<String, Integer> getCommandsMap() {
        return MapBuilder.<String, Integer>builder()
            .put("takePhoto", COMMAND_TAKE_PHOTO)
            .put("setDeviceID", COMMAND_SET_DEVICE_ID)
            .build();
    }

    /**
     * These ids must match the ones sent from JS through getCommandsMap.
     */
    public static final int COMMAND_TAKE_PHOTO = 1;
    public static final int COMMAND_SET_DEVICE_ID = 2;

    @Override
    public void receiveCommand(
        FrameLayout root,
        int commandId,
        @Nullable ReadableArray args) {
            // Commands do nothing until setService has created the video view; unknown ids are
            // ignored.
            IPCVideoTexture videoView = videoOf(root);
            switch (commandId) {
                case COMMAND_TAKE_PHOTO: {
                    if (videoView != null) {
                        // args[0] tells takePhoto whether to copy the photo into the gallery too.
                        boolean saveToGallery = args.getBoolean(0);
                        videoView.takePhoto(saveToGallery);
                    }
                    break;
                }
                case COMMAND_SET_DEVICE_ID: {
                    if (videoView != null) {
                        String deviceID = args.getString(0);
                        videoView.setDeviceID(deviceID);
                    }
                    break;
                }
            }
        }

    @Override
    @Nullable
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {

        MapBuilder.Builder builder = MapBuilder.builder();

        for (Events event : Events.values()) {
        // The registrationName equals the event name, so JS props like onError receive the event
        // directly.
        builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
        }

        return builder.build();
    }

    @ReactProp(name = "service")
    public void setService(FrameLayout view, ReadableMap map) {
        // A null service prop keeps the current video view.
        if (map == null) {
            return;
        }
        Log.i(TAG, "setService: " + map.toString());
        
        String name = map.getString("name");
        String option = map.getString("option");
        String apiKey = map.getString("apiKey");

        int previewWidth = map.getInt("previewWidth");
        int previewHeight = map.getInt("previewHeight");
        
        if (map != null) {
            // Each new service releases this view's previous texture before a replacement is built.
            mVideoView = videoOf(view);
            if (mVideoView != null) {
                mVideoView.release();
                mVideoView = null;
            }
            // Clears the container so it holds only the new texture.
            view.removeAllViews();
            mVideoView = new IPCVideoTexture(
                mThemedReactContext.getApplicationContext(),
                apiKey,
                name,
                option,
                view.getId(),
                mEventEmitter,
                previewWidth,
                previewHeight
            );
            view.addView(mVideoView);
        }
    }

    /** The video texture that setService put in this container, or null before its first service. */
    private static IPCVideoTexture videoOf(FrameLayout view) {
        return view.getChildCount() > 0 ? (IPCVideoTexture) view.getChildAt(0) : null;
    }

}
