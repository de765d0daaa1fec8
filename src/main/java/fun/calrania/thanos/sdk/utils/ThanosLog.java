/*
 * Thin static wrapper that sends every SDK message to Android's log under one tag.
 */
package fun.calrania.thanos.sdk.utils;

import android.util.Log;

/**
 * SDK 日志工具，写入 {@link Log}
 */
public final class ThanosLog {

    /**
     * A single shared tag, so filtering the log by Thanos shows all SDK output.
     */
    private static final String TAG = "Thanos";

    private ThanosLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void i(String msg) {
        Log.i(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void wtf(Throwable tr) {
        Log.wtf(TAG, tr);
    }

    public static void wtf(String msg, Throwable tr) {
        Log.wtf(TAG, msg, tr);
    }
}
