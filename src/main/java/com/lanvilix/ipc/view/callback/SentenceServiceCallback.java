/*
 * Turns SentenceService callbacks into React Native events on one view. A recognized sentence is
 * translated through the same service. The sentence, phonetic, explanation and translation lists,
 * TTS data and TTS URL are then packed into one event map. A detection start sends an event with
 * no payload, and finger positions are ignored. Unlike the other two callbacks, errors forward the
 * exception's own code, and sentence events carry no errCode.
 */
package com.lanvilix.ipc.view.callback;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanvilix.ipc.IPCVideoViewManager;

import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;

public class SentenceServiceCallback implements SentenceService.Callback {

    private int mContainerId;
    private SentenceService mService;
    private RCTEventEmitter mEventEmitter;


    public SentenceServiceCallback(SentenceService service, int containerId, RCTEventEmitter eventEmitter) {
        this.mService = service;
        this.mContainerId = containerId;
        this.mEventEmitter = eventEmitter;
    }

    @Override
    public void onDetectStarted(String detectId) {
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_DETECT.toString(), null);
    }

    @Override
    public void onFinger(float x, float y) {
    }

    @Override
    public void onSentence(String sentence) {
        WritableMap event = Arguments.createMap();

        event.putString("sentence", sentence);

        Translation translation = mService.translate(sentence);

        event.putString("phonetic", translation.getPhonetic());

        WritableArray explains = Arguments.createArray();
        // Each list is copied item by item into a bridge array, since the map takes WritableArray
        // values rather than Java collections; an empty list gives an empty array.
        for (String item : translation.getExplanations()) {
            explains.pushString(item);
        }
        event.putArray("explains", explains);

        WritableArray translations = Arguments.createArray();
        for (String item : translation.getTranslations()) {
            translations.pushString(item);
        }
        event.putArray("translations", translations);

        // The TTS bytes become a String through the platform default charset.
        event.putString("tts", new String(translation.getTTS()));
        event.putString("translationTTSUrl", translation.getTranslationTTSUrl());
        event.putString("phonetic", translation.getPhonetic());

        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_SENTENCE.toString(), event);
    }


    @Override
    public void onError(ThanosServiceException e) {
        WritableMap event = Arguments.createMap();

        // The service's own error code is passed through, so JavaScript sees that value instead of
        // a fixed -1.
        event.putInt("errCode", e.getCode());
        event.putString("err", e.getMessage());
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_ERROR.toString(), event);
    }
}
