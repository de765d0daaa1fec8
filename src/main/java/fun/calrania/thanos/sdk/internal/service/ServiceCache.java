/*
 * Lazily creates and caches one service instance per requested interface. The first getService
 * call for a class builds the implementation with the registry's network timeout and thread
 * priority, and later calls return the cached instance whatever registry they pass. Services can
 * also be found by name among those already created.
 */
package fun.calrania.thanos.sdk.internal.service;

import android.util.ArrayMap;

import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.ExercisesService;
import fun.calrania.thanos.sdk.api.service.FingerService;
import fun.calrania.thanos.sdk.api.service.MockService;
import fun.calrania.thanos.sdk.api.service.MotionService;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ThanosService;

import java.util.Map;

public final class ServiceCache {

    private final Map<Class<? extends ThanosService>, ImageService> services = new ArrayMap<>();

    private <S extends ThanosService> ImageService createService(Class<S> serviceClass, ServiceRegistry registry) {
        // Used when the registry has no options.
        int priority = ServiceRegistry.Options.THREAD_PRIORITY_HIGHEST;
        final ServiceRegistry.Options options = registry.getOptions();
        if (null != options) {
            priority = options.getPriority();
        }
        // Matches exact interface identity, so a subtype of these interfaces gets null.
        if (serviceClass == CharacterService.class) {
            return new CharacterServiceImpl(registry.getNetworkTimeout(), priority);
        }
        if (serviceClass == SentenceService.class) {
            return new SentenceServiceImpl(registry.getNetworkTimeout(), priority);
        }
        if (serviceClass == ExercisesService.class) {
            return new ExercisesServiceImpl(registry.getNetworkTimeout(), priority);
        }
        if (serviceClass == FingerService.class) {
            return new FingerServiceImpl(registry.getNetworkTimeout(), priority);
        }
        if (serviceClass == MotionService.class) {
            return new MotionServiceImpl(priority);
        }
        if (serviceClass == BookService.class) {
            return new BookServiceImpl(registry.getNetworkTimeout(), priority);
        }
        if (serviceClass == MockService.class) {
            // The mock service takes no timeout or priority because it creates no pipeline thread.
            return new MockServiceImpl();
        }
        // Null results are not cached, so an unknown class is looked up again on every call.
        return null;
    }

    public <S extends ThanosService> ImageService getService(Class<S> serviceClass, ServiceRegistry registry) {
        ImageService result = services.get(serviceClass);
        if (null == result) {
            result = createService(serviceClass, registry);
            if (null != result) {
                // Only non-null services are stored, so each class maps to at most one instance.
                services.put(serviceClass, result);
            }
        }
        return result;
    }

    public ImageService findServiceByName(String name) {
        // Linear scan over created services only; the first name match in map order is returned.
        for (ImageService service : services.values()) {
            if (service.getName().equals(name)) {
                return service;
            }
        }
        return null;
    }
}
