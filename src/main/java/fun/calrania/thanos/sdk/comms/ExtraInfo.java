/*
 * Holds a repeated list of KeyValueMessage entries as a protobuf-lite message and converts it to
 * and from the wire format. Parsing enters through dynamicMethod's MERGE_FROM_STREAM case, which
 * appends every field-1 message to the entries list. writeTo and getSerializedSize emit the same
 * list back as field 1, in list order. A shared, frozen DEFAULT_INSTANCE is the prototype for
 * builders and for the parser, and makeImmutable freezes the list, so any code that adds entries
 * must first take a mutable copy.
 */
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
 * Extra key/value entries attached to a FrameResult.
 */
public final class ExtraInfo extends GeneratedMessageLite<ExtraInfo, ExtraInfo.Builder> implements ExtraInfoOrBuilder {
    private ExtraInfo() {
    }

    private static final ExtraInfo DEFAULT_INSTANCE;

    static {
        // Built once at class load and frozen at once, so getDefaultInstance callers, builders and
        // the parser can all share it without changing it.
        DEFAULT_INSTANCE = new ExtraInfo();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static ExtraInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case under double-checked locking; volatile makes the
     * finished parser visible to every thread.
     */
    private static volatile Parser<ExtraInfo> PARSER;

    public static Parser<ExtraInfo> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<ExtraInfo, Builder> implements ExtraInfoOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new ExtraInfo();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezing the list is why the parse loop below checks isModifiable and copies
                // before it adds.
                entries.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                ExtraInfo other = (ExtraInfo) arg1;
                // The visitor passed in decides how this list and the other message's list are
                // combined.
                entries = visitor.visitList(entries, other.entries);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // readTag returns 0 at the end of input, which is what ends the loop.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with the length-delimited wire type (1 << 3 | 2);
                            // each occurrence is one KeyValueMessage, appended so list order
                            // matches wire order.
                            case 10: {
                                // The field starts as the shared empty list, which cannot be
                                // changed, so the first parsed entry always triggers a copy.
                                if (!entries.isModifiable()) {
                                    entries = GeneratedMessageLite.mutableCopy(entries);
                                }
                                entries.add(input.readMessage(KeyValueMessage.parser(), extensionRegistry));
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
                // Also reached after a merge; the parsed data stays in this instance's fields, not
                // in the returned object.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (ExtraInfo.class) {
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

    private Internal.ProtobufList<KeyValueMessage> entries = emptyProtobufList();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Each entry is written as its own field-1 message, so parsing the output rebuilds the
        // same entries in the same order.
        for (int i = 0; i < entries.size(); i++) {
            output.writeMessage(1, entries.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until the first computation; after that the cached value
        // is returned even if the list changed since.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < entries.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, entries.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    /**
     * Returns the live field list, not a copy; once makeImmutable has run, the list refuses
     * changes.
     */
    public List<KeyValueMessage> getEntriesList() {
        return entries;
    }
}
