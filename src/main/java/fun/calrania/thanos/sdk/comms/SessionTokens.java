/*
 * A static registry for the whole process: a session id fixed when the class loads, plus lists of
 * random UUID tokens kept per appId. addToken appends to these lists and getRecentTokens reads
 * them back with the newest last.
 */
package fun.calrania.thanos.sdk.comms;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class SessionTokens {

    private static final String sessionId = System.currentTimeMillis()
            + fun.calrania.thanos.sdk.Strings.resolve("") + UUID.randomUUID();

    /**
     * Because this is a ConcurrentHashMap holding synchronized lists, addToken and getRecentTokens
     * may be called from several threads at once.
     */
    private static final Map<String, List<String>> tokensByKey = new ConcurrentHashMap<>();

    private static String currentTag = fun.calrania.thanos.sdk.Strings.resolve("");

    public static String getSessionId() {
        return sessionId;
    }

    static String addToken(String appId) {
        List<String> tokens = tokensByKey.computeIfAbsent(appId,
                key -> Collections.synchronizedList(new ArrayList<>()));

        String token = UUID.randomUUID().toString();
        tokens.add(token);

        return token;
    }

    public static List<String> getRecentTokens(String appId, int count) {
        List<String> tokens = tokensByKey.get(appId);
        // Returns null rather than an empty list for an unknown appId or one with no tokens.
        if (tokens == null || tokens.isEmpty()) return null;

        List<String> result = new ArrayList<>(tokens);
        // Keeps only the last count tokens, so with 5 stored and a count of 2, tokens 4 and 5 are
        // returned.
        if (result.size() > count) result = result.subList(result.size() - count, result.size());

        return result;
    }

    static String getCurrentTag() {
        return currentTag;
    }
}
