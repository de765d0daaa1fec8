package fun.calrania.thanos.sdk.comms;

public interface TranslationResponseOrBuilder extends ufc70.ufc71.ufc71.ufc83 {
}
