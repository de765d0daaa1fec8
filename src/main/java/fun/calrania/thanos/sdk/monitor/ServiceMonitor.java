/*
 * Counts the services created in the process and logs the running total each time one is added.
 * The count never goes down.
 */
package fun.calrania.thanos.sdk.monitor;

import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 统计 SDK 创建的服务
 */
public final class ServiceMonitor {

    private final AtomicInteger mCreated = new AtomicInteger();

    private ServiceMonitor() {
    }

    public static ServiceMonitor getInstance() {
        return InstanceHolder.instance;
    }

    public void onServiceCreated() {
        // incrementAndGet keeps the count exact across threads, so the third call logs 3.
        ThanosLog.i("services created: " + mCreated.incrementAndGet());
    }

    private static final class InstanceHolder {

        private static final ServiceMonitor instance = new ServiceMonitor();
    }
}
