package fun.calrania.thanos.sdk.comms;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * A frame request with a point: the DeviceConfig carrying the frame, and the point (metadata)
 * the request is about.
 */
public final class RouteInfo extends GeneratedMessageLite<RouteInfo, RouteInfo.Builder> implements RouteInfoOrBuilder {
    private RouteInfo() {
    }

    private static final RouteInfo DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new RouteInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static RouteInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<RouteInfo> PARSER;

    public static Parser<RouteInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<RouteInfo, Builder> implements RouteInfoOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setEndpoint(DeviceConfig value) {
            copyOnWrite();
            instance.setEndpoint(value);
            return this;
        }

        public Builder setMetadata(Location value) {
            copyOnWrite();
            instance.setMetadata(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new RouteInfo();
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
                RouteInfo other = (RouteInfo) arg1;
                endpoint = visitor.visitMessage(endpoint, other.endpoint);
                metadata = visitor.visitMessage(metadata, other.metadata);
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
                                DeviceConfig.DeviceConfigBuilder subBuilder = null;
                                if (endpoint != null) {
                                    subBuilder = endpoint.toBuilder();
                                }
                                endpoint = input.readMessage(DeviceConfig.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(endpoint);
                                    endpoint = subBuilder.buildPartial();
                                }
                                break;
                            }
                            case 18: {
                                Location.Builder subBuilder = null;
                                if (metadata != null) {
                                    subBuilder = metadata.toBuilder();
                                }
                                metadata = input.readMessage(Location.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(metadata);
                                    metadata = subBuilder.buildPartial();
                                }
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
                    synchronized (RouteInfo.class) {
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

    private DeviceConfig endpoint;

    private Location metadata;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (endpoint != null) {
            output.writeMessage(1, getEndpoint());
        }
        if (metadata != null) {
            output.writeMessage(2, getMetadata());
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (endpoint != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getEndpoint());
        }
        if (metadata != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getMetadata());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public DeviceConfig getEndpoint() {
        return endpoint == null ? DeviceConfig.getDefaultInstance() : endpoint;
    }

    public Location getMetadata() {
        return metadata == null ? Location.getDefaultInstance() : metadata;
    }

    private void setEndpoint(DeviceConfig value) {
        if (value == null) {
            throw new NullPointerException();
        }
        endpoint = value;
    }

    private void setMetadata(Location value) {
        if (value == null) {
            throw new NullPointerException();
        }
        metadata = value;
    }
}
