/*
 * Shared marker type for TranslationResponse and its builder; declares no methods.
 */
package fun.calrania.thanos.sdk.comms;

public interface TranslationResponseOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
