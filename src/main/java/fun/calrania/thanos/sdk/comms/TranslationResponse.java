/*
 * Protobuf-lite message for a translation reply, with fields 1 to 7. They hold source and target
 * text, repeated candidate and alternative strings, raw quality bytes, a pronunciation string and
 * a nested KeyValueMessage. The runtime drives it through dynamicMethod, which creates instances,
 * merges one message into another and parses the wire format field by field. writeTo and
 * getSerializedSize encode it, skipping empty scalars and a null nested message. The two lists
 * start as the shared empty list and are copied to a mutable list only when parsing adds the first
 * element.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;
import java.util.List;

import com.google.protobuf.GeneratedMessageLite;

public final class TranslationResponse extends GeneratedMessageLite<TranslationResponse, TranslationResponse.TranslationResponseBuilder> implements TranslationResponseOrBuilder {
    private static final TranslationResponse DEFAULT_INSTANCE;
    private static volatile com.google.protobuf.Parser<TranslationResponse> PARSER;
    /**
     * Combined with the other message's bits using OR during a merge.
     */
    private int bitField;
    private String sourceText = "";
    private String targetText = "";
    /**
     * Starts as the shared immutable empty list; parsing swaps in a mutable copy before the first
     * add.
     */
    private com.google.protobuf.Internal.ProtobufList<String> candidates;
    private com.google.protobuf.Internal.ProtobufList<String> alternatives;
    /**
     * Empty by default; the visit step compares against ByteString.EMPTY by reference, so only
     * that exact object counts as unset there.
     */
    private com.google.protobuf.ByteString qualityLevel = com.google.protobuf.ByteString.EMPTY;
    private String pronunciation = "";
    /**
     * Null means unset; getExtra substitutes the default instance.
     */
    private KeyValueMessage extra;

    private TranslationResponse() {
        this.candidates = emptyProtobufList();
        this.alternatives = emptyProtobufList();
    }

    public static TranslationResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        // Declared outside the switch so the parse loop under MERGE_FROM_STREAM can use it.
        boolean done = false;

        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Freezes the two lists so a built, parsed or default message cannot gain elements.
            case MAKE_IMMUTABLE:
                this.candidates.makeImmutable();
                this.alternatives.makeImmutable();
                return null;
            case NEW_BUILDER:
                return new TranslationResponseBuilder();
            // Under a merge, non-empty incoming strings and bytes replace this message's values,
            // incoming list elements are appended after existing ones, and the nested message is
            // merged into this one.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TranslationResponse other = (TranslationResponse) arg1;

                this.sourceText = visitor.visitString(!this.sourceText.isEmpty(), this.sourceText, !other.sourceText.isEmpty(), other.sourceText);
                this.targetText = visitor.visitString(!this.targetText.isEmpty(), this.targetText, !other.targetText.isEmpty(), other.targetText);
                this.candidates = visitor.visitList(this.candidates, other.candidates);
                this.alternatives = visitor.visitList(this.alternatives, other.alternatives);
                this.qualityLevel = visitor.visitByteString(this.qualityLevel != com.google.protobuf.ByteString.EMPTY, this.qualityLevel,
                        other.qualityLevel != com.google.protobuf.ByteString.EMPTY, other.qualityLevel);
                this.pronunciation = visitor.visitString(!this.pronunciation.isEmpty(), this.pronunciation, !other.pronunciation.isEmpty(), other.pronunciation);
                this.extra = visitor.visitMessage(this.extra, other.extra);
                // Presence bits are combined only for a merge and not for other visitors.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField |= other.bitField;
                }
            return this;
            // Tags are the field number times 8 plus the wire type. For example, 26 = 3 × 8 + 2
            // for a candidate string and 42 = 5 × 8 + 2 for the quality bytes.
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;

                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.sourceText = input.readStringRequireUtf8();
                                break;
                            case 18:
                                this.targetText = input.readStringRequireUtf8();
                                break;
                            // Each occurrence of field 3 appends one element, and the first one
                            // copies the shared immutable list into a mutable one.
                            case 26:
                                String s = input.readStringRequireUtf8();
                                if (!this.candidates.isModifiable()) {
                                    this.candidates = mutableCopy(this.candidates);
                                }
                                this.candidates.add(s);
                                break;
                            // Field 4 follows the same append-per-occurrence rule for
                            // alternatives.
                            case 34:
                                String s2 = input.readStringRequireUtf8();
                                if (!this.alternatives.isModifiable()) {
                                    this.alternatives = mutableCopy(this.alternatives);
                                }
                                this.alternatives.add(s2);
                                break;
                            case 42:
                                // Field 5 is kept as raw bytes with no UTF-8 check, unlike the
                                // string fields.
                                this.qualityLevel = input.readBytes();
                                break;
                            case 50:
                                this.pronunciation = input.readStringRequireUtf8();
                                break;
                            case 58:
                                // Merge a repeated nested message into the one already read
                                KeyValueMessage.Builder builder = null;
                                if (this.extra != null) {
                                    builder = this.extra.toBuilder();
                                }
                                // The freshly read message replaces extra, then the saved builder
                                // folds it on top of the earlier value, so the later occurrence
                                // wins where both set a field.
                                this.extra = input.readMessage(KeyValueMessage.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.mergeFrom(this.extra);
                                    this.extra = (KeyValueMessage) builder.buildPartial();
                                }
                                break;
                            default:
                                // Unknown fields are skipped and not retained; skipField returns
                                // false on an end-group tag, which also ends the loop.
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Errors surface as a RuntimeException wrapping an
                        // InvalidProtocolBufferException that carries this partly parsed message;
                        // plain IOExceptions are converted into one first.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())
                                .setUnfinishedMessage(this));
                    } finally {
                    }
                }
            // Reached directly or by falling through after parsing, and returns the shared default
            // in both cases.
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Built once with double-checked locking on the volatile PARSER.
                if (PARSER == null) {
                    synchronized (TranslationResponse.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;

        }
        throw new UnsupportedOperationException();

    }

    /**
     * Fields are written in number order; each list element is written as its own field 3 or 4
     * entry, so empty lists write nothing and duplicates are kept.
     */
    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        if (!this.sourceText.isEmpty()) {
            output.writeString(1, this.getSourceText());
        }

        if (!this.targetText.isEmpty()) {
            output.writeString(2, this.getTargetText());
        }

        for (int i = 0; i < this.candidates.size(); ++i) {
            output.writeString(3, this.candidates.get(i));
        }

        for (int i = 0; i < this.alternatives.size(); ++i) {
            output.writeString(4, this.alternatives.get(i));
        }

        if (!this.qualityLevel.isEmpty()) {
            output.writeBytes(5, this.qualityLevel);
        }

        if (!this.pronunciation.isEmpty()) {
            output.writeString(6, this.getPronunciation());
        }

        if (this.extra != null) {
            output.writeMessage(7, this.getExtra());
        }

    }

    @Override
    public int getSerializedSize() {
        // Computed once and stored; -1 marks a size not yet computed.
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (!this.sourceText.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.getSourceText());
            }

            if (!this.targetText.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeStringSize(2, this.getTargetText());
            }

            // Repeated strings are sized without tags, then one byte per element is added for the
            // tag, since tags 26 and 34 each fit in one byte. For example, candidates ["ab", "c"]
            // give (1+2) + (1+1) = 5 data bytes plus 2 tag bytes = 7.
            int dataSize = 0;

            for (int dataSize0 = 0; dataSize0 < this.candidates.size(); ++dataSize0) {
                dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.candidates.get(dataSize0));
            }

            size += dataSize;
            size += this.getCandidatesList().size() * 1;
            dataSize = 0;

            int i;
            for (i = 0; i < this.alternatives.size(); ++i) {
                dataSize += com.google.protobuf.CodedOutputStream.computeStringSizeNoTag(this.alternatives.get(i));
            }

            size += dataSize;
            size += this.getAlternativesList().size() * 1;
            if (!this.qualityLevel.isEmpty()) {
                size += com.google.protobuf.CodedOutputStream.computeBytesSize(5, this.qualityLevel);
            }
            if (!this.pronunciation.isEmpty())
                size += com.google.protobuf.CodedOutputStream.computeStringSize(6, this.getPronunciation());
            // A set nested message counts its tag, a length prefix and its own serialized size,
            // even when that size is zero.
            if (this.extra != null) {
                size += com.google.protobuf.CodedOutputStream.computeMessageSize(7, this.getExtra());
            }
            this.memoizedSerializedSize = size;
            return size;
        }
    }

    static {
        // Frozen at class load, which also makes its two empty lists immutable.
        DEFAULT_INSTANCE = new TranslationResponse();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getTargetText() {
        return this.targetText;
    }

    /**
     * Returns the internal list itself rather than a copy; after makeImmutable it rejects changes.
     */
    public List<String> getCandidatesList() {
        return this.candidates;
    }

    public List<String> getAlternativesList() {
        return this.alternatives;
    }

    /**
     * Defaults to ByteString.EMPTY, and parsing assigns the result of readBytes.
     */
    public com.google.protobuf.ByteString getQualityLevel() {
        return this.qualityLevel;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    /**
     * Returns the default KeyValueMessage rather than null when field 7 was never set, so this
     * getter cannot tell an empty nested message from an absent one.
     */
    public KeyValueMessage getExtra() {
        return this.extra == null ? KeyValueMessage.getDefaultInstance() : this.extra;
    }

    /**
     * Declares no setters of its own; only the inherited builder methods act on its instance.
     */
    public static final class TranslationResponseBuilder extends GeneratedMessageLite.Builder<TranslationResponse, TranslationResponseBuilder> implements TranslationResponseOrBuilder {
        private TranslationResponseBuilder() {
            super(TranslationResponse.DEFAULT_INSTANCE);
        }
    }
}
