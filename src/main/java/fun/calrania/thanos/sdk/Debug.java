/*
 * Static helpers that look up a service by its name to grab a frame image or the most recent
 * request identifiers. Each overload that takes a ThanosService forwards its getName() to the
 * String version.
 */
package fun.calrania.thanos.sdk;

import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.comms.SessionTokens;
import fun.calrania.thanos.sdk.internal.service.ImageService;

import java.util.List;

// 常用实用工具
public final class Debug {

    private Debug() {
    }

    public static void acquireFrameImage(ThanosService service, ImageAcquireCallback callback) {
        acquireFrameImage(service.getName(), callback);
    }

    public static void acquireFrameImage(String name, ImageAcquireCallback callback) {
        // The lookup goes through the package-private internal entry of the Thanos singleton, and
        // a null result becomes an IllegalStateException whose message contains the requested
        // name.
        final ImageService service = Thanos.get()
                                           .internal()
                                           .getServiceByName(name);
        if (service == null) {
            throw new IllegalStateException(Strings.resolve("") + name
                                            + Strings.resolve(""));
        }
        // Uses the fixed arguments 1.0F and 100 and passes the caller's callback straight on.
        service.acquireImage(1.0F, 100, callback);
    }

    public static String requestId(ThanosService service) {
        return requestId(service.getName());
    }

    public static String requestId(String name) {
        // Asks for exactly one token and returns the last element, or null when the list is null
        // or empty.
        List<String> ids = requestIds(name, 1);
        return ids != null && !ids.isEmpty() ? ids.get(ids.size() - 1) : null;
    }

    public static List<String> requestIds(ThanosService service, int n) {
        return requestIds(service.getName(), n);
    }

    public static List<String> requestIds(String name, int n) {
        // n must be at least 1, so 0 or any negative count throws before the token store is
        // queried.
        if (n <= 0) {
            throw new IllegalArgumentException(Strings.resolve(""));
        }
        return SessionTokens.getRecentTokens(name, n);
    }
}
