/*
 * Holds a named token and secret together with an absolute expiry time, which is computed when the
 * object is created from a lifetime given relative to that moment.
 */
package fun.calrania.thanos.sdk.comms;

public class AccessToken {
    public final String name;
    public final String token;
    public final String secret;

    private final long expiresAt;

    AccessToken(String name, String token, String secret, int expiresIn) {
        this.name = name;
        this.token = token;
        this.secret = secret;
        // expiresIn is in seconds, and multiplying by 1000L widens the value to long before the
        // product is formed, so a large int lifetime does not overflow.
        expiresAt = System.currentTimeMillis() + expiresIn * 1000L;
    }

    // True when less than 15 seconds remain before expiry
    public boolean isNearExpiry() {
        return expiresAt - System.currentTimeMillis() < 15000L;
    }
}
