/*
 * Type shared by DeviceConfig and its builder; it declares no accessors.
 */
package fun.calrania.thanos.sdk.comms;

public interface DeviceConfigOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
}
