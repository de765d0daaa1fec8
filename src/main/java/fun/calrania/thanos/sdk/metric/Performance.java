/*
 * Times the steps of one service call and feeds them into a MetricReport that is queued for
 * upload. startMetric records the start time and begins a step under a fixed name; startAlgo and
 * endAlgo time named steps; endMetric ends that fixed step, queues the report's JSON with
 * MetricUploader and resets the report. Server metrics posted through addServerMetric are keyed by
 * session token and are attached to, and removed for, a step that ends while that token is the
 * service's most recent one.
 */
package fun.calrania.thanos.sdk.metric;

import android.text.TextUtils;
import android.util.ArrayMap;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.comms.SessionTokens;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Performance {
    /**
     * Static and concurrent, so it is shared by all instances and can be written from any thread.
     */
    private static final Map<String, String> sServerMetrics = new ConcurrentHashMap<>();
    private final MetricReport mMetric;
    /**
     * Start times are never removed, so ending the same step twice records two entries, both
     * measured from the one start.
     */
    private final ArrayMap<String, Long> mStartTimes;
    private final String mServiceName;

    public Performance(String serviceName) {
        mMetric = new MetricReport(serviceName);
        mStartTimes = new ArrayMap<>();
        mServiceName = serviceName;
    }

    public static void addServerMetric(String key, String result) {
        sServerMetrics.put(key, result);
    }

    public void endAlgo(String algoName) {
        Long startAt = mStartTimes.get(algoName);
        // Ending a step that was never started records nothing.
        if (startAt == null) {
            return;
        }
        // Example: a start at 1000 ms and an end at 1250 ms gives a duration of 250.
        int duration = (int) (System.currentTimeMillis() - startAt);
        List<String> recentTokens = SessionTokens.getRecentTokens(mServiceName, 1);
        if (recentTokens != null && recentTokens.size() > 0) {
            String token = recentTokens.get(0);
            // Removal means a server metric is attached to at most one step.
            String serverMetric = sServerMetrics.remove(token);
            if (!TextUtils.isEmpty(serverMetric)) {
                mMetric.addAlgo(new AlgoEntry(algoName, token, serverMetric, duration));
                return;
            }
        }
        mMetric.addAlgo(new AlgoEntry(algoName, duration));
    }

    public void endMetric() {
        endAlgo(StringDecoder.decode(""));
        MetricUploader.getInstance().enqueue(mMetric.toJson());
        mMetric.reset();
    }

    public void setError(int code, String message) {
        mMetric.setError(new ErrorRecord(code, message));
    }

    public void setOption(String key, String value) {
        // A null or empty key or value is ignored without any error.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
            return;
        }
        mMetric.addOption(key, value);
    }

    public void startAlgo(String algoName) {
        mStartTimes.put(algoName, System.currentTimeMillis());
    }

    public void startMetric() {
        mMetric.setStartTime(System.currentTimeMillis());
        startAlgo(StringDecoder.decode(""));
    }
}
