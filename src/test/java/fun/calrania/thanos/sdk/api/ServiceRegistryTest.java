/*
 * Checks that ServiceRegistry and its Options builders keep the values they are given and throw
 * IllegalArgumentException for a missing or unannotated service type, a zero network timeout,
 * crop, scale or priority values out of range, and header and trailer crops whose sum reaches 1.
 */
package fun.calrania.thanos.sdk.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.ThanosService;

import org.junit.Test;

public class ServiceRegistryTest {

    /** A service type that carries neither @SdkService nor @SdkExperimentalService. */
    interface UnannotatedService extends ThanosService {
    }

    @Test
    public void registryBuildsWhatItChecksAndRefusesTheRest() {
        ServiceRegistry.Options options = new ServiceRegistry.Options.Builder()
                .setImageHeaderCropRatio(0.2f).setImageTrailerCropRatio(0.3f).setPriority(5).build();
        ServiceRegistry registry = new ServiceRegistry.Builder().setServiceType(BookService.class)
                .setNetworkTimeout(800).setOptions(options).build();
        assertSame(BookService.class, registry.getServiceClass());
        assertEquals(800, registry.getNetworkTimeout());
        assertEquals(5, registry.getOptions().getPriority());

        // A missing service type is refused only at build(), while an unannotated type is refused
        // at once by setServiceType and a zero timeout by setNetworkTimeout.
        assertThrows(IllegalArgumentException.class, () -> new ServiceRegistry.Builder().build());
        assertThrows(IllegalArgumentException.class,
                () -> new ServiceRegistry.Builder().setServiceType(UnannotatedService.class));
        assertThrows(IllegalArgumentException.class, () -> new ServiceRegistry.Builder().setNetworkTimeout(0));
    }

    @Test
    public void optionsRefuseRatiosAndPrioritiesOutOfRange() {
        // One builder serves all the single-setter checks, so each call must throw on its own
        // argument alone.
        ServiceRegistry.Options.Builder builder = new ServiceRegistry.Options.Builder();
        assertThrows(IllegalArgumentException.class, () -> builder.setImageHeaderCropRatio(-0.1f));
        assertThrows(IllegalArgumentException.class, () -> builder.setImageTrailerCropRatio(1.1f));
        // A scale ratio of 1.5 is refused, while the crop ratios are tested only below 0 and above
        // 1.
        assertThrows(IllegalArgumentException.class, () -> builder.setImageScaleRatio(1.5f));
        // Priority 5 is taken above, while -21 and 20 are both refused.
        assertThrows(IllegalArgumentException.class, () -> builder.setPriority(-21));
        assertThrows(IllegalArgumentException.class, () -> builder.setPriority(20));
        // Each ratio alone is in range here; build() refuses them because together they reach 1.0.
        assertThrows(IllegalArgumentException.class,
                () -> new ServiceRegistry.Options.Builder().setImageHeaderCropRatio(0.5f)
                        .setImageTrailerCropRatio(0.5f).build());
    }
}
