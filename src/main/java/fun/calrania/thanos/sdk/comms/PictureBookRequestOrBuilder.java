/*
 * Empty interface shared by PictureBookRequest and its Builder; it adds nothing to
 * MessageLiteOrBuilder.
 */
package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.MessageLiteOrBuilder;

public interface PictureBookRequestOrBuilder extends
        MessageLiteOrBuilder {
}
