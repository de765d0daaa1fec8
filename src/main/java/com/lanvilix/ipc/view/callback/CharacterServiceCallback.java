/*
 * Bridges CharacterService callbacks to React Native events on one view, logging each callback
 * under the CharacterCallback tag. When a character is recognized, it is translated through the
 * same service, and the translation's language, word and detail are sent as one event with errCode
 * 100. A detection start sends an event with no payload, and finger positions are only logged. An
 * error first requests a frame image and then sends an errCode -1 event with the exception
 * message.
 */
package com.lanvilix.ipc.view.callback;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanvilix.ipc.IPCVideoViewManager;

import fun.calrania.thanos.sdk.Debug;
import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.model.TranslationV2;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;

public class CharacterServiceCallback implements CharacterService.Callback {

    public static final String TAG = "CharacterCallback";
    private int mContainerId;
    /**
     * Kept so onCharacter can call translateV2 on the recognized character.
     */
    private CharacterService mService;
    private RCTEventEmitter mEventEmitter;

    public CharacterServiceCallback(CharacterService service, int containerId, RCTEventEmitter eventEmitter) {
        this.mService = service;
        this.mContainerId = containerId;
        this.mEventEmitter = eventEmitter;
    }

    @Override
    public void onDetectStarted(String detectId) {
        Log.i(TAG, "onDetectStart: " + detectId);
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_DETECT.toString(), null);
    }

    @Override
    public void onFinger(float x, float y) {
        Log.i(TAG, "onFinger, x:" + x + ", y:" + y);
    }

    @Override
    public void onCharacter(String character) {
        Log.i(TAG, "onFinger, character:" + character);
        // The translation is fetched before the event is built, so the event goes out only after
        // this call returns.
        TranslationV2 translation = mService.translateV2(character);
        WritableMap event = Arguments.createMap();

        event.putInt("errCode", 100);
        event.putString("language", translation.getLanguage());
        event.putString("word", translation.getWord());
        event.putString("detail", translation.getDetail());
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_CHARACTER.toString(), event);
    }

    @Override
    public void onError(ThanosServiceException e) {
        Log.i(TAG, "onError, error:" + e.getMessage());
        // Requests the current frame under the "CharacterService" label; the error event below
        // does not depend on the returned image.
        Debug.acquireFrameImage("CharacterService", new ImageAcquireCallback() {
            @Override
            public void onImage(byte[] bytes) {
                // The acquired frame is not used.
            }
        });

        WritableMap event = Arguments.createMap();

        // A fixed -1 marks the failure, and the exception's own code is not forwarded here.
        event.putInt("errCode", -1);
        event.putString("err", e.getMessage());
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_ERROR.toString(), event);
    }
}
