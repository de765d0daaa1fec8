/*
 * Forwards book-recognition callbacks from BookService to React Native as events on one view. Each
 * callback builds a WritableMap, or sends none for a detection start, and passes it to
 * RCTEventEmitter.receiveEvent with the view's container id and an IPCVideoViewManager event name.
 * The JavaScript side then receives these as events of that view. Success events here carry
 * errCode 100 and an "event" string naming the callback, and errors carry errCode -1 with the
 * exception message.
 */
package com.lanvilix.ipc.view.callback;

import android.graphics.PointF;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanvilix.ipc.IPCVideoViewManager;

import fun.calrania.thanos.sdk.api.model.Book;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;

public class BookServiceCallback implements BookService.Callback {

    /**
     * View tag that every receiveEvent call in this class uses to route the event to the matching
     * React view.
     */
    private int mContainerId;
    private BookService mService;
    private RCTEventEmitter mEventEmitter;

    public BookServiceCallback(BookService service, int containerId, RCTEventEmitter eventEmitter) {
        mService = service;
        mContainerId = containerId;
        mEventEmitter = eventEmitter;
    }

    @Override
    public void onDetectStarted(String detectId) {
        // No payload is sent, so the JavaScript handler gets only the event name, and detectId is
        // not forwarded.
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_DETECT.toString(), null);
    }

    @Override
    public void onBook(Book book) {
        WritableMap event = Arguments.createMap();

        event.putInt("errCode", 100);
        event.putString("event", "onBook");
        event.putString("bookId", book.bookId);
        event.putString("provider", book.provider);
        event.putString("payload", book.payload);
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_BOOK.toString(), event);
    }

    @Override
    public void onPage(String bookId, int page) {
        WritableMap event = Arguments.createMap();

        event.putInt("errCode", 100);
        event.putString("event", "onPage");
        event.putString("bookId", bookId);
        // The page number goes out as an int under the key pageId, not page.
        event.putInt("pageId", page);
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_PAGE.toString(), event);
    }

    @Override
    public void onRegion(PointF fingerInFrame, PointF fingerInPage) {
        WritableMap event = Arguments.createMap();

        event.putInt("errCode", 100);
        event.putString("event", "onRegion");
        // PointF coordinates are floats and are widened to double, because WritableMap offers
        // putDouble but no float setter.
        event.putDouble("fingerInFrameX", fingerInFrame.x);
        event.putDouble("fingerInFrameY", fingerInFrame.y);
        event.putDouble("fingerInPageX", fingerInPage.x);
        event.putDouble("fingerInPageY", fingerInPage.y);
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_REGION.toString(), event);
    }

    @Override
    public void onError(ThanosServiceException e) {
        WritableMap event = Arguments.createMap();

        // Errors use -1 instead of 100, so JavaScript can tell a failure apart by errCode alone.
        event.putInt("errCode", -1);
        event.putString("err", e.getMessage());
        mEventEmitter.receiveEvent(mContainerId, IPCVideoViewManager.Events.EVENT_ERROR.toString(), event);
    }

}
