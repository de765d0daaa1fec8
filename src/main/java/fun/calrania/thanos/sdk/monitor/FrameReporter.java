/*
 * Logs a service's frame size the first time it is seen and again whenever it changes. One
 * process-wide instance keeps the last size for each service name.
 */
package fun.calrania.thanos.sdk.monitor;

import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 记录每个服务处理的帧尺寸，尺寸变化时写日志
 */
public final class FrameReporter {

    private final Map<String, Long> mSizes = new HashMap<>();

    private FrameReporter() {
    }

    public static FrameReporter getInstance() {
        return InstanceHolder.instance;
    }

    public synchronized void logFrameSize(ThanosService service, int width, int height) {
        // Width goes into the upper 32 bits; height is masked into the lower 32 so a negative
        // value cannot overwrite the width. For example, 1920x1080 becomes 1920·2^32 + 1080.
        Long size = ((long) width << 32) | (height & 0xffffffffL);
        // put returns the previous size, or null on a service's first frame, so only an unchanged
        // size skips the log. The method is synchronized because HashMap is not thread-safe.
        if (size.equals(mSizes.put(service.getName(), size))) {
            return;
        }
        ThanosLog.i(service.getName() + " frame size: " + width + "x" + height);
    }

    private static final class InstanceHolder {

        private static final FrameReporter instance = new FrameReporter();
    }
}
