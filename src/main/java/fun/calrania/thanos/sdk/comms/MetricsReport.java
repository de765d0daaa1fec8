/*
 * Pairs a string, label, in field 1 with a nested CharacterData message, details, in field 2, and
 * converts both to and from protobuf-lite wire format. Callers build one through
 * newBuilder().setLabel(..).setDetails(..), where each setter copies the builder's instance on
 * write and refuses null. Readers use getLabel and getDetails. Parsing runs through
 * dynamicMethod's MERGE_FROM_STREAM case, while writeTo and getSerializedSize emit the fields
 * again. An empty label is left off the wire, but details is written whenever it has been set,
 * even to an empty CharacterData.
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
 * One recognised item of a SearchResult: its text (label) and its corners (details, four Locations).
 */
public final class MetricsReport extends GeneratedMessageLite<MetricsReport, MetricsReport.Builder> implements MetricsReportOrBuilder {
    private MetricsReport() {
    }

    private static final MetricsReport DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new MetricsReport();
        // Frozen at class load, with an empty label and null details, and shared by builders and
        // the parser.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static MetricsReport getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case under double-checked locking; volatile publishes it to
     * other threads.
     */
    private static volatile Parser<MetricsReport> PARSER;

    public static Parser<MetricsReport> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        // The builder copies the frozen default instance before its first change.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<MetricsReport, Builder> implements MetricsReportOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setLabel(String value) {
            // copyOnWrite makes sure the builder changes an instance that no already built report
            // shares.
            copyOnWrite();
            instance.setLabel(value);
            return this;
        }

        public Builder setDetails(CharacterData value) {
            copyOnWrite();
            instance.setDetails(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new MetricsReport();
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
                MetricsReport other = (MetricsReport) arg1;
                // A label counts as present only when it is not empty, so an empty label in the
                // other message never counts as set.
                label = visitor.visitString(!label.isEmpty(), label, !other.label.isEmpty(), other.label);
                // details is passed as a message, where null means unset, and the visitor decides
                // how the two are combined.
                details = visitor.visitMessage(details, other.details);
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
                            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2);
                            // readStringRequireUtf8 rejects invalid UTF-8, and a repeated label
                            // overwrites the earlier one.
                            case 10: {
                                label = input.readStringRequireUtf8();
                                break;
                            }
                            // Tag 18 is field 2 with the length-delimited wire type (2 << 3 | 2),
                            // the nested CharacterData.
                            case 18: {
                                CharacterData.Builder subBuilder = null;
                                // If details already holds a message, from an earlier field-2
                                // occurrence or from earlier content, it is kept in a builder so
                                // the new message is merged into it instead of replacing it.
                                if (details != null) {
                                    subBuilder = details.toBuilder();
                                }
                                details = input.readMessage(CharacterData.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    // mergeFrom lays the new message's set fields over the old
                                    // ones; buildPartial gives the result without an
                                    // initialization check.
                                    subBuilder.mergeFrom(details);
                                    details = subBuilder.buildPartial();
                                }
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
                        // report.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // Also reached after a merge; the parsed values stay in this instance's fields.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (MetricsReport.class) {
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

    private String label = "";

    /**
     * Null means unset; getDetails turns null into CharacterData's default instance, so its
     * callers cannot tell unset details from empty ones.
     */
    private CharacterData details;

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!label.isEmpty()) {
            output.writeString(1, label);
        }
        // Presence decides, not content: details set to an empty CharacterData is still written as
        // a zero-length field 2.
        if (details != null) {
            output.writeMessage(2, getDetails());
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached size is returned.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!label.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, label);
        }
        if (details != null) {
            // An empty CharacterData still costs 2 bytes here, one tag byte and one zero length
            // byte.
            size += CodedOutputStream
                    .computeMessageSize(2, getDetails());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getLabel() {
        return label;
    }

    public CharacterData getDetails() {
        // Never returns null, so callers can read the corners without a null check.
        return details == null ? CharacterData.getDefaultInstance() : details;
    }

    private void setLabel(String value) {
        // Null is refused before the field changes; to clear the label, pass "", which writeTo
        // then leaves out.
        if (value == null) {
            throw new NullPointerException();
        }
        label = value;
    }

    private void setDetails(CharacterData value) {
        // Null is refused, so once details has been set through the builder it cannot be unset
        // again.
        if (value == null) {
            throw new NullPointerException();
        }
        details = value;
    }
}
