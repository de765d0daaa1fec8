package fun.calrania.thanos.sdk.comms;

/**
 * The token a metric report names its session by: the id SessionTokens gives this SDK session,
 * the same one the base headers of every call carry.
 */
public final class TokenProvider {

    private TokenProvider() {
    }

    public static String getToken() {
        return SessionTokens.getSessionId();
    }
}
