/*
 * Protobuf-lite message with one string field, text, at field number 1, used as the request for
 * both translate calls. Instances are filled through TranslationRequestBuilder, whose setter calls
 * copyOnWrite before writing text into the builder's instance. dynamicMethod answers the
 * protobuf-lite runtime's requests for new instances, builders, merging, parsing and the parser,
 * while writeTo and getSerializedSize handle encoding. An empty text is never written, so it
 * decodes back as the empty default.
 */
package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

import com.google.protobuf.GeneratedMessageLite;

public final class TranslationRequest extends GeneratedMessageLite<TranslationRequest, TranslationRequest.TranslationRequestBuilder> implements TranslationRequestOrBuilder {
    /**
     * Created and frozen in the static block; newBuilder, getDefaultInstance and the parser all
     * start from it.
     */
    private static final TranslationRequest DEFAULT_INSTANCE;
    /**
     * Declared volatile so the double-checked creation under GET_PARSER publishes a fully built
     * parser to other threads.
     */
    private static volatile com.google.protobuf.Parser<TranslationRequest> PARSER;
    /**
     * Starts as the empty string rather than null, so the isEmpty checks in encoding and merging
     * never meet null.
     */
    private String text = "";

    /**
     * Rejects null with NullPointerException; it is reached through the builder's setText, after
     * copyOnWrite.
     */
    private void setText(String value) {
        if (value == null)
            throw new NullPointerException();
        this.text = value;
    }

    private TranslationRequest() {
    }

    /**
     * Every request starts from the shared frozen default, and the builder works on its own
     * instance, so the default is never modified.
     */
    public static TranslationRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static TranslationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Dispatches on the runtime's MethodToInvoke; any kind not listed reaches the
     * UnsupportedOperationException at the end.
     */
    @Override
    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            // Nothing needs freezing, because the only field is an immutable String.
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new TranslationRequestBuilder();
            // Merge logic for the single field: the visitor gets each side's value with a has flag
            // that is true when non-empty. Under a merge, a non-empty incoming text replaces this
            // one and an empty one leaves it.
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                TranslationRequest other = (TranslationRequest) arg1;
                this.text = visitor.visitString(this.text.isEmpty()
                                ? false : true,
                        this.text,
                        !other.text.isEmpty(),
                        other.text);
                GeneratedMessageLite.MergeFromVisitor mergeVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                return this;
            // Reads tags until end of input (tag 0) or an end-group tag that skipField refuses;
            // when the loop ends, control falls through to the next case and returns
            // DEFAULT_INSTANCE.
            case MERGE_FROM_STREAM:
                com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg0;
                com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            // Tag 10 is field 1 with wire type 2, which is length-delimited: 1 <<
                            // 3 | 2 = 10.
                            case 10:
                                // readStringRequireUtf8 throws InvalidProtocolBufferException on
                                // malformed UTF-8, which the catch below wraps.
                                this.text = input.readStringRequireUtf8();
                                break;
                            // Unknown fields are skipped and dropped rather than kept on the
                            // message.
                            default:
                                if (!input.skipField(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (com.google.protobuf.InvalidProtocolBufferException e) {
                        // Both exceptions are rethrown unchecked, with the partly filled message
                        // attached via setUnfinishedMessage.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new com.google.protobuf.InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                    } finally {
                    }
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // Double-checked creation: the lock is taken only while PARSER is still null, and
                // the inner check stops two threads from each creating one.
                if (PARSER == null) {
                    synchronized (TranslationRequest.class) {
                        if (PARSER == null)
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;

        }

        throw new UnsupportedOperationException();
    }


    @Override
    public void writeTo(com.google.protobuf.CodedOutputStream output) throws IOException {
        // An empty text writes nothing, so the encoded message is then zero bytes long.
        if (!this.text.isEmpty()) {
            output.writeString(1, this.getText());
        }
    }

    @Override
    public int getSerializedSize() {
        // memoizedSerializedSize holds -1 until computed, and the stored value is returned from
        // then on. For example, text "hi" gives 1 tag byte + 1 length byte + 2 data bytes = 4.
        int size = this.memoizedSerializedSize;
        if (size != -1)
            return size;
        size = 0;
        if (!this.text.isEmpty())
            size += com.google.protobuf.CodedOutputStream.computeStringSize(1, this.getText());
        this.memoizedSerializedSize = size;
        return size;
    }

    static {
        // The default is frozen so that shared use by builders and the parser cannot alter it.
        DEFAULT_INSTANCE = new TranslationRequest();
        DEFAULT_INSTANCE.makeImmutable();
    }

    public String getText() {
        return this.text;
    }

    /**
     * Builder whose state lives in an inherited instance field; setText is the only setter it
     * adds.
     */
    public static final class TranslationRequestBuilder extends GeneratedMessageLite.Builder<TranslationRequest, TranslationRequestBuilder> implements TranslationRequestOrBuilder {
        private TranslationRequestBuilder() {
            super(TranslationRequest.DEFAULT_INSTANCE);
        }

        public TranslationRequestBuilder setText(String value) {
            this.copyOnWrite();
            ((TranslationRequest) this.instance).setText(value);
            return this;
        }
    }
}
