/*
 * Collects one run of a service's metrics: timed steps appended in order, an optional error, keyed
 * options and a start time. Performance fills it through the package-private setters, serializes
 * it with toJson and then calls reset before the next run. reset clears only the steps and the
 * error, so options and the start time carry over into later reports until they are overwritten.
 */
package fun.calrania.thanos.sdk.metric;

import android.util.ArrayMap;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricReport {
    private final List<AlgoEntry> algos;
    private final String serviceName;
    /**
     * Keyed by option key, so setting the same key again replaces the earlier entry and each key
     * appears once in the output.
     */
    private final Map<String, OptionEntry> options;
    private ErrorRecord error;
    private long startTimeMs;

    MetricReport(String serviceName) {
        this.serviceName = serviceName;
        this.algos = new ArrayList<>();
        this.options = new ArrayMap<>();
    }


    @Override
    public String toString() {
        return StringDecoder.decode("") + serviceName + "'"
                + StringDecoder.decode("") + error
                + StringDecoder.decode("") + algos
                + StringDecoder.decode("") + options
                + StringDecoder.decode("") + startTimeMs + "}";
    }

    void reset() {
        algos.clear();
        error = null;
    }

    void setStartTime(long startTimeMs) {
        this.startTimeMs = startTimeMs;
    }

    void addAlgo(AlgoEntry algoEntry) {
        algos.add(algoEntry);
    }

    void setError(ErrorRecord errorRecord) {
        this.error = errorRecord;
    }

    void addOption(String key, String value) {
        options.put(key, new OptionEntry(key, value));
    }

    JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), serviceName);

            // Without an error the key is absent from the JSON rather than present with a null
            // value.
            if (error != null) {
                object.put(StringDecoder.decode(""), error.toJson());
            }

            JSONArray algosArray = new JSONArray();
            // Walks a copy, so the loop itself never sees the list change; steps keep the order in
            // which they were added.
            List<AlgoEntry> algosCopy = new ArrayList<>(algos);
            for (AlgoEntry algoEntry : algosCopy) {
                algosArray.put(algoEntry.toJson());
            }
            object.put(StringDecoder.decode(""), algosArray);

            JSONArray optionsArray = new JSONArray();
            // ArrayMap iterates in its own key-hash order, so options need not come out in the
            // order they were set.
            for (OptionEntry optionEntry : options.values()) {
                optionsArray.put(optionEntry.toJson());
            }
            object.put(StringDecoder.decode(""), optionsArray);
            object.put(StringDecoder.decode(""), startTimeMs);
        } catch (JSONException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
        }
        return object;
    }
}
