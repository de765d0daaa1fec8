/*
 * Translates text over gRPC and keeps per-text results in two in-memory caches, one for translate
 * and one for translateV2. Each public method checks its cache first. On a miss or an expired
 * entry it builds a default stub from the base class, times the remote call with Performance,
 * converts the reply into a model object and caches it with the current time. createStub routes
 * through newBlockingStub, so that method decides which stub every request uses. Entries are
 * removed only when a lookup finds them expired; nothing else evicts them.
 */
package fun.calrania.thanos.sdk.comms;

import static fun.calrania.thanos.sdk.Strings.resolve;

import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.model.TranslationV2;
import fun.calrania.thanos.sdk.metric.Performance;

import java.util.HashMap;
import java.util.Map;

import io.grpc.Channel;

/**
 * Extends the raw base type, so createDefaultStub returns an untyped stub that each method casts
 * to TranslationGrpc.TranslationStub.
 */
public class TranslationClient extends BaseTranslationClient {
    /**
     * Keyed by the exact input text, so texts differing only in case or spacing are cached
     * separately.
     */
    private final Map<String, CachedTranslation> translationCache = new HashMap<>();
    private final Map<String, CachedTranslationV2> translationV2Cache = new HashMap<>();
    /**
     * Created per client with the app id and wrapped around every remote call in both translate
     * methods.
     */
    private Performance performance;

    /**
     * Pairs a result with the System.currentTimeMillis() value at caching time, which the expiry
     * check subtracts from the current time; CachedTranslation below has the same shape for the
     * first model.
     */
    private static class CachedTranslationV2 {
        private final TranslationV2 translation;
        private final long cachedAt;

        private CachedTranslationV2(TranslationV2 translation, long cachedAt) {
            this.translation = translation;
            this.cachedAt = cachedAt;
        }
    }

    private static class CachedTranslation {
        private final Translation translation;
        private final long cachedAt;

        private CachedTranslation(Translation translation, long cachedAt) {
            this.translation = translation;
            this.cachedAt = cachedAt;
        }
    }

    public TranslationClient(String appId) {
        super(appId);
        performance = new Performance(appId);
    }

    /**
     * Returns the cached Translation while it is younger than 180000 ms, otherwise calls the
     * service. For example, an entry stored at t=1000 ms is served up to t=180999, and a lookup at
     * t=181000 drops it and fetches again.
     */
    public Translation translate(String text) {
        CachedTranslation cached = translationCache.get(text);
        if (cached != null) {
            // Cached results stay valid for three minutes
            long now = System.currentTimeMillis();
            if (now - cached.cachedAt < 180000) {
                return cached.translation;
            } else {
                translationCache.remove(text);
            }
        }

        // The metrics open before the stub is built and close in reverse order after the reply, so
        // the timed span covers stub creation and the remote call.
        performance.startMetric();
        performance.startAlgo(resolve(""));
        TranslationResponse response = ((TranslationGrpc.TranslationStub) createDefaultStub()).translate(
                TranslationRequest.newBuilder().setText(text).build()
        );
        performance.endAlgo(resolve(""));
        performance.endMetric();

        // A null reply is returned as null and not cached, so the next call for the same text
        // tries the service again.
        if (response == null)
            return null;
        // The quality bytes are copied out to a plain array, while the candidate and alternative
        // lists are passed on as the response's own list objects.
        com.google.protobuf.ByteString qualityLevel = response.getQualityLevel();
        Translation translation = new Translation(response.getTargetText(),
                response.getCandidatesList(),
                response.getAlternativesList(),
                qualityLevel == null ? null : qualityLevel.toByteArray(),
                response.getPronunciation());
        // The timestamp is taken after the reply arrives, so the expiry window starts then rather
        // than when the request was sent.
        translationCache.put(text, new CachedTranslation(translation, System.currentTimeMillis()));
        return translation;
    }

    /**
     * Builds the stub with TranslationGrpc.newStub on the given channel; createStub delegates
     * here, so overriding this method changes the stub used by both translate methods.
     */
    protected TranslationGrpc.TranslationStub newBlockingStub(Channel channel) {
        return TranslationGrpc.newStub(channel);
    }

    /**
     * Same cache-then-call flow as translate, using the separate V2 cache and the service's
     * translateV2 method, whose ClientInfo reply supplies name, version and platform.
     */
    public TranslationV2 translateV2(String text) {
        CachedTranslationV2 cached = translationV2Cache.get(text);
        if (cached != null) {
            long now = System.currentTimeMillis();
            if (now - cached.cachedAt < 180000) {
                return cached.translation;
            } else {
                translationV2Cache.remove(text);
            }
        }

        performance.startMetric();
        performance.startAlgo(resolve(""));
        ClientInfo clientInfo = ((TranslationGrpc.TranslationStub) createDefaultStub()).translateV2(
                TranslationRequest.newBuilder().setText(text).build()
        );
        performance.endAlgo(resolve(""));
        performance.endMetric();

        if (clientInfo == null)
            return null;
        TranslationV2 result = new TranslationV2(clientInfo.getName(),
                clientInfo.getVersion(),
                clientInfo.getPlatform());
        translationV2Cache.put(text, new CachedTranslationV2(result, System.currentTimeMillis()));
        return result;
    }

    @Override
    protected io.grpc.stub.AbstractStub createStub(Channel channel) {
        return newBlockingStub(channel);
    }
}
