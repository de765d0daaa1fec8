package fun.calrania.thanos.sdk.comms;

import static fun.calrania.thanos.sdk.Strings.resolve;

import fun.calrania.thanos.sdk.internal.SdkEntry;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.Map;

import ufc71.ufc70.ufc74_2;
import ufc71.ufc70.ufc98;

abstract class BaseTranslationClient<Stub extends ufc71.ufc70.ufc73.ufc70_2<Stub>> {
    private static final String versionKey = resolve("");
    private static final String tokenKey = resolve("");
    private static final String sessionKey = resolve("");
    private static final String appIdKey = resolve("");

    private final ufc98 baseRequest;
    private final String appId;
    private ufc74_2 channel;
    int timeoutMs;

    BaseTranslationClient(String appId) {
        this.appId = appId;
        ufc98 header = ChannelProvider.getInstance().buildHeaders();
        Map<String, String> extra = extraHeaders();
        if (extra != null) {
            for (Map.Entry<String, String> e : extra.entrySet()) {
                header.ﱰ(ufc98.ufc74.ﱰ(e.getKey(),
                        ufc98.ﱱ),
                        e.getValue());
            }
        }
        header.ﱰ(ufc98.ufc74.ﱰ(resolve(""),
                ufc98.ﱱ),
                appId);
        baseRequest = header;
        timeoutMs = 1000;
    }

    Stub buildRequest(Map<String, String> header) {
        ufc98 metadata = new ufc98();
        metadata.ﱰ(ufc98.ufc74.ﱰ(appIdKey,
                ufc98.ﱱ),
                SessionTokens.addToken(appId));
        metadata.ﱰ(baseRequest);
        String currentToken = SessionTokens.getCurrentTag();
        if (currentToken != null) {
            // Replace any earlier value so only one token header is sent
            ufc98.ufc74<String> tokenMetaKey = ufc98.ufc74.ﱰ(tokenKey,
                    ufc98.ﱱ);
            metadata.ﱱ(tokenMetaKey);
            metadata.ﱰ(tokenMetaKey, currentToken);
        }
        String apiKey = SdkEntry.getApiKey();
        if (apiKey != null) {
            ufc98.ufc74<String> sessionMetaKey = ufc98.ufc74.ﱰ(sessionKey,
                    ufc98.ﱱ);
            metadata.ﱱ(sessionMetaKey);
            metadata.ﱰ(sessionMetaKey, apiKey);
        }
        if (header != null && !header.isEmpty()) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                metadata.ﱰ(ufc98.ufc74.ﱰ(entry.getKey(),
                        ufc98.ﱱ),
                        entry.getValue());
            }
        }
        if (channel == null) {
            channel = ChannelProvider.getInstance().getChannel();
        }
        Stub stub = createStub(channel);
        Stub stubWithHeader = ufc71.ufc70.ufc73.ufc75.ﱰ(stub, metadata);
        return stubWithHeader;
    }

    public void setTimeoutMs(int timeoutMs) {
        if (timeoutMs <= 0) {
            return;
        }
        this.timeoutMs = timeoutMs;
    }

    Map<String, String> extraHeaders() {
        return null;
    }

    Stub createDefaultStub() {
        return buildRequest(null);
    }

    abstract Stub createStub(ufc74_2 channel);

    DeviceConfig parseResponse(byte[] bytes, int deviceId, int configId, int tick, int cfgTicket) {
        ThanosLog.i(resolve("")
                + tick
                + resolve("")
                + cfgTicket
                + resolve("")
                + deviceId
                + resolve("")
                + configId);
        DeviceConfig.Builder builder = DeviceConfig.newBuilder();
        return (DeviceConfig) builder.setPayload(ufc70.ufc71.ufc71.ufc74.ﱰ(bytes))
                .setType(3)
                .setSource(resolve(""))
                .setDeviceId(deviceId)
                .setConfigId(configId)
                .setTick(tick)
                .setCfgTicket(cfgTicket)
                .ﱴ();
    }
}
