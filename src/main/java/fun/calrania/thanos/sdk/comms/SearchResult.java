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
 * One result of a finger or sentence request: its title, url, the focused item index (count) and
 * its items (pages).
 */
public final class SearchResult extends GeneratedMessageLite<SearchResult, SearchResult.Builder> implements SearchResultOrBuilder {
    private SearchResult() {
    }

    private static final SearchResult DEFAULT_INSTANCE;

    static {
        DEFAULT_INSTANCE = new SearchResult();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public static SearchResult getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<SearchResult> PARSER;

    public static Parser<SearchResult> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static final class Builder extends GeneratedMessageLite.Builder<SearchResult, Builder> implements SearchResultOrBuilder {
        private Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setTitle(String value) {
            copyOnWrite();
            instance.setTitle(value);
            return this;
        }

        public Builder setUrl(String value) {
            copyOnWrite();
            instance.setUrl(value);
            return this;
        }

        public Builder setCount(int value) {
            copyOnWrite();
            instance.setCount(value);
            return this;
        }

        public Builder addPages(MetricsReport value) {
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
                return new SearchResult();
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                pages.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                SearchResult other = (SearchResult) arg1;
                title = visitor.visitString(!title.isEmpty(), title, !other.title.isEmpty(), other.title);
                url = visitor.visitString(!url.isEmpty(), url, !other.url.isEmpty(), other.url);
                count = visitor.visitInt(count != 0, count, other.count != 0, other.count);
                pages = visitor.visitList(pages, other.pages);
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
                                title = input.readStringRequireUtf8();
                                break;
                            }
                            case 18: {
                                url = input.readStringRequireUtf8();
                                break;
                            }
                            case 24: {
                                count = input.readInt32();
                                break;
                            }
                            case 34: {
                                if (!pages.isModifiable()) {
                                    pages = GeneratedMessageLite.mutableCopy(pages);
                                }
                                pages.add(input.readMessage(MetricsReport.parser(), extensionRegistry));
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
                    synchronized (SearchResult.class) {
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

    private String title = "";

    private String url = "";

    private int count;

    private Internal.ProtobufList<MetricsReport> pages = emptyProtobufList();

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        if (!title.isEmpty()) {
            output.writeString(1, title);
        }
        if (!url.isEmpty()) {
            output.writeString(2, url);
        }
        if (count != 0) {
            output.writeInt32(3, count);
        }
        for (int i = 0; i < pages.size(); i++) {
            output.writeMessage(4, pages.get(i));
        }
    }

    @Override
    public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        if (!title.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(1, title);
        }
        if (!url.isEmpty()) {
            size += CodedOutputStream
                    .computeStringSize(2, url);
        }
        if (count != 0) {
            size += CodedOutputStream
                    .computeInt32Size(3, count);
        }
        for (int i = 0; i < pages.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(4, pages.get(i));
        }
        memoizedSerializedSize = size;
        return size;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public int getCount() {
        return count;
    }

    public int getPagesCount() {
        return pages.size();
    }

    public MetricsReport getPages(int index) {
        return pages.get(index);
    }

    private void setTitle(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        title = value;
    }

    private void setUrl(String value) {
        if (value == null) {
            throw new NullPointerException();
        }
        url = value;
    }

    private void setCount(int value) {
        count = value;
    }

    private void addPages(MetricsReport value) {
        if (value == null) {
            throw new NullPointerException();
        }
        if (!pages.isModifiable()) {
            pages = GeneratedMessageLite.mutableCopy(pages);
        }
        pages.add(value);
    }
}
