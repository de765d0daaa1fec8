/*
 * Holds the token, secret and expiresIn fields of a token reply as a protobuf-lite message, and
 * converts them to and from the wire format. Builder setters call copyOnWrite before changing the
 * builder's instance, so a message that was already built keeps its values. The library sends
 * parsing, merging, builder creation and default lookup through dynamicMethod. Fields left at
 * their default (an empty string or zero) are neither written nor counted in the size, so writeTo
 * and getSerializedSize must skip the same cases.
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
 * Reply to a token request: the token, its secret and its lifetime in seconds (expiresIn).
 */
public final class TokenResponse extends GeneratedMessageLite<TokenResponse, TokenResponse.Builder> implements TokenResponseOrBuilder {
    /**
     * Private, so instances come only from the default instance, a builder or the parser
     * (NEW_MUTABLE_INSTANCE).
     */
    private TokenResponse() {
    }

    private static final TokenResponse DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TokenResponse();
        // Freezes the shared default, because every builder starts from it and must copy it before
        // writing.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static TokenResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created on the first GET_PARSER request. It is volatile so the double-checked locking below
     * hands other threads a fully built parser.
     */
    private static volatile Parser<TokenResponse> PARSER;

    public static Parser<TokenResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TokenResponse, Builder> implements TokenResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setToken(String value) {
            // Copies the instance first if it may be shared, so a message returned by an earlier
            // build is not changed.
            copyOnWrite();
            instance.setToken(value);
            return this;
        }

        public Builder setSecret(String value) {
            copyOnWrite();
            instance.setSecret(value);
            return this;
        }

        public Builder setExpiresIn(int value) {
            copyOnWrite();
            instance.setExpiresIn(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Protobuf-lite reaches every generic operation through this one method and picks the
        // operation by the method constant.
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TokenResponse();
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
            // Merges other into this message one field at a time; each boolean tells the visitor
            // whether that side holds a non-default value.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TokenResponse other = (TokenResponse) arg1;
                token = visitor.visitString(!token.isEmpty(), token, !other.token.isEmpty(), other.token);
                secret = visitor.visitString(!secret.isEmpty(), secret, !other.secret.isEmpty(), other.secret);
                expiresIn = visitor.visitInt(expiresIn != 0, expiresIn, other.expiresIn != 0, other.expiresIn);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag packs the field number and wire type as (field << 3) | type: 10 is
                        // field 1 length-delimited (1·8+2), 18 is field 2 (2·8+2), and 24 is field
                        // 3 as a varint (3·8+0). A tag of 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // Invalid UTF-8 makes this read throw
                                // InvalidProtocolBufferException, which is caught below.
                                token = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                secret = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                expiresIn = input.readInt32();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped, not rejected. skipField returns
                                // false on an end-group tag, and that also ends this message.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave the loop as unchecked exceptions that carry the
                        // partly filled message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // This case is also reached by falling through from MERGE_FROM_STREAM once its
                // loop ends.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // The unlocked read avoids taking a lock once the parser exists; the second check
                // under the lock keeps two racing threads from each creating one.
                if (PARSER == null) {
                    synchronized (TokenResponse.class) {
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
     * Proto3 defaults: an empty string or zero counts as unset and is never written.
     */
    private String token = "";

    private String secret = "";

    private int expiresIn;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!token.isEmpty()) {
            output.writeString(1, token);
        }
        if (!secret.isEmpty()) {
            output.writeString(2, secret);
        }
        if (expiresIn != 0) {
            output.writeInt32(3, expiresIn);
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not been computed yet; later calls return the cached
        // total without walking the fields.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        // A string field costs a tag byte, a length varint and its UTF-8 bytes, so a token of
        // "abc" adds 1 + 1 + 3 = 5.
        if (!token.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, token);
        }
        if (!secret.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, secret);
        }
        if (expiresIn != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, expiresIn);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getToken() {
        return token;
    }

    public String getSecret() {
        return secret;
    }

    public int getExpiresIn() {
        return expiresIn;
    }

    private void setToken(String value) {
        // Null is rejected here, so the builder's setter throws before the field changes.
        if (value == null) {
            throw new NullPointerException();
        }
        token = value;
    }

    private void setSecret(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        secret = value;
    }

    private void setExpiresIn(int value) {
        expiresIn = value;
    }
}
