/*
 * Type shared by SensorSample and its builder; it declares no accessors.
 */
package fun.calrania.thanos.sdk.comms;

public interface SensorSampleOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
