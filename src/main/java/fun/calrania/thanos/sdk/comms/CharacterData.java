/*
 * A protocol buffer lite message that holds a repeated list of Location points as field 1 and an
 * optional KeyValueMessage as field 2. Creation, merging, stream parsing and parser lookup all run
 * through dynamicMethod, which the protobuf lite runtime calls with a MethodToInvoke selector.
 * Serialization writes the list elements in order, then writes info only when it is set, and
 * caches the computed byte size. A single frozen default instance, built in the static block,
 * backs the builder, the parser and getDefaultInstance.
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

public final class CharacterData extends GeneratedMessageLite<CharacterData, CharacterData.Builder> implements CharacterDataOrBuilder {
    private static final CharacterData defaultInstance;
    /**
     * Volatile, so that the double-checked lazy creation in GET_PARSER publishes a fully built
     * parser to other threads.
     */
    private static volatile Parser<CharacterData> parser;
    /**
     * Presence bits, touched only during a MergeFromVisitor visit, where the other message's bits
     * are OR-ed in.
     */
    private int bitField0;
    /**
     * Starts as the shared empty list, and parsing swaps in a mutable copy before the first add.
     */
    private Internal.ProtobufList<Location> items =
            emptyProtobufList();
    /**
     * Null means field 2 was never set; writeTo and getSerializedSize skip it in that case.
     */
    private KeyValueMessage info;

    private CharacterData() {
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method,
                                         Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new CharacterData();
            }
            // No required fields exist to check, so the default instance is returned as the
            // non-null result.
            case IS_INITIALIZED: {
                return defaultInstance;
            }
            case MAKE_IMMUTABLE: {
                items.makeImmutable();
                return null;
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case VISIT: {
                Visitor visitor = (Visitor) arg0;
                CharacterData other = (CharacterData) arg1;
                items = visitor.visitList(items, other.items);
                info = visitor.visitMessage(info, other.info);
                if (visitor == MergeFromVisitor.INSTANCE) {
                    bitField0 |= other.bitField0;
                }
                return this;
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // A tag combines the field number with the wire type, so 10 is field 1
                        // length-delimited (1<<3|2), 18 is field 2 length-delimited (2<<3|2), and
                        // 0 marks the end of input.
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                // The list may still be the frozen shared empty list, so it is
                                // copied before anything is added.
                                if (!items.isModifiable()) {
                                    items = GeneratedMessageLite.mutableCopy(items);
                                }
                                items.add(
                                        input.readMessage(Location.parser(), extensionRegistry));
                                break;
                            }
                            case 18: {
                                KeyValueMessage.Builder subBuilder = null;
                                // When info is already present, a repeated field 2 is merged into
                                // the earlier value instead of replacing it.
                                if (info != null) {
                                    subBuilder = info.toBuilder();
                                }
                                info = input.readMessage(KeyValueMessage.parser(), extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(info);
                                    info = subBuilder.buildPartial();
                                }

                                break;
                            }
                            default: {
                                // Unknown fields are skipped, and when skipField returns false
                                // this message's parsing also ends.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // A parse error surfaces as a RuntimeException wrapping the protobuf
                        // exception, with this partly filled message attached.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(
                                new InvalidProtocolBufferException(
                                        e.getMessage()).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            }
            // MERGE_FROM_STREAM also reaches this point, by falling through once its loop ends.
            case GET_DEFAULT_INSTANCE: {
                return defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked locking means the parser is created lazily, once, under the class
                // lock.
                if (parser == null) {
                    synchronized (CharacterData.class) {
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(defaultInstance);
                        }
                    }
                }
                return parser;
            }
        }
        throw new UnsupportedOperationException();
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        for (int i = 0; i < items.size(); i++) {
            output.writeMessage(1, items.get(i));
        }
        if (info != null) {
            output.writeMessage(2, getInfo());
        }
    }

    @Override
    public int getSerializedSize() {
        // A value of -1 means the size has not yet been computed; after that, later calls reuse
        // the cached value.
        int size = memoizedSerializedSize;
        if (size != -1) return size;

        size = 0;
        for (int i = 0; i < items.size(); i++) {
            size += CodedOutputStream
                    .computeMessageSize(1, items.get(i));
        }
        if (info != null) {
            size += CodedOutputStream
                    .computeMessageSize(2, getInfo());
        }
        memoizedSerializedSize = size;
        return size;
    }

    public static CharacterData getDefaultInstance() {
        return defaultInstance;
    }

    public static Parser<CharacterData> parser() {
        return defaultInstance.getParserForType();
    }

    public List<Location> getItemsList() {
        return items;
    }

    /**
     * Never returns null, because an unset info reads as the default KeyValueMessage.
     */
    public KeyValueMessage getInfo() {
        return info == null ? KeyValueMessage.getDefaultInstance() : info;
    }

    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    CharacterData, Builder> implements
            CharacterDataOrBuilder {
        /**
         * Builders start from the shared default instance.
         */
        private Builder() {
            super(defaultInstance);
        }
    }

    static {
        // The default instance is frozen at once, so its empty list cannot be changed through it.
        defaultInstance = new CharacterData();
        defaultInstance.makeImmutable();
    }
}
