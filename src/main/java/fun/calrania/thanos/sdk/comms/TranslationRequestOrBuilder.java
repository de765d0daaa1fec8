/*
 * Shared marker type for TranslationRequest and its builder; declares no methods.
 */
package fun.calrania.thanos.sdk.comms;

public interface TranslationRequestOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
