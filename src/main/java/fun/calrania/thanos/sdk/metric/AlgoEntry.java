/*
 * Holds one timed step of a metric report: a step name, its duration in milliseconds and,
 * optionally, a server metric name with a JSON text of extra server data. It turns these into a
 * JSONObject for inclusion in the report's step array.
 */
package fun.calrania.thanos.sdk.metric;

import android.text.TextUtils;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import org.json.JSONException;
import org.json.JSONObject;

public class AlgoEntry {
    private final String algoName;
    private final String serverMetricName;
    private final String serverMetricExtra;
    private final int durationMs;

    /**
     * Used when no server metric matched the step, so both server fields stay null.
     */
    AlgoEntry(String algoName, int durationMs) {
        this(algoName, null, null, durationMs);
    }

    AlgoEntry(String algoName, String serverMetricName, String serverMetricExtra, int durationMs) {
        this.algoName = algoName;
        this.serverMetricName = serverMetricName;
        this.serverMetricExtra = serverMetricExtra;
        this.durationMs = durationMs;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + algoName + "'"
                + StringDecoder.decode("") + serverMetricName + "'"
                + StringDecoder.decode("") + serverMetricExtra + "'"
                + StringDecoder.decode("") + durationMs + "}";
    }

    /**
     * org.json drops a key that is put with a null value, so an entry built without server data
     * carries only the name and the duration.
     */
    JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), algoName);
            object.put(StringDecoder.decode(""), serverMetricName);
            object.put(StringDecoder.decode(""), durationMs);
            if (!TextUtils.isEmpty(serverMetricExtra)) {
                // The extra text must parse as a JSON object; if it does not, the JSONException is
                // logged and the fields already put are still returned.
                object.put(StringDecoder.decode(""), new JSONObject(serverMetricExtra));
            }
        } catch (JSONException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
        }
        return object;
    }
}
