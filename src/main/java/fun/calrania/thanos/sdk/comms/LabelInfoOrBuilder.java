/*
 * Type shared by LabelInfo and its builder; it declares no accessors.
 */
package fun.calrania.thanos.sdk.comms;

public interface LabelInfoOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
