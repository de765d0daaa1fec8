/*
 * Protocol Buffers lite message with two string fields, name (field 1) and credential (field 2),
 * both starting as the empty string. The Builder copies its instance on the first write and then
 * sets values through private setters that reject null. dynamicMethod answers the base class's
 * requests to create, merge, parse and freeze the message, and parsing stores each string as read.
 * writeTo skips empty strings and getSerializedSize counts the same fields, caching the total
 * after the first call.
 */
package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A book resource provider: its name and credential.
 */
public final class ProviderInfo extends GeneratedMessageLite<ProviderInfo, ProviderInfo.Builder> implements ProviderInfoOrBuilder {
    private ProviderInfo() {
    }

    /**
     * Shared empty message that every Builder starts from and the parser is built around.
     */
    private static final ProviderInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ProviderInfo();
        // Made immutable at class load because every caller receives this same instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ProviderInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Built on the first GET_PARSER request; volatile for safe publication across threads.
     */
    private static volatile Parser<ProviderInfo> PARSER;

    public static Parser<ProviderInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ProviderInfo, Builder> implements ProviderInfoOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite comes first so an already built message is not changed; null throws
         * NullPointerException.
         */
        public Builder setName(String value) {
            copyOnWrite();
            instance.setName(value);
            return this;
        }

        /**
         * Same copy-then-set rule as setName; an empty credential is not written on the wire.
         */
        public Builder setCredential(String value) {
            copyOnWrite();
            instance.setCredential(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ProviderInfo();
            }
            // A non-null answer reports the message as initialized, since no field is required.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Nothing to freeze: both fields are immutable strings.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ProviderInfo other = (ProviderInfo) arg1;
                // Presence is inferred from non-empty content, so an empty name counts as unset.
                name = visitor.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                credential = visitor.visitString(!credential.isEmpty(), credential, !other.credential.isEmpty(), other.credential);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Runs until readTag returns 0 at the end of input or skipField meets an end-group
                // tag.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Tag 10 is (1 << 3) | 2; invalid UTF-8 fails the parse with
                                // InvalidProtocolBufferException.
                                name = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                // Tag 18 is (2 << 3) | 2; a repeated field 2 keeps only the last
                                // value read.
                                credential = input.readStringRequireUtf8();
                                break;
                            }
                            default: {
                                // Unrecognized fields are skipped and not stored.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Rethrown unchecked with the partly parsed message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Parsing falls through to here; the parsed values live in this instance, not in
                // the returned default instance.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking so concurrent first callers share one parser.
                if (PARSER == null) {
                    synchronized (ProviderInfo.class) {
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
     * Never null, because setName rejects null.
     */
    private String name = "";

    private String credential = "";

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // An empty string is not written, so it cannot be told apart from an unset field after a
        // round trip.
        if (!name.isEmpty()) {
            output.writeString(1, name);
        }
        if (!credential.isEmpty()) {
            output.writeString(2, credential);
        }
    }

    @Override
    public int getSerializedSize() {
        // For example, name "ab" costs computeStringSize(1, "ab") = 4 bytes: one tag byte, one
        // length byte and two data bytes; the total is cached after the first call.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!name.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, name);
        }
        if (!credential.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, credential);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getName() {
        // Returns the empty string, never null, when the field is unset.
        return name;
    }

    public String getCredential() {
        return credential;
    }

    private void setName(String value) {
        // Null is rejected here, the only path by which the builder changes name.
        if (value == null) {
            throw new NullPointerException();
        }
        name = value;
    }

    private void setCredential(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        credential = value;
    }
}
