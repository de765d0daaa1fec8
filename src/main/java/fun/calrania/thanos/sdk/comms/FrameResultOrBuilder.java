/*
 * Read-only view type shared by FrameResult and its Builder.
 */
package fun.calrania.thanos.sdk.comms;

public interface FrameResultOrBuilder extends
    com.google.protobuf.MessageLiteOrBuilder {
}
