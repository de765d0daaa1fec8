/*
 * Defines a protobuf-lite message with a string at field 1 and a nested KeyValueMessage at field
 * 2. The GeneratedMessageLite runtime calls dynamicMethod to create instances and builders, merge
 * one message into another, read fields from a CodedInputStream and get a shared parser. writeTo
 * and getSerializedSize produce the wire form. Unset fields (an empty name or a null detail) are
 * left off the wire, and the getters replace a null with a default. One frozen default instance,
 * built in the static block, is the starting point for every Builder and for the parser.
 */
package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ClientDetail extends GeneratedMessageLite<ClientDetail, ClientDetail.Builder> implements ClientDetailOrBuilder {
    private ClientDetail() {
    }

    /**
     * Shared empty message; it is created and frozen before any Builder or parser exists, since
     * both start from it.
     */
    private static final ClientDetail DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ClientDetail();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ClientDetail getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built on the first GET_PARSER request; volatile so that the double-checked lock publishes a
     * fully built parser to other threads.
     */
    private static volatile Parser<ClientDetail> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<ClientDetail, Builder> implements ClientDetailOrBuilder {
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
                return new ClientDetail();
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
                ClientDetail other = (ClientDetail) arg1;
                // For a merge, the visitor is told whether each side's name is non-empty, so a
                // non-empty name in other replaces this one and an empty one leaves it as it is.
                name = visitor.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                // Either side may be null here, which means that side never set the nested
                // message.
                detail = visitor.visitMessage(detail, other.detail);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (field << 3) | type; 0
                        // means the end of the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 = (1 << 3) | 2: field 1, length-delimited, which is the name
                            // string; invalid UTF-8 makes the read throw.
                            case 10: {
                                java.lang.String s = input.readStringRequireUtf8();

                                name = s;
                                break;
                            }
                            // Tag 18 = (2 << 3) | 2. If detail already holds a value, the new one
                            // is merged into a builder of the old one, so a field that appears
                            // twice on the wire is combined rather than replaced.
                            case 18: {
                                fun.calrania.thanos.sdk.comms.KeyValueMessage.Builder subBuilder = null;
                                if (detail != null) {
                                    subBuilder = detail.toBuilder();
                                }
                                detail = input.readMessage(fun.calrania.thanos.sdk.comms.KeyValueMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(detail);
                                    detail = subBuilder.buildPartial();
                                }

                                break;
                            }
                            default: {
                                // Unknown tags are skipped and not kept; skipField returns false
                                // on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions that carry this partly filled
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // Plain I/O failures are wrapped in the protobuf exception type first, so
                        // callers see only one kind of failure.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Also reached once a stream merge finishes.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The second null check inside the lock stops two threads from each building a
                // parser.
                if (PARSER == null) {
                    synchronized (ClientDetail.class) {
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
     * Starts empty rather than null, so the isEmpty checks in VISIT, writeTo and getSerializedSize
     * need no null guard.
     */
    private java.lang.String name = "";

    /**
     * Null means unset; getDetail hides this from callers.
     */
    private fun.calrania.thanos.sdk.comms.KeyValueMessage detail;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty name is omitted, so a message with both fields unset serializes to zero bytes.
        if (!name.isEmpty()) {
            output.writeString(1, getName());
        }
        if (detail != null) {
            output.writeMessage(2, getDetail());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed. A cached value is returned as it stands, so the fields must
        // not change once this has run.
        if (size != -1) return size;

        size = 0;
        if (!name.isEmpty()) {
            // Example: a 3-byte ASCII name costs 1 tag byte + 1 length byte + 3 = 5 bytes.
            size += CodedOutputStream
                    .computeStringSize(1, getName());
        }
        if (detail != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getDetail());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public java.lang.String getName() {
        return name;
    }

    public fun.calrania.thanos.sdk.comms.KeyValueMessage getDetail() {
        // Never returns null. An unset detail reads as the shared empty KeyValueMessage, so a
        // presence test must use the field itself, as writeTo does.
        return detail == null ? fun.calrania.thanos.sdk.comms.KeyValueMessage.getDefaultInstance() : detail;
    }

}
