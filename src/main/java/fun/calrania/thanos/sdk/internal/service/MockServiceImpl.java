/*
 * Placeholder service with no pipeline: it never installs a handler, and its image request,
 * options and frame name do nothing or return null.
 */
package fun.calrania.thanos.sdk.internal.service;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.api.ImageAcquireCallback;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.service.MockService;

class MockServiceImpl extends BaseService implements MockService {

    @Override
    public String getName() {
        return Strings.resolve("");
    }

    @Override
    String getFrameName() {
        // Overridden because the inherited version would read the handler, which is never set
        // here.
        return null;
    }

    /**
     * The callback is never invoked.
     */
    @Override
    public void acquireImage(float scaleFactor, int quality, ImageAcquireCallback callback) {
    }

    @Override
    public void applyOptions(ServiceRegistry.Options options) {
    }
}
