package fun.calrania.thanos.sdk.comms;

public interface TranslationRequestOrBuilder extends ufc70.ufc71.ufc71.ufc83 {
}
