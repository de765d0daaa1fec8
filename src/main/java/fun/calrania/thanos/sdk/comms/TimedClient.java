package fun.calrania.thanos.sdk.comms;

/**
 * The FeatureExtractor used when no other language is chosen: the same CharacterReading calls as
 * ThanosCommsClient, each with its own deadline of timeoutMs counted from the start of that call.
 */
public class TimedClient extends ThanosCommsClient {

    public TimedClient(String appId) {
        super(appId);
    }
}
