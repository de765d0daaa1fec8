/*
 * Defines a protobuf-lite message with one nested KeyValueMessage field, token, at field number 1.
 * dynamicMethod answers the GeneratedMessageLite runtime's requests to build instances and
 * builders, merge, parse a stream and supply a parser that is made once. writeTo and
 * getSerializedSize emit or measure the token only when it is set. getToken hides an unset field
 * behind the shared empty KeyValueMessage. The frozen default instance is the starting point for
 * every Builder and for the parser.
 */
package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class ClientToken extends GeneratedMessageLite<ClientToken, ClientToken.Builder> implements ClientTokenOrBuilder {
    private ClientToken() {
    }

    /**
     * Frozen empty instance; builders and the parser are both derived from it.
     */
    private static final ClientToken DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ClientToken();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ClientToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built on the first GET_PARSER request; volatile so the double-checked lock publishes a fully
     * built parser.
     */
    private static volatile Parser<ClientToken> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<ClientToken, Builder> implements ClientTokenOrBuilder {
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
                return new ClientToken();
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
                ClientToken other = (ClientToken) arg1;
                // Either token may be null, which means that side never set it.
                token = visitor.visitMessage(token, other.token);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is (field << 3) | wire type; 0 means the end of the input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 = (1 << 3) | 2: the length-delimited token. If a token is
                            // already set, the new one is merged into a builder of it, so repeated
                            // occurrences are combined.
                            case 10: {
                                fun.calrania.thanos.sdk.comms.KeyValueMessage.Builder subBuilder = null;
                                if (token != null) {
                                    subBuilder = token.toBuilder();
                                }
                                token = input.readMessage(fun.calrania.thanos.sdk.comms.KeyValueMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(token);
                                    token = subBuilder.buildPartial();
                                }

                                break;
                            }
                            default: {
                                // Unknown fields are skipped and lost; a false return from
                                // skipField (an end-group tag) ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors become unchecked exceptions that carry this partly filled
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        // I/O failures are wrapped in InvalidProtocolBufferException before being
                        // rethrown unchecked.
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Also reached when a stream merge finishes.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the second check inside the lock stops a second parser
                // from being built.
                if (PARSER == null) {
                    synchronized (ClientToken.class) {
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
     * Null means unset; getToken returns the empty default in that case.
     */
    private fun.calrania.thanos.sdk.comms.KeyValueMessage token;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An unset token writes nothing, so the default instance serializes to zero bytes.
        if (token != null) {
            output.writeMessage(1, getToken());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        // -1 means not yet computed; the cached value is reused as it stands, so the token must
        // not change afterwards.
        if (size != -1) return size;

        size = 0;
        if (token != null) {
            // Example: a token whose own encoding is 4 bytes costs 1 tag byte + 1 length byte + 4
            // = 6 bytes.
            size += CodedOutputStream
                    .computeMessageSize(1, getToken());
        }
        memoizedSerializedSize = size;
        return size;
    }


    public fun.calrania.thanos.sdk.comms.KeyValueMessage getToken() {
        // Never returns null; check the field itself to tell whether a token was set.
        return token == null ? fun.calrania.thanos.sdk.comms.KeyValueMessage.getDefaultInstance() : token;
    }

}
