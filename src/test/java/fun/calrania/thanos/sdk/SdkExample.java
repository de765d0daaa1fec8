package fun.calrania.thanos.sdk;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;

import fun.calrania.thanos.sdk.SdkHost.Events;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.SdkInitException;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.internal.service.ImageService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The SDK used as a library, under Robolectric, against the stand-in recognition server (started here
 * at the port of the thanos.server setting): Thanos.init is tried and refused by the licence check; then,
 * behind the gate, a CharacterService is made through ServiceCache, two frames are fed to it and the
 * callbacks that come back are printed. Start it with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class SdkExample {

    private static void print(String line) {
        System.out.println("[sdk] " + line);
    }

    @Test
    public void run() throws Exception {
        print("stand-in server on 127.0.0.1:" + SdkHost.start().port());
        try {
            Thanos.get().init(RuntimeEnvironment.getApplication(), SdkHost.unsignedKey(), "example-vdid");
            print("Thanos.init passed");
        } catch (SdkInitException e) {
            print("Thanos.init refused the (unsigned) key: " + e.getMessage());
        }
        try {
            Thanos.get().getService(new ServiceRegistry.Builder().setServiceType(CharacterService.class).build());
        } catch (ServiceNotFoundException e) {
            print("Thanos.getService: no service before a passed init");
        }

        CharacterService service = SdkHost.create(CharacterService.class);
        print("CharacterService made through ServiceCache; language ZH");
        service.setLanguage(Language.ZH);
        Events events = new Events();
        service.addCharactersCallback(events.as(CharacterService.CharactersCallback.class));
        ImageDataSource source = SdkHost.attach(service);
        for (int n = 1; n <= 2; n++) {
            print("feed frame-" + n + ": 64x48 JpegImage, a dark spot at " + (8 + 13 * n % 40) + "," + (6 + 9 * n % 28));
            SdkHost.feed(source, "frame-" + n, SdkHost.jpegFrame(n));
            String line = "";
            while (!line.startsWith("onCharacters") && !line.startsWith("onError")) {
                line = events.next("onDetectStarted", "onFinger", "onCharacters", "onError");
                print("  callback " + line);
            }
        }
        BlockingQueue<byte[]> image = new ArrayBlockingQueue<>(1);
        ((ImageService) service).acquireImage(1.0f, 90, image::add);
        print("current frame as JPEG: " + image.poll(10, TimeUnit.SECONDS).length + " bytes");
        print("request ids of the last calls: " + Debug.requestIds(service, 4));
    }
}
