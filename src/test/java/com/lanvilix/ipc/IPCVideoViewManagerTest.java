/*
 * Runs IPCVideoViewManager end to end under Robolectric. A container made by the manager gets a
 * "service" prop, and the tests wait on the main looper for the events the video sends through
 * ReactHost's recording bridge. They check the decoded preview and answer the takePhoto and
 * setDeviceID commands. DecoderHost.install runs before each ReactHost is built, and every
 * IPCVideoTexture is released in a finally block. The second test counts threads named
 * imageReaderHandlerThread to show that two views run separate videos and that release ends them.
 */
package com.lanvilix.ipc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvimex.shutong.device.VideoBoard;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.lanvilix.ipc.view.IPCVideoTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * ShadowArguments makes the payload maps the manager builds through Arguments into HostMap
 * instances, which the assertions then read back as plain Java maps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class IPCVideoViewManagerTest {

    @Test
    public void serviceBuildsTheVideoWhichStreamsDecodesAndAnswersCommandsWithEvents() throws Exception {
        DecoderHost.install();
        ReactHost host = new ReactHost(RuntimeEnvironment.getApplication());
        // The cast holds only while IPCVideoViewManager is the first view manager CommonPackage
        // returns.
        IPCVideoViewManager manager = (IPCVideoViewManager) new CommonPackage().createViewManagers(host.context).get(0);
        assertEquals(10, manager.getExportedCustomDirectEventTypeConstants().size());
        assertEquals(MapBuilder.of("registrationName", "onPhoto"),
            manager.getExportedCustomDirectEventTypeConstants().get("onPhoto"));

        FrameLayout container = manager.createView(new ThemedReactContext(host.context, host.context), null);
        // The id set here is the view tag that every event from this container carries as args[0].
        container.setId(7);
        // The IPCVideoTexture is read as the container's first child only after the service prop
        // has been applied.
        manager.updateProperties(container, bookService());
        IPCVideoTexture video = (IPCVideoTexture) container.getChildAt(0);
        try {
            // Events are RCTEventEmitter.receiveEvent(tag, name, payload), so args[0] is the tag
            // and args[2] the payload map.
            ReactHost.JsCall loaded = host.awaitEvent("onVideoLoaded", 10000);
            assertNotNull(loaded);
            assertEquals(7, loaded.args[0]);
            // A fresh VideoBoard over the same application reads the board state, so its second
            // entry must match the reported deviceID here and, later, the id set by setDeviceID.
            VideoBoard board = new VideoBoard(RuntimeEnvironment.getApplication());
            assertEquals("127.0.0.1", ((ReadableMap) loaded.args[2]).getString("ip"));
            assertEquals(board.getBoard()[1], ((ReadableMap) loaded.args[2]).getString("deviceID"));

            // decoded frames reach the preview
            ImageView preview = video.findViewById(R.id.imageView);
            // The result is not asserted; a missing drawable fails on the cast below instead. The
            // width 54 is previewWidth from bookService.
            ReactHost.runMainLooperUntil(() -> preview.getDrawable() != null, 20000);
            assertEquals(54, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());
            // the decoder keeps getting input, also after polls of the board that found no frame
            int decoded = DecoderHost.sDecoded;
            // The count is taken first, so 25 more decodes within 20 s shows that input keeps
            // flowing rather than counting frames already decoded.
            assertTrue(ReactHost.runMainLooperUntil(() -> DecoderHost.sDecoded >= decoded + 25, 20000));

            // Commands are looked up by name in getCommandsMap, and their arguments come as a
            // HostArray, here the single value false.
            manager.receiveCommand(container, manager.getCommandsMap().get("takePhoto"), ReactHost.HostArray.of(false));
            ReactHost.JsCall photo = host.awaitEvent("onPhoto", 5000);
            assertTrue(new File(((ReadableMap) photo.args[2]).getString("path")).isFile());

            manager.receiveCommand(container, manager.getCommandsMap().get("setDeviceID"), ReactHost.HostArray.of("SN-7"));
            assertEquals("SN-7", board.getBoard()[1]);
        } finally {
            // Released in finally so the video's threads stop even when an assertion above fails.
            video.release();
        }
    }

    // The props as React would hand them over: one "service" key whose nested map names the
    // service, option and key and asks for a 54 x 96 preview.
    private static ReactStylesDiffMap bookService() {
        return new ReactStylesDiffMap(new ReactHost.HostMap().with("service", new ReactHost.HostMap()
            .with("name", "book").with("option", "library").with("apiKey", "key")
            .with("previewWidth", 54).with("previewHeight", 96)));
    }

    // Counts live threads by name across the whole JVM, so a video from an earlier test still
    // counts until its thread has ended.
    private static long readerThreads() {
        return Thread.getAllStackTraces().keySet().stream()
            .filter(t -> t.getName().equals("imageReaderHandlerThread")).count();
    }

    @Test
    public void eachViewKeepsItsOwnVideoEventsAndCommandsUntilReleased() throws Exception {
        DecoderHost.install();
        ReactHost host = new ReactHost(RuntimeEnvironment.getApplication());
        IPCVideoViewManager manager = (IPCVideoViewManager) new CommonPackage().createViewManagers(host.context).get(0);
        ThemedReactContext context = new ThemedReactContext(host.context, host.context);
        FrameLayout first = manager.createView(context, null);
        first.setId(7);
        FrameLayout second = manager.createView(context, null);
        second.setId(8);
        // Starting from zero reader threads makes the count of 2 below belong to this test's two
        // videos alone.
        assertTrue(ReactHost.runMainLooperUntil(() -> readerThreads() == 0, 5000));

        manager.updateProperties(first, bookService());
        IPCVideoTexture firstVideo = (IPCVideoTexture) first.getChildAt(0);
        IPCVideoTexture secondVideo = null;
        try {
            // the first view's events carry its own tag, not that of the view made last
            assertEquals(7, host.awaitEvent("onVideoLoaded", 10000).args[0]);

            manager.updateProperties(second, bookService());
            secondVideo = (IPCVideoTexture) second.getChildAt(0);
            // the second view's service leaves the first view's video running
            ReactHost.runMainLooperUntil(() -> readerThreads() < 2, 1000);
            assertEquals(2, readerThreads());
            manager.receiveCommand(first, manager.getCommandsMap().get("takePhoto"), ReactHost.HostArray.of(false));
            // The photo taken through the first container reports tag 7, not the second view's 8.
            assertEquals(7, host.awaitEvent("onPhoto", 5000).args[0]);
        } finally {
            firstVideo.release();
            if (secondVideo != null) {
                secondVideo.release();
            }
        }
        // released videos end their image reader threads
        assertTrue(ReactHost.runMainLooperUntil(() -> readerThreads() == 0, 5000));
    }
}
