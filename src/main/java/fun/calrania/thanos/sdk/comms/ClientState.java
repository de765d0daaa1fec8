/*
 * Defines a protobuf-lite message with a LabelInfo header (field 1), three int32 values: version,
 * flags and priority (fields 2 to 4), and a KeyValueMessage payload (field 5). dynamicMethod
 * serves the GeneratedMessageLite runtime: it builds instances and builders, merges through a
 * visitor, parses from a CodedInputStream and hands out a parser that is made once. writeTo emits
 * the fields in ascending field order, and getSerializedSize adds up the same fields and caches
 * the total. A zero int or a null nested message counts as unset and is not written. The getters
 * return defaults instead of null.
 */
package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ClientState extends GeneratedMessageLite<ClientState, ClientState.Builder> implements ClientStateOrBuilder {
    private ClientState() {
    }

    /**
     * Frozen empty instance shared by builders, the parser and GET_DEFAULT_INSTANCE.
     */
    private static final ClientState DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ClientState();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ClientState getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built on the first GET_PARSER request; volatile so the double-checked lock below publishes
     * it to other threads.
     */
    private static volatile Parser<ClientState> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<ClientState, Builder> implements ClientStateOrBuilder {
        private Builder() {
            // A new Builder starts from the empty default instance.
            super(DEFAULT_INSTANCE);

        }

    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ClientState();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ClientState other = (ClientState) arg1;
                // Nested messages are passed to the visitor as they are and may be null when
                // unset.
                header = visitor.visitMessage(header, other.header);
                // Each int is flagged as set only when it is non-zero, so in a merge a zero in
                // other never overwrites a value here.
                version = visitor.visitInt(version != 0, version, other.version != 0, other.version);
                flags = visitor.visitInt(flags != 0, flags, other.flags != 0, other.flags);
                priority = visitor.visitInt(priority != 0, priority, other.priority != 0, other.priority);
                payload = visitor.visitMessage(payload, other.payload);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 = (1 << 3) | 2: the length-delimited header. A header already
                            // present is merged with the new one rather than replaced.
                            case 10: {
                                fun.calrania.thanos.sdk.comms.LabelInfo.LabelInfoBuilder subBuilder = null;
                                if (header != null) {
                                    subBuilder = header.toBuilder();
                                }
                                header = input.readMessage(fun.calrania.thanos.sdk.comms.LabelInfo.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(header);
                                    header = subBuilder.buildPartial();
                                }

                                break;
                            }
                            // Tag 16 = (2 << 3) | 0: version as a varint; a later occurrence of
                            // the same field overwrites an earlier one.
                            case 16: {
                                version = input.readInt32();
                                break;
                            }
                            // Tag 24 = (3 << 3) | 0: flags.
                            case 24: {
                                flags = input.readInt32();
                                break;
                            }
                            // Tag 32 = (4 << 3) | 0: priority.
                            case 32: {
                                priority = input.readInt32();
                                break;
                            }
                            // Tag 42 = (5 << 3) | 2: the payload. As with the header, a second
                            // occurrence is merged into the first through its builder.
                            case 42: {
                                fun.calrania.thanos.sdk.comms.KeyValueMessage.Builder subBuilder = null;
                                if (payload != null) {
                                    subBuilder = payload.toBuilder();
                                }
                                payload = input.readMessage(fun.calrania.thanos.sdk.comms.KeyValueMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(payload);
                                    payload = subBuilder.buildPartial();
                                }

                                break;
                            }
                            default: {
                                // Unknown fields are dropped; skipField returns false on an
                                // end-group tag, which stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Decode failures leave as unchecked exceptions that carry the partly read
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O failures are first wrapped in InvalidProtocolBufferException, so
                        // there is one failure type to catch.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Also reached after MERGE_FROM_STREAM finishes.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the inner check stops two threads from each creating a
                // parser.
                if (PARSER == null) {
                    synchronized (ClientState.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            default:
                throw new UnsupportedOperationException();
        }
    }


    /**
     * Null means unset; getHeader returns the LabelInfo default in that case.
     */
    private fun.calrania.thanos.sdk.comms.LabelInfo header;

    /**
     * Zero is the unset value for version, flags and priority, and none of them is written to the
     * wire when zero.
     */
    private int version;

    private int flags;

    private int priority;

    private fun.calrania.thanos.sdk.comms.KeyValueMessage payload;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // The field is tested rather than getHeader(), because the getter never returns null and
        // would make an unset header look present.
        if (header != null) {
            output.writeMessage(1, getHeader());
        }
        // Example: version 300 writes 1 tag byte plus a 2-byte varint, 3 bytes in all.
        if (version != 0) {
            output.writeInt32(2, version);
        }
        if (flags != 0) {
            output.writeInt32(3, flags);
        }
        if (priority != 0) {
            output.writeInt32(4, priority);
        }
        if (payload != null) {
            output.writeMessage(5, getPayload());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed; a cached size is trusted as it stands, so fields must stay
        // fixed after the first call.
        if (size != -1) return size;

        size = 0;
        if (header != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getHeader());
        }
        if (version != 0) {
            // A negative int32 is sign-extended to ten varint bytes, so a negative version, flags
            // or priority costs 11 bytes with its tag.
            size += CodedOutputStream
                    .computeInt32Size(2, version);
        }
        if (flags != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, flags);
        }
        if (priority != 0) {
            size += CodedOutputStream
                    .computeInt32Size(4, priority);
        }
        if (payload != null) {
            size += CodedOutputStream
                    .computeMessageSize(5, getPayload());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public fun.calrania.thanos.sdk.comms.LabelInfo getHeader() {
        // Returns the shared LabelInfo default instead of null when the header is unset.
        return header == null ? fun.calrania.thanos.sdk.comms.LabelInfo.getDefaultInstance() : header;
    }

    public int getVersion() {
        return version;
    }

    public int getFlags() {
        return flags;
    }

    public int getPriority() {
        return priority;
    }

    public fun.calrania.thanos.sdk.comms.KeyValueMessage getPayload() {
        // Returns the shared KeyValueMessage default instead of null when the payload is unset.
        return payload == null ? fun.calrania.thanos.sdk.comms.KeyValueMessage.getDefaultInstance() : payload;
    }
}
