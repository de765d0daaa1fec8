package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.util.List;

/**
 * A token request: the app name, the scan interval (timeout), the key and the providers.
 */
public final class TokenRequest extends GeneratedMessageLite<TokenRequest, TokenRequest.Builder> implements TokenRequestOrBuilder {
    private TokenRequest() {
    }

    private static final TokenRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new TokenRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static TokenRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<TokenRequest> PARSER;

    public static Parser<TokenRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<TokenRequest, Builder> implements TokenRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setAppName(String value) {
            copyOnWrite();
            instance.setAppName(value);
            return this;
        }

        public Builder setTimeout(int value) {
            copyOnWrite();
            instance.setTimeout(value);
            return this;
        }

        public Builder setKey(String value) {
            copyOnWrite();
            instance.setKey(value);
            return this;
        }

        public Builder setProviders(Iterable<? extends ProviderInfo> values) {
            copyOnWrite();
            instance.setProviders(values);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new TokenRequest();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                providers.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TokenRequest other = (TokenRequest) arg1;
                appName = visitor.visitString(!appName.isEmpty(), appName, !other.appName.isEmpty(), other.appName);
                timeout = visitor.visitInt(timeout != 0, timeout, other.timeout != 0, other.timeout);
                key = visitor.visitString(!key.isEmpty(), key, !other.key.isEmpty(), other.key);
                providers = visitor.visitList(providers, other.providers);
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
                            case 10: {
                                appName = input.readStringRequireUtf8();
                                break;
                            }
                            case 16: {
                                timeout = input.readInt32();
                                break;
                            }
                            case 26: {
                                key = input.readStringRequireUtf8();
                                break;
                            }
                            case 34: {
                                if (!providers.isModifiable()) {
                                    providers = GeneratedMessageLite.mutableCopy(providers);
                                }
                                providers.add(input.readMessage(ProviderInfo.parser(), extensionRegistry));
                                break;
                            }
                            default: {
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (TokenRequest.class) {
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

    private String appName = "";

    private int timeout;

    private String key = "";

    private Internal.ProtobufList<ProviderInfo> providers = emptyProtobufList();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!appName.isEmpty()) {
            output.writeString(1, appName);
        }
        if (timeout != 0) {
            output.writeInt32(2, timeout);
        }
        if (!key.isEmpty()) {
            output.writeString(3, key);
        }
        for (int i = 0; i < providers.size(); i++) {
            output.writeMessage(4, providers.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!appName.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, appName);
        }
        if (timeout != 0) {
            size += CodedOutputStream
                    .computeInt32Size(2, timeout);
        }
        if (!key.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(3, key);
        }
        for (int i = 0; i < providers.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, providers.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getAppName() {
        return appName;
    }

    public int getTimeout() {
        return timeout;
    }

    public String getKey() {
        return key;
    }

    public List<ProviderInfo> getProvidersList() {
        return providers;
    }

    private void setAppName(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        appName = value;
    }

    private void setTimeout(int value) {
        timeout = value;
    }

    private void setKey(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        key = value;
    }

    private void setProviders(Iterable<? extends ProviderInfo> values) {
        providers = GeneratedMessageLite.mutableCopy(GeneratedMessageLite.<ProviderInfo>emptyProtobufList());
        for (ProviderInfo value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            providers.add(value);
        }
    }
}
