/*
 * Walks the host side through one session and prints each step. CommonPackage builds IPCModule and
 * IPCVideoViewManager; IPCModule answers getDeviceInfo before and after an upgrade from a firmware
 * file. An IPCVideo container then gets a service prop, and the test waits for the video to load
 * and fill its preview before sending takePhoto and setDeviceID. Module callbacks land in one
 * blocking queue that is polled after each call, events are read back through ReactHost, and the
 * video is released in a finally block before the recorded events are printed.
 */
package com.lanvilix.ipc;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.elvimex.shutong.device.VideoBoardTest;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.uimanager.ReactStylesDiffMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewManager;
import com.lanvilix.ipc.view.IPCVideoTexture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The React Native host's part, and no more, for the stand-in capture board: CommonPackage's
 * modules and view managers are made under Robolectric, IPCModule is asked for the device info
 * and an upgrade, the "IPCVideo" view gets a "service" prop and the two commands, and every event
 * that comes back to JS is printed. Start it with: mvn -q test -Dtest=ReactHostExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class,
        DecoderHost.ShadowJpegYuvImage.class})
public class ReactHostExample {

    // Every line carries the "[host] " prefix so it stands apart from other test output.
    private static void print(String line) {
        System.out.println("[host] " + line);
    }

    @Test
    public void run() throws Exception {
        DecoderHost.install();
        ReactHost host = new ReactHost(RuntimeEnvironment.getApplication());
        CommonPackage pkg = new CommonPackage();
        List<NativeModule> modules = pkg.createNativeModules(host.context);
        List<ViewManager> managers = pkg.createViewManagers(host.context);
        // Index 0 of each list must be IPCModule and IPCVideoViewManager, or these casts fail.
        IPCModule module = (IPCModule) modules.get(0);
        IPCVideoViewManager manager = (IPCVideoViewManager) managers.get(0);
        print("native modules: " + module.getName() + "; view managers: " + manager.getName());

        // One queue serves every module call; each call is followed by its own poll, so answers
        // are read in call order. A poll that times out gives null, and the [0] after it then
        // throws.
        BlockingQueue<Object[]> answers = new LinkedBlockingQueue<>();
        // answers::add is the callback, so the callback's arguments arrive together as one
        // Object[], and [0] is printed.
        module.getDeviceInfo(answers::add);
        print("IPCModule.getDeviceInfo -> " + answers.poll(10, TimeUnit.SECONDS)[0]);
        File firmware = VideoBoardTest.firmware("VB-1.1.0", true);
        module.upgrade(firmware.getPath(), answers::add);
        print("IPCModule.upgrade(" + firmware.getName() + ") -> " + answers.poll(10, TimeUnit.SECONDS)[0]);
        // Asked again after the upgrade, so both device-info answers appear in the output for
        // comparison.
        module.getDeviceInfo(answers::add);
        print("IPCModule.getDeviceInfo -> " + answers.poll(10, TimeUnit.SECONDS)[0]);

        print("IPCVideo events: " + manager.getExportedCustomDirectEventTypeConstants().keySet());
        FrameLayout container = manager.createView(new ThemedReactContext(host.context, host.context), null);
        // This tag becomes the container id and is what every event from it carries as args[0].
        int tag = 11;
        container.setId(tag);
        // The same shape as the test props, a service map under a "service" key, here asking for a
        // 108 x 192 preview.
        ReactHost.HostMap service = new ReactHost.HostMap().with("name", "character").with("option", "zh")
            .with("apiKey", "example-key").with("previewWidth", 108).with("previewHeight", 192);
        print("set prop service = " + service);
        manager.updateProperties(container, new ReactStylesDiffMap(new ReactHost.HostMap().with("service", service)));
        IPCVideoTexture video = (IPCVideoTexture) container.getChildAt(0);
        try {
            print("JS <- " + host.awaitEvent("onVideoLoaded", 10000));

            ImageView preview = video.findViewById(R.id.imageView);
            // The result is not checked; if no drawable arrives within 30 s, the cast below fails.
            ReactHost.runMainLooperUntil(() -> preview.getDrawable() != null, 30000);
            Bitmap bmp = ((BitmapDrawable) preview.getDrawable()).getBitmap();
            // Both sampled points lie inside the 108 x 192 preview; each pixel is printed as ARGB
            // hex.
            print("preview set: " + bmp.getWidth() + "x" + bmp.getHeight() + " bitmap after " + DecoderHost.sDecoded
                + " decoded frame(s); pixels at (58,50) #" + Integer.toHexString(bmp.getPixel(58, 50))
                + ", (5,180) #" + Integer.toHexString(bmp.getPixel(5, 180)));

            print("command takePhoto [false]");
            manager.receiveCommand(container, manager.getCommandsMap().get("takePhoto"), ReactHost.HostArray.of(false));
            ReactHost.JsCall photo = host.awaitEvent("onPhoto", 5000);
            print("JS <- " + photo);
            // The payload is args[2] of receiveEvent, a HostMap because ShadowArguments replaces
            // Arguments.createMap.
            File snapshot = new File(((ReactHost.HostMap) photo.args[2]).getString("path"));
            byte[] head = new byte[2];
            try (java.io.FileInputStream in = new java.io.FileInputStream(snapshot)) {
                // Reads the first two bytes, which for a JPEG file are the start-of-image marker
                // FF D8.
                in.read(head);
            }
            print("snapshot " + snapshot.getName() + ": " + snapshot.length() + " bytes, "
                + ((head[0] & 0xFF) == 0xFF && (head[1] & 0xFF) == 0xD8 ? "JPEG" : "not JPEG"));

            print("command setDeviceID [\"SN-EXAMPLE\"]");
            manager.receiveCommand(container, manager.getCommandsMap().get("setDeviceID"), ReactHost.HostArray.of("SN-EXAMPLE"));
            // Reading the device info after setDeviceID shows whether the new id reached the
            // module.
            module.getDeviceInfo(answers::add);
            print("IPCModule.getDeviceInfo -> " + answers.poll(10, TimeUnit.SECONDS)[0]);
        } finally {
            video.release();
        }
        // Printed after release, so the list holds every event recorded up to then.
        print("all events sent to JS:");
        for (ReactHost.JsCall call : host.events()) {
            print("  " + call);
        }
    }
}
