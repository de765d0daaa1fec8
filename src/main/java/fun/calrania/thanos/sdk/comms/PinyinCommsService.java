package fun.calrania.thanos.sdk.comms;

/**
 * Character reading for pinyin (Language.PINYIN): the same three BookServiceGrpc calls as
 * CharacterCommsClient, each with a deadline of timeoutMs from the start of the call.
 */
public class PinyinCommsService extends CharacterCommsClient {

    public PinyinCommsService(String appId) {
        super(appId);
    }
}
