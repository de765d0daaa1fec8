/*
 * Holds two float coordinates, x as field 1 and y as field 2, and converts them to and from
 * protobuf-lite wire format. Callers build one with newBuilder().setX(..).setY(..), and each
 * setter copies the builder's instance on write before it changes the private field. Readers use
 * getX and getY. Parsing runs through dynamicMethod's MERGE_FROM_STREAM case, while writeTo and
 * getSerializedSize emit the fields again and leave out any coordinate equal to zero, so a missing
 * coordinate reads back as 0.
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
 * A point: x and y, in frame pixels. Used for touch points, centers and corners.
 */
public final class Location extends GeneratedMessageLite<Location, Location.Builder> implements LocationOrBuilder {
    private Location() {
    }

    private static final Location DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new Location();
        // Frozen at class load; both coordinates stay 0F, so it serializes to zero bytes.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static Location getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case under double-checked locking; volatile publishes it to
     * other threads.
     */
    private static volatile Parser<Location> PARSER;

    public static Parser<Location> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Location, Builder> implements LocationOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setX(float value) {
            // copyOnWrite makes sure the builder changes an instance that no already built
            // Location shares.
            copyOnWrite();
            instance.setX(value);
            return this;
        }

        public Builder setY(float value) {
            copyOnWrite();
            instance.setY(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Location();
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
                Location other = (Location) arg1;
                // A coordinate counts as set only when it is not equal to 0F; -0F also compares
                // equal to 0F, so it is treated as unset too.
                x = visitor.visitFloat(x != 0F, x, other.x != 0F, other.x);
                y = visitor.visitFloat(y != 0F, y, other.y != 0F, other.y);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 13 is field 1 with the 32-bit wire type (1 << 3 | 5), read as a
                            // 4-byte float; if the field repeats, the last value wins.
                            case 13: {
                                x = input.readFloat();
                                break;
                            }
                            // Tag 21 is field 2 with the same 32-bit wire type (2 << 3 | 5).
                            case 21: {
                                y = input.readFloat();
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; skipField returns false
                                // on an end-group tag, which also stops reading.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors leave as unchecked exceptions that carry this partly filled
                        // point.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Also reached after a merge; the parsed coordinates stay in this instance's
                // fields.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (Location.class) {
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
     * Defaults to 0F, which also means "not set" on the wire.
     */
    private float x;

    private float y;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Both 0F and -0F skip the write, so -0F reads back as 0F; NaN is never equal to 0F and so
        // is always written.
        if (x != 0F) {
            output.writeFloat(1, x);
        }
        if (y != 0F) {
            output.writeFloat(2, y);
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached size is returned.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (x != 0F) {
            // Each coordinate that is present costs 5 bytes, one tag byte plus four value bytes,
            // so a point with x = 3 and y = 4 serializes to 10 bytes.
            size += CodedOutputStream
                    .computeFloatSize(1, x);
        }
        if (y != 0F) {
            size += CodedOutputStream
                    .computeFloatSize(2, y);
        }
        memoizedSerializedSize = size;
        return size;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    /**
     * Reached only through Builder.setX after copyOnWrite; any float is accepted, including NaN
     * and infinity.
     */
    private void setX(float value) {
        x = value;
    }

    private void setY(float value) {
        y = value;
    }
}
