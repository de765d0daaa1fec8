/*
 * Pairs one option key with its value and serializes the pair as a two-field JSONObject, logging a
 * JSONException and returning whatever was built.
 */
package fun.calrania.thanos.sdk.metric;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import org.json.JSONException;
import org.json.JSONObject;

public class OptionEntry {
    private final String key;
    private final String value;

    OptionEntry(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + key + "'"
                + StringDecoder.decode("") + value + "'}";
    }

    /**
     * Entries created through Performance.setOption carry a non-empty key and value.
     */
    JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), key);
            object.put(StringDecoder.decode(""), value);
        } catch (JSONException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
        }
        return object;
    }
}
