/*
 * Marker interface for DetectionData and its Builder; adds nothing.
 */
package fun.calrania.thanos.sdk.comms;

public interface DetectionDataOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
