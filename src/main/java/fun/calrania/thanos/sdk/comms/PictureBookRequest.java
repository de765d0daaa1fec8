/*
 * Protocol Buffers lite message with six fields: config (1, a DeviceConfig), bookId (2), page (3,
 * int32), language (4), strict (5, bool) and keywords (6, repeated string). The Builder copies its
 * instance on first write, then calls the private setters, which reject null strings.
 * dynamicMethod serves the base class's create, merge, parse and freeze requests, and freezing
 * also locks the keywords list. writeTo and getSerializedSize must agree field by field: both skip
 * a field holding its default value, so an empty string, page 0, strict false and an unset config
 * never reach the wire. The computed size is cached after the first call.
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
 * A picture book request: the frame (config), the book and page, the language, whether to match
 * strictly, and the keywords.
 */
public final class PictureBookRequest extends GeneratedMessageLite<PictureBookRequest, PictureBookRequest.Builder> implements PictureBookRequestOrBuilder {
    private PictureBookRequest() {
    }

    /**
     * Empty shared message that seeds every Builder and the parser.
     */
    private static final PictureBookRequest DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new PictureBookRequest();
        // Goes through MAKE_IMMUTABLE, which also freezes the keywords list of the shared
        // instance.
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static PictureBookRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PictureBookRequest> PARSER;

    public static Parser<PictureBookRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<PictureBookRequest, Builder> implements PictureBookRequestOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        /**
         * copyOnWrite keeps a message already returned by build from seeing this change; null
         * throws NullPointerException.
         */
        public Builder setConfig(DeviceConfig value) {
            copyOnWrite();
            instance.setConfig(value);
            return this;
        }

        /**
         * An empty bookId is accepted but is written as if unset.
         */
        public Builder setBookId(String value) {
            copyOnWrite();
            instance.setBookId(value);
            return this;
        }

        /**
         * Page 0 is indistinguishable from an unset page, because writeTo omits it.
         */
        public Builder setPage(int value) {
            copyOnWrite();
            instance.setPage(value);
            return this;
        }

        public Builder setLanguage(String value) {
            copyOnWrite();
            instance.setLanguage(value);
            return this;
        }

        /**
         * Only true is sent; false is the wire default and is omitted.
         */
        public Builder setStrict(boolean value) {
            copyOnWrite();
            instance.setStrict(value);
            return this;
        }

        /**
         * Replaces the whole keyword list rather than appending to it.
         */
        public Builder setKeywords(Iterable<? extends String> values) {
            copyOnWrite();
            instance.setKeywords(values);
            return this;
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new PictureBookRequest();
            }
            // A non-null result reports the message as initialized; no field is required.
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                // Freezing the list makes later adds to it throw, which protects a built message
                // and the shared default instance.
                keywords.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            // Scalar fields have no presence flag, so a field counts as set only when it holds a
            // non-default value: page 0 or an empty bookId is treated as absent, and strict passes
            // its own value as its presence.
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                PictureBookRequest other = (PictureBookRequest) arg1;
                config = visitor.visitMessage(config, other.config);
                bookId = visitor.visitString(!bookId.isEmpty(), bookId, !other.bookId.isEmpty(), other.bookId);
                page = visitor.visitInt(page != 0, page, other.page != 0, other.page);
                language = visitor.visitString(!language.isEmpty(), language, !other.language.isEmpty(), other.language);
                strict = visitor.visitBoolean(strict, strict, other.strict, other.strict);
                // The visitor combines both keyword lists, so a merge can add to the repeated
                // field rather than replace it.
                keywords = visitor.visitList(keywords, other.keywords);
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Reads tags until the end of input (tag 0) or an end-group tag ends the message.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2, (1 << 3) | 2; an earlier config
                            // is merged with the new one through a builder instead of being
                            // replaced.
                            case 10: {
                                DeviceConfig.DeviceConfigBuilder subBuilder = null;
                                if (config != null) {
                                    subBuilder = config.toBuilder();
                                }
                                config = input.readMessage(DeviceConfig.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(config);
                                    config = subBuilder.buildPartial();
                                }
                                break;
                            }
                            case 18: {
                                // Tag 18 is (2 << 3) | 2; readStringRequireUtf8 rejects bytes that
                                // are not valid UTF-8.
                                bookId = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                // Tag 24 is (3 << 3) | 0, a varint, so a negative page still reads
                                // back as the same int.
                                page = input.readInt32();
                                break;
                            }
                            case 34: {
                                // Tag 34 is (4 << 3) | 2, the language string.
                                language = input.readStringRequireUtf8();
                                break;
                            }
                            case 40: {
                                // Tag 40 is (5 << 3) | 0, a varint read as a boolean.
                                strict = input.readBool();
                                break;
                            }
                            case 50: {
                                // Tag 50 is (6 << 3) | 2; each occurrence appends one keyword, so
                                // two field 6 records give a list of two.
                                String s = input.readStringRequireUtf8();
                                // The starting list is the shared immutable empty list, so a
                                // mutable copy is made before the first add.
                                if (!keywords.isModifiable()) {
                                    keywords = GeneratedMessageLite.mutableCopy(keywords);
                                }
                                keywords.add(s);
                                break;
                            }
                            default: {
                                // Unknown fields are skipped and not kept; an end-group tag makes
                                // skipField return false and stops the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse errors are rethrown unchecked, carrying the partly parsed message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Fall through
            case GET_DEFAULT_INSTANCE: {
                // MERGE_FROM_STREAM falls through to here, so the merge returns the default
                // instance while the parsed fields stay in this instance.
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the volatile PARSER builds one parser even under
                // concurrent first calls.
                if (PARSER == null) {
                    synchronized (PictureBookRequest.class) {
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
     * Null marks field 1 as unset; getConfig returns DeviceConfig's default instance instead.
     */
    private DeviceConfig config;

    /**
     * The strings start empty and the setters reject null, so bookId and language are never null.
     */
    private String bookId = "";

    private int page;

    private String language = "";

    private boolean strict;

    /**
     * Begins as the shared empty list; parsing and setKeywords replace it with a mutable list
     * before adding.
     */
    private Internal.ProtobufList<String> keywords = emptyProtobufList();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order, each only when it differs from its default.
        if (config != null) {
            output.writeMessage(1, getConfig());
        }
        if (!bookId.isEmpty()) {
            output.writeString(2, bookId);
        }
        if (page != 0) {
            output.writeInt32(3, page);
        }
        if (!language.isEmpty()) {
            output.writeString(4, language);
        }
        if (strict) {
            output.writeBool(5, strict);
        }
        // Each keyword becomes its own field 6 record, empty strings included, so the list order
        // and length survive a round trip.
        for (int i = 0; i < keywords.size(); i++) {
            output.writeString(6, keywords.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        // -1 means the size has not been computed; any other value is returned as is.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (config != null) {
            size += CodedOutputStream
                    .computeMessageSize(1, getConfig());
        }
        if (!bookId.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, bookId);
        }
        // For example, page 3 adds 2 bytes (one tag byte, one varint byte), while page -1 adds 11,
        // because a negative int32 is encoded as a 10-byte varint.
        if (page != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, page);
        }
        if (!language.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(4, language);
        }
        if (strict) {
            size += CodedOutputStream
                    .computeBoolSize(5, strict);
        }
        // Must count exactly the records writeTo emits, one per keyword.
        for (int i = 0; i < keywords.size(); i++) {
            size += CodedOutputStream
                    .computeStringSize(6, keywords.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public DeviceConfig getConfig() {
        // Never null, so an unset config reads the same as an empty one.
        return config == null ? DeviceConfig.getDefaultInstance() : config;
    }

    public String getBookId() {
        return bookId;
    }

    public int getPage() {
        return page;
    }

    public String getLanguage() {
        return language;
    }

    public boolean getStrict() {
        return strict;
    }

    public List<String> getKeywordsList() {
        // Returns the internal list itself, not a copy.
        return keywords;
    }

    private void setConfig(DeviceConfig value) {
        if (value == null) {
            throw new NullPointerException();
        }
        config = value;
    }

    private void setBookId(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        bookId = value;
    }

    /**
     * No range check; any int is stored, including negatives.
     */
    private void setPage(int value) {
        page = value;
    }

    private void setLanguage(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        language = value;
    }

    private void setStrict(boolean value) {
        strict = value;
    }

    /**
     * Starts from a new mutable list, so earlier keywords are discarded; a null element throws
     * NullPointerException and leaves keywords holding only the elements before it.
     */
    private void setKeywords(Iterable<? extends String> values) {
        keywords = GeneratedMessageLite.mutableCopy(GeneratedMessageLite.<String>emptyProtobufList());
        for (String value : values) {
            if (value == null) {
                throw new NullPointerException();
            }
            keywords.add(value);
        }
    }
}
