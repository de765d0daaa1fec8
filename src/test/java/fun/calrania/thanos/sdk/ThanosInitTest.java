/*
 * Checks under Robolectric, with two custom shadows registered, that the SDK's init refuses a key
 * that is empty, cut short or unsigned and an empty device id, and that the service lookup fails
 * both before any init and after all of these refusals.
 */
package fun.calrania.thanos.sdk;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;

import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.SdkInitException;
import fun.calrania.thanos.sdk.api.service.ServiceNotFoundException;
import fun.calrania.thanos.sdk.internal.SdkEntry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class ThanosInitTest {

    @Test
    public void initRefusesEveryKeyAndNoServiceIsGivenBeforeAPassedInit() {
        Application app = RuntimeEnvironment.getApplication();
        ServiceRegistry book = new ServiceRegistry.Builder().setServiceType(BookService.class).build();
        String unsigned = SdkHost.unsignedKey();

        // The lookup is tried before any init, so the test shows the gate is shut from the start
        // and not just closed by a failed init.
        assertThrows(ServiceNotFoundException.class, () -> Thanos.get().getService(book));
        assertThrows(SdkInitException.class, () -> Thanos.get().init(app, "", "vdid-1"));
        // The first 255 characters keep the data part and the dot but only 46 characters of the
        // signature: the 154 bytes of JSON give 208 Base64 characters and the 256 signature bytes
        // give 344, so the whole key is 553 long.
        assertThrows(SdkInitException.class, () -> Thanos.get().init(app, unsigned.substring(0, 255), "vdid-1"));
        // An empty device id is refused even with a well-formed key.
        assertThrows(SdkInitException.class, () -> Thanos.get().init(app, unsigned, ""));
        // well formed, so it gets past the Java checks to the native init, which refuses it
        assertThrows(SdkInitException.class, () -> Thanos.get().init(app, unsigned, "vdid-1"));

        // None of the refused inits leaves an API key behind.
        assertNull(SdkEntry.getApiKey());
        assertThrows(ServiceNotFoundException.class, () -> Thanos.get().getService(book));
    }
}
