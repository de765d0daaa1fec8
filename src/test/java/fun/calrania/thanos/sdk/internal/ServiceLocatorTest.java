/*
 * Checks that a CharacterService built by ServiceLocator from a ServiceRegistry lets the gRPC
 * failure of a server call reach the caller as the same StatusRuntimeException. The server is
 * stopped between building the service and calling it, so the failure is UNAVAILABLE.
 */
package fun.calrania.thanos.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import fun.calrania.thanos.sdk.SdkHost;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.CharacterService;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceLocatorTest {

    @Test
    public void theServiceProxyPassesOnWhatTheServiceThrows() throws Exception {
        SdkHost.start();
        CharacterService service = new ServiceLocator().createService(
                new ServiceRegistry.Builder().setServiceType(CharacterService.class).build());
        // The stop comes after createService, so the failure is met by the translateV2 call and
        // not by creating the service.
        SdkHost.stopServer();
        // the translation call fails while the server is down, and the caller gets that failure itself
        StatusRuntimeException e = assertThrows(StatusRuntimeException.class, () -> service.translateV2("pear"));
        assertEquals(Status.Code.UNAVAILABLE, e.getStatus().getCode());
    }
}
