package fun.calrania.thanos.sdk.comms;

import java.io.IOException;

import ufc70.ufc71.ufc71.ufc7b;

public final class TranslationRequest extends ufc7b<TranslationRequest, TranslationRequest.TranslationRequestBuilder> implements TranslationRequestOrBuilder {
    private static final TranslationRequest DEFAULT_INSTANCE;
    private static volatile ufc70.ufc71.ufc71.ufc85<TranslationRequest> PARSER;
    private String text = "";

    private void setText(String value) {
        if (value == null)
            throw new NullPointerException();
        this.text = value;
    }

    private TranslationRequest() {
    }

    public static TranslationRequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.ﱸ();
    }

    public static TranslationRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object ﱰ(ufc7b.ufc78 methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationRequest();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new TranslationRequestBuilder();
            case VISIT:
                ufc7b.ufc79 visitor = (ufc7b.ufc79) arg0;
                TranslationRequest other = (TranslationRequest) arg1;
                this.text = visitor.ﱰ(this.text.isEmpty()
                                ? false : true,
                        this.text,
                        !other.text.isEmpty(),
                        other.text);
                ufc7b.ufc77 mergeVisitor = ufc7b.ufc77.ﱰ;
                return this;
            case MERGE_FROM_STREAM:
                ufc70.ufc71.ufc71.ufc75 input = (ufc70.ufc71.ufc71.ufc75) arg0;
                ufc70.ufc71.ufc71.ufc78 extensionRegistry = (ufc70.ufc71.ufc71.ufc78) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.ﱰ();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.text = input.ﱵ();
                                break;
                            default:
                                if (!input.ﱱ(tag)) {
                                    done = true;
                                }
                                break;
                        }
                    } catch (ufc70.ufc71.ufc71.ufc7e e) {
                        throw new RuntimeException(e.ﱰ(this));
                    } catch (IOException e) {
                        throw new RuntimeException((new ufc70.ufc71.ufc71.ufc7e(e.getMessage())).ﱰ(this));
                    } finally {
                    }
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (TranslationRequest.class) {
                        if (PARSER == null)
                            PARSER = new ufc7b.ufc71_2<>(DEFAULT_INSTANCE);
                    }
                }
                return PARSER;

        }

        throw new UnsupportedOperationException();
    }


    @Override
    public void ﱰ(ufc70.ufc71.ufc71.ufc76 output) throws IOException {
        if (!this.text.isEmpty()) {
            output.ﱰ(1, this.getText());
        }
    }

    @Override
    public int ﱾ() {
        int size = this.ﱲ;
        if (size != -1)
            return size;
        size = 0;
        if (!this.text.isEmpty())
            size += ufc70.ufc71.ufc71.ufc76.ﱱ(1, this.getText());
        this.ﱲ = size;
        return size;
    }

    static {
        DEFAULT_INSTANCE = new TranslationRequest();
        DEFAULT_INSTANCE.ﱶ();
    }

    public String getText() {
        return this.text;
    }

    public static final class TranslationRequestBuilder extends ufc7b.ufc70_2<TranslationRequest, TranslationRequestBuilder> implements TranslationRequestOrBuilder {
        private TranslationRequestBuilder() {
            super(TranslationRequest.DEFAULT_INSTANCE);
        }

        public TranslationRequestBuilder setText(String value) {
            this.ﱱ();
            ((TranslationRequest) this.ﱰ).setText(value);
            return this;
        }
    }
}
