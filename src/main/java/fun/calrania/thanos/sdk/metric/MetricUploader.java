/*
 * Batches serialized metric reports and sends them to a fixed URL from one background
 * HandlerThread. enqueue collects events under the instance lock and, once ten have built up,
 * posts a copy of them as message 1 to the handler, whose callback runs upload on the background
 * thread. upload appends the batch to a retained buffer, wraps the whole buffer with device, token
 * and key fields in one JSON payload, and clears the buffer only on a 200 response, so unsent
 * events are sent again with the next batch.
 */
package fun.calrania.thanos.sdk.metric;

import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import fun.calrania.thanos.sdk.StringDecoder;
import fun.calrania.thanos.sdk.comms.TokenProvider;
import fun.calrania.thanos.sdk.internal.SdkEntry;
import fun.calrania.thanos.sdk.utils.StreamUtils;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MetricUploader implements Handler.Callback {
    private static final String requestHeaderValue = StringDecoder.decode("");
    private static final String uploadUrl = StringDecoder.decode("");

    /**
     * Filled under the instance lock by enqueue and handed off and cleared once it holds ten
     * entries.
     */
    private List<JSONObject> pendingEvents = new ArrayList<>();
    private Handler handler;
    /**
     * Events not yet acknowledged by the server; only upload reads or changes it, and upload runs
     * only on the handler thread.
     */
    private List<JSONObject> uploadBuffer = new ArrayList<>();

    private MetricUploader() {
        // A single looper thread handles every message in turn, so upload never runs concurrently
        // with itself.
        HandlerThread uploadThread = new HandlerThread(StringDecoder.decode(""));
        uploadThread.setPriority(Thread.NORM_PRIORITY);
        uploadThread.start();

        handler = new Handler(uploadThread.getLooper(), this);
    }
    /**
     * The holder class defers construction, and with it the start of the thread, until the first
     * call.
     */
    public static MetricUploader getInstance() {
        return InstanceHolder.instance;
    }

    private void upload(List<JSONObject> events) {
        final int MAX_BUFFER_SIZE = 100;
        // Trimming drops one oldest event per new event once the buffer holds at least 100 and no
        // fewer than the batch: 100 buffered plus a batch of 10 drops 10 and ends at 100, while 95
        // buffered skips trimming and grows to 105, after which the next batch of 10 drops 10 and
        // stays at 105, so the limit is soft.
        if (uploadBuffer.size() >= MAX_BUFFER_SIZE && uploadBuffer.size() >= events.size()) {
            for (int i = 0; i < events.size(); i++) {
                uploadBuffer.remove(0);
            }
        }
        uploadBuffer.addAll(events);
        String payload = buildPayload(uploadBuffer);
        // An empty buffer makes buildPayload return null, and nothing is sent.
        if (TextUtils.isEmpty(payload)) {
            return;
        }

        URL url;
        try {
            // A malformed URL or a failed connection returns early, leaving the events just added
            // in the buffer for the next attempt.
            url = new URL(uploadUrl);
        } catch (MalformedURLException e) {
            return;
        }

        HttpURLConnection conn;
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod(StringDecoder.decode(""));
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (conn instanceof HttpsURLConnection) {
                ((HttpsURLConnection) conn).setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
                ((HttpsURLConnection) conn).setSSLSocketFactory(HttpsURLConnection.getDefaultSSLSocketFactory());
            }
            conn.setDoOutput(true);
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            conn.setRequestProperty(StringDecoder.decode(""), requestHeaderValue);
            conn.setRequestProperty(StringDecoder.decode(""), StringDecoder.decode(""));
            conn.connect();
        } catch (IOException e) {
            return;
        }

        // Stays -1 if writing the body or reading the response fails; that failure is logged and
        // the buffer is kept.
        int responseCode = -1;
        DataOutputStream out = null;
        try {
            out = new DataOutputStream(conn.getOutputStream());
            out.write(payload.getBytes(StandardCharsets.UTF_8));
            out.flush();
            // The body is closed before the response code is read; on an IOException the stream is
            // closed quietly instead.
            out.close();

            responseCode = conn.getResponseCode();
        } catch (IOException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
            StreamUtils.closeQuietly(out);
        }
        conn.disconnect();
        ThanosLog.d(StringDecoder.decode("") + responseCode);
        // Any other code, including other 2xx codes and redirects, keeps the buffer for resending.
        if (responseCode == 200) {
            uploadBuffer.clear();
        }
    }

    /**
     * Wraps the events with the device model and OS release, a platform string, the current
     * session token, the API key and the vdid value; null events are skipped, null is returned
     * only for an empty list, and a JSONException is logged while the partly built object is still
     * returned.
     */
    private String buildPayload(List<JSONObject> events) {
        if (events.isEmpty()) {
            return null;
        }

        String deviceInfo = Build.MODEL + " " + Build.VERSION.RELEASE;
        String platform = StringDecoder.decode("");
        String sessionToken = TokenProvider.getToken();
        String apiKey = SdkEntry.getApiKey();
        String vdid = SdkEntry.getVdid();

        JSONObject object = new JSONObject();
        try {
            object.put(StringDecoder.decode(""), deviceInfo);
            object.put(StringDecoder.decode(""), platform);
            object.put(StringDecoder.decode(""), sessionToken);
            object.put(StringDecoder.decode(""), apiKey);
            object.put(StringDecoder.decode(""), vdid);
            object.put(StringDecoder.decode(""), StringDecoder.decode(""));

            JSONArray metricsJson = new JSONArray();
            for (JSONObject event : events) {
                if (event == null) {
                    continue;
                }
                metricsJson.put(event);
            }
            object.put(StringDecoder.decode(""), metricsJson);

        } catch (JSONException e) {
            ThanosLog.e(StringDecoder.decode("") + e.getMessage());
        }

        return object.toString();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        // Only message code 1 is acted on; returning false lets the Handler go on to its own
        // handleMessage, which a plain Handler leaves empty.
        switch (msg.what) {
            case 1:
                upload((List<JSONObject>) msg.obj);
                break;
        }
        return false;

    }

    /**
     * synchronized guards pendingEvents against concurrent callers; events below the count of ten
     * just wait for later calls.
     */
    synchronized void enqueue(JSONObject object) {
        pendingEvents.add(object);
        if (pendingEvents.size() < 10) {
            return;
        }

        Message msg = Message.obtain();
        // A copy is sent because the list is cleared right after, and the handler thread then owns
        // the copy.
        msg.obj = new ArrayList<>(pendingEvents);
        msg.what = 1;
        handler.sendMessage(msg);
        pendingEvents.clear();
    }

    private static final class InstanceHolder {
        private static final MetricUploader instance = new MetricUploader();
    }
}
