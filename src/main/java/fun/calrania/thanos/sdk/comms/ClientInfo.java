/*
 * Protobuf-lite message with three string fields: name (field 1), version (field 2) and platform
 * (field 3), each defaulting to the empty string. Messages are built through Builder, which copies
 * the shared default instance before its first write. The protobuf runtime drives creation,
 * merging, parsing and parser lookup through dynamicMethod. writeTo and getSerializedSize skip
 * empty fields, so an empty string and an unset field look the same on the wire.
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
 * Reply to a translateV2 request: the language (name), the word (version) and its detail (platform).
 */
public final class ClientInfo extends GeneratedMessageLite<ClientInfo, ClientInfo.Builder> implements ClientInfoOrBuilder {
    private ClientInfo() {
    }

    /**
     * Shared by every Builder as its starting point and by the parser; it is frozen right after
     * construction so that no caller can change it.
     */
    private static final ClientInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new ClientInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ClientInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created on the first GET_PARSER request and then reused; volatile for the double-checked
     * lock in that case.
     */
    private static volatile Parser<ClientInfo> PARSER;

    public static Parser<ClientInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ClientInfo, Builder> implements ClientInfoOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setName(String value) {
            // Copies the message first if the builder still shares it, so that neither the default
            // instance nor an already built message is changed.
            copyOnWrite();
            instance.setName(value);
            return this;
        }

        public Builder setVersion(String value) {
            copyOnWrite();
            instance.setVersion(value);
            return this;
        }

        public Builder setPlatform(String value) {
            copyOnWrite();
            instance.setPlatform(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // The protobuf runtime calls this with an operation code; each case serves one operation.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ClientInfo();
            }
            case IS_INITIALIZED: {
                // There are no required fields, so every message counts as initialized and any
                // non-null answer does.
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // All fields are immutable strings, so there is nothing to freeze.
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ClientInfo other = (ClientInfo) arg1;
                // The non-empty flags tell the visitor which side holds a set value; an empty
                // string is treated as unset.
                name = visitor.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                version = visitor.visitString(!version.isEmpty(), version, !other.version.isEmpty(), other.version);
                platform = visitor.visitString(!platform.isEmpty(), platform, !other.platform.isEmpty(), other.platform);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag is the field number times eight plus wire type 2
                        // (length-delimited): field 1 gives 10, field 2 gives 18, field 3 gives
                        // 26. A tag of 0 means the input has ended.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // A string that is not valid UTF-8 throws
                                // InvalidProtocolBufferException, which is handled below.
                                name = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                version = input.readStringRequireUtf8();
                                break;
                            }
                            case 26: {
                                platform = input.readStringRequireUtf8();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped so that newer senders can add fields;
                                // skipField returns false at an end-group tag, which ends parsing.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Wrapped as unchecked because dynamicMethod declares no checked
                        // exceptions; the fields read so far stay attached as the unfinished
                        // message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // The parse loop falls through to here; the parsed values live in this instance,
                // not in the returned default.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (ClientInfo.class) {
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

    private String name = "";

    private String version = "";

    private String platform = "";

    /**
     * Writes only non-empty fields, in field-number order; an all-empty message serializes to zero
     * bytes.
     */
    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!name.isEmpty()) {
            output.writeString(1, name);
        }
        if (!version.isEmpty()) {
            output.writeString(2, version);
        }
        if (!platform.isEmpty()) {
            output.writeString(3, platform);
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize is -1 until computed. name "ab" alone gives 1 tag byte, 1 length
        // byte and 2 data bytes, so 4.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!name.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, name);
        }
        if (!version.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, version);
        }
        if (!platform.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, platform);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getPlatform() {
        return platform;
    }

    private void setName(String value) {
        // Null is rejected because the empty string already stands for unset; the other setters
        // apply the same rule.
        if (value == null) {
            throw new NullPointerException();
        }
        name = value;
    }

    private void setVersion(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        version = value;
    }

    private void setPlatform(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        platform = value;
    }
}
