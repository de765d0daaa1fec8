/*
 * Builds gRPC stubs that carry a fixed set of base headers plus per-call tokens, for subclasses
 * that supply the concrete stub type. The constructor assembles baseHeaders once from
 * ChannelProvider's headers, any extraHeaders() entries and the app id. Each createStubWithHeaders
 * call then starts a fresh Metadata with a new request token and merges in those base headers. It
 * replaces the token and session headers with current values, appends caller headers, and wraps
 * the stub from createStub so its calls send them. The channel is fetched on first stub creation
 * and reused by the instance afterwards; buildDeviceConfig separately logs its arguments and packs
 * them into a DeviceConfig message.
 */
package fun.calrania.thanos.sdk.comms;

import static fun.calrania.thanos.sdk.Strings.resolve;

import fun.calrania.thanos.sdk.internal.SdkEntry;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.Map;

import io.grpc.Channel;
import io.grpc.Metadata;

/**
 * The self-bounded Stub type lets createStub and MetadataUtils.attachHeaders hand back the
 * subclass's own stub class without casts inside this class.
 */
abstract class BaseTranslationClient<Stub extends io.grpc.stub.AbstractStub<Stub>> {
    /**
     * Header names are resolved once when the class loads and shared by every instance;
     * requestTokenKey, tokenKey and sessionKey are each checked for emptiness before use in
     * createStubWithHeaders.
     */
    private static final String versionKey = resolve("");
    private static final String tokenKey = resolve("");
    private static final String sessionKey = resolve("");
    private static final String requestTokenKey = resolve("");

    /**
     * Built once in the constructor and not reassigned; its entries are merged into the metadata
     * of every stub this instance creates.
     */
    private final Metadata baseHeaders;
    private final String appId;
    /**
     * Null until the first createStubWithHeaders call, then reused for all later stubs of this
     * instance.
     */
    private Channel channel;
    /**
     * Call timeout in milliseconds, package-visible so subclasses can read it; it starts at 1000
     * and only positive values pass through setTimeoutMs.
     */
    int timeoutMs;

    BaseTranslationClient(String appId) {
        String appIdHeader = resolve("");
        this.appId = appId;
        // Starts from the provider's headers; Metadata.put appends, so a key repeated in
        // extraHeaders adds a second value rather than replacing the first.
        Metadata header = ChannelProvider.getInstance().buildHeaders();
        // extraHeaders() is a virtual call made from the constructor, so an override runs before
        // the subclass's own fields are initialised and must not depend on them; null means no
        // extra headers.
        Map<String, String> extra = extraHeaders();
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                header.put(Metadata.Key.of(e.getKey(),
                        Metadata.ASCII_STRING_MARSHALLER),
                        e.getValue());
            }
        }
        // A hidden header name resolves to "" here, and gRPC refuses an empty key: such a header is left out.
        if (!appIdHeader.isEmpty()) {
            header.put(Metadata.Key.of(appIdHeader,
                    Metadata.ASCII_STRING_MARSHALLER),
                    appId);
        }
        baseHeaders = header;
        timeoutMs = 1000;
    }

    /**
     * Returns a stub of the concrete type whose headers come in this order: a fresh request token,
     * then the base headers, then the current token and api-key headers, then the caller's
     * entries. Passing null or an empty map sends only the first three groups.
     */
    Stub createStubWithHeaders(Map<String, String> header) {
        Metadata metadata = new Metadata();
        // A new request token is registered for appId on every call, even when requestTokenKey is
        // empty and the token is not sent.
        String requestToken = SessionTokens.addToken(appId);
        if (!requestTokenKey.isEmpty()) {
            metadata.put(Metadata.Key.of(requestTokenKey,
                    Metadata.ASCII_STRING_MARSHALLER),
                    requestToken);
        }
        // merge copies baseHeaders' entries into this call's Metadata and leaves the shared
        // baseHeaders unchanged for later stubs.
        metadata.merge(baseHeaders);
        String currentToken = SessionTokens.getCurrentTag();
        // Skipped when SessionTokens has no current tag, in which case any value baseHeaders
        // carried under tokenKey is sent as is.
        if (currentToken != null && !tokenKey.isEmpty()) {
            // Replace any earlier value so only one token header is sent
            Metadata.Key<String> tokenMetaKey = Metadata.Key.of(tokenKey,
                    Metadata.ASCII_STRING_MARSHALLER);
            metadata.removeAll(tokenMetaKey);
            metadata.put(tokenMetaKey, currentToken);
        }
        String apiKey = SdkEntry.getApiKey();
        // Same replace-then-put pattern for the api key: removeAll drops any copy that came in
        // through baseHeaders, so only SdkEntry's current key is sent; a null key leaves the
        // merged headers untouched.
        if (apiKey != null && !sessionKey.isEmpty()) {
            Metadata.Key<String> sessionMetaKey = Metadata.Key.of(sessionKey,
                    Metadata.ASCII_STRING_MARSHALLER);
            metadata.removeAll(sessionMetaKey);
            metadata.put(sessionMetaKey, apiKey);
        }
        // Caller entries are appended last with put, so a key already present gains a second value
        // rather than overriding the earlier one.
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                metadata.put(Metadata.Key.of(entry.getKey(),
                        Metadata.ASCII_STRING_MARSHALLER),
                        entry.getValue());
            }
        }
        if (channel == null) {
            channel = ChannelProvider.getInstance().getChannel();
        }
        Stub stub = createStub(channel);
        // The metadata is built fresh on each call to this method, so the tokens read above are
        // fixed for the returned stub; attachHeaders makes every call through that stub send them.
        return io.grpc.stub.MetadataUtils.attachHeaders(stub, metadata);
    }

    /**
     * Non-positive values are ignored and keep the previous timeout; for example, setTimeoutMs(0)
     * on a new client leaves 1000 in place.
     */
    public void setTimeoutMs(int timeoutMs) {
        if (timeoutMs <= 0) {
            return;
        }
        this.timeoutMs = timeoutMs;
    }

    /**
     * Hook for subclasses to add constant ASCII headers at construction; the base returns null,
     * which the constructor treats as none.
     */
    Map<String, String> extraHeaders() {
        return null;
    }

    Stub createDefaultStub() {
        return createStubWithHeaders(null);
    }

    /**
     * Subclasses create their concrete stub on the given channel; it is called once per
     * createStubWithHeaders.
     */
    abstract Stub createStub(Channel channel);

    /**
     * Logs the four numbers, then copies bytes into the payload and maps deviceId to channel,
     * configId to threshold, tick to timeout and cfgTicket to priority. Mode is fixed at 3 for
     * every config built here.
     */
    DeviceConfig buildDeviceConfig(byte[] bytes, int deviceId, int configId, int tick, int cfgTicket) {
        ThanosLog.i(resolve("")
                + tick
                + resolve("")
                + cfgTicket
                + resolve("")
                + deviceId
                + resolve("")
                + configId);
        DeviceConfig.DeviceConfigBuilder builder = DeviceConfig.newBuilder();
        return builder.setPayload(com.google.protobuf.ByteString.copyFrom(bytes))
                .setMode(3)
                .setName(resolve(""))
                .setChannel(deviceId)
                .setThreshold(configId)
                .setTimeout(tick)
                .setPriority(cfgTicket)
                .build();
    }
}
