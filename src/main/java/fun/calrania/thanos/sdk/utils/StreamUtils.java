/*
 * Closes streams without letting a failed close reach the caller.
 */
package fun.calrania.thanos.sdk.utils;

import java.io.Closeable;
import java.io.IOException;

public final class StreamUtils {

    private StreamUtils() {
    }

    /**
     * 关闭流，忽略关闭时的异常
     */
    public static void closeQuietly(Closeable closeable) {
        // Null is accepted, so callers can pass a stream that was never opened.
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
