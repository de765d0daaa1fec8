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

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class IPCVideoViewManagerTest {

    @Test
    public void serviceBuildsTheVideoWhichStreamsDecodesAndAnswersCommandsWithEvents() throws Exception {
        DecoderHost.install();
        ReactHost host = new ReactHost(RuntimeEnvironment.getApplication());
        IPCVideoViewManager manager = (IPCVideoViewManager) new CommonPackage().createViewManagers(host.context).get(0);
        assertEquals(10, manager.getExportedCustomDirectEventTypeConstants().size());
        assertEquals(MapBuilder.of("registrationName", "onPhoto"),
            manager.getExportedCustomDirectEventTypeConstants().get("onPhoto"));

        FrameLayout container = manager.createView(new ThemedReactContext(host.context, host.context), null);
        container.setId(7);
        manager.updateProperties(container, new ReactStylesDiffMap(new ReactHost.HostMap().with("service",
            new ReactHost.HostMap().with("name", "book").with("option", "library").with("apiKey", "key")
                .with("previewWidth", 54).with("previewHeight", 96))));
        IPCVideoTexture video = (IPCVideoTexture) container.getChildAt(0);
        try {
            ReactHost.JsCall loaded = host.awaitEvent("onVideoLoaded", 10000);
            assertNotNull(loaded);
            assertEquals(7, loaded.args[0]);
            VideoBoard board = new VideoBoard(RuntimeEnvironment.getApplication());
            assertEquals("127.0.0.1", ((ReadableMap) loaded.args[2]).getString("ip"));
            assertEquals(board.getBoard()[1], ((ReadableMap) loaded.args[2]).getString("deviceID"));

            // decoded frames reach the preview
            ImageView preview = video.findViewById(R.id.imageView);
            ReactHost.runMainLooperUntil(() -> preview.getDrawable() != null, 20000);
            assertEquals(54, ((BitmapDrawable) preview.getDrawable()).getBitmap().getWidth());

            manager.receiveCommand(container, manager.getCommandsMap().get("takePhoto"), ReactHost.HostArray.of(false));
            ReactHost.JsCall photo = host.awaitEvent("onPhoto", 5000);
            assertTrue(new File(((ReadableMap) photo.args[2]).getString("path")).isFile());

            manager.receiveCommand(container, manager.getCommandsMap().get("setDeviceID"), ReactHost.HostArray.of("SN-7"));
            assertEquals("SN-7", board.getBoard()[1]);
        } finally {
            video.release();
        }
    }
}
