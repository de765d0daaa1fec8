/*
 * Carries an error code and message for a metric report and turns them into a two-field
 * JSONObject, logging a serialization failure instead of throwing it.
 */
package fun.calrania.thanos.sdk.metric;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import org.json.JSONException;
import org.json.JSONObject;

public class ErrorRecord {
    private final int code;
    private final String message;

    ErrorRecord(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return StringDecoder.decode("") + code
                + StringDecoder.decode("") + message + "'}";
    }

    /**
     * A null message leaves that key out, because org.json drops keys that are put with null.
     */
    JSONObject toJson() {
        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), code);
            object.put(StringDecoder.decode(""), message);
        } catch (JSONException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
        }
        return object;
    }
}
