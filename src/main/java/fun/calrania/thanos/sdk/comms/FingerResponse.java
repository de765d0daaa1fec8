/*
 * Carries a repeated list of SearchResult messages in field 1 and converts it to and from
 * protobuf-lite wire format. Callers build one with newBuilder().addPages(...), where each add
 * copies the builder's instance on write and then appends to the private list. Readers use
 * getPagesCount and getPages by index. Parsing runs through dynamicMethod's MERGE_FROM_STREAM
 * case, which appends every field-1 message in wire order, while writeTo and getSerializedSize
 * walk the same list. Once makeImmutable has frozen the list, any add first swaps in a mutable
 * copy.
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
 * Reply to a finger or sentence request: its results (pages), the first one being used.
 */
public final class FingerResponse extends GeneratedMessageLite<FingerResponse, FingerResponse.Builder> implements FingerResponseOrBuilder {
    private FingerResponse() {
    }

    private static final FingerResponse DEFAULT_INSTANCE;

    static {
        // Built and frozen at class load so every builder, parser and getDefaultInstance caller
        // can share it unchanged.
        DEFAULT_INSTANCE = new FingerResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static FingerResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Created lazily in the GET_PARSER case under double-checked locking; volatile publishes the
     * finished parser to other threads.
     */
    private static volatile Parser<FingerResponse> PARSER;

    public static Parser<FingerResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        // toBuilder on the frozen default instance gives a builder that copies it before its first
        // change.
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<FingerResponse, Builder> implements FingerResponseOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder addPages(SearchResult value) {
            // copyOnWrite makes sure the builder edits an instance that no already built message
            // shares.
            copyOnWrite();
            instance.addPages(value);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new FingerResponse();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // After this, addPages and parsing must copy the list before they add to it.
                pages.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                FingerResponse other = (FingerResponse) arg1;
                // The visitor passed in decides how this list and the other message's list are
                // combined.
                pages = visitor.visitList(pages, other.pages);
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
                            // each occurrence is one SearchResult, appended so that wire order
                            // becomes page order.
                            case 10: {
                                if (!pages.isModifiable()) {
                                    pages = GeneratedMessageLite.mutableCopy(pages);
                                }
                                pages.add(input.readMessage(SearchResult.parser(), extensionRegistry));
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
                // Also reached after a merge; the parsed pages stay in this instance, not in the
                // returned object.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                if (PARSER == null) {
                    synchronized (FingerResponse.class) {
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
     * Starts as the shared empty list, which cannot be changed; both addPages and parsing replace
     * it with a mutable copy before the first add.
     */
    private Internal.ProtobufList<SearchResult> pages = emptyProtobufList();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < pages.size(); i++) {
            // Each page is written as its own field-1 message in list order, so parsing the output
            // gives the pages back in the same order.
            output.writeMessage(1, pages.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means not yet computed; after the first call the cached size is returned without
        // walking the pages again.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < pages.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, pages.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public int getPagesCount() {
        return pages.size();
    }

    public SearchResult getPages(int index) {
        // Delegates to List.get, so an index below 0 or at least getPagesCount() throws
        // IndexOutOfBoundsException; for example, getPages(0) on a reply with no pages throws.
        return pages.get(index);
    }

    private void addPages(SearchResult value) {
        // A null page is refused before the list is touched, so a failed add leaves the list
        // unchanged.
        if (value == null) {
            throw new NullPointerException();
        }
        if (!pages.isModifiable()) {
            pages = GeneratedMessageLite.mutableCopy(pages);
        }
        pages.add(value);
    }
}
