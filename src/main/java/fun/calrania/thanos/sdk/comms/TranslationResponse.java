package fun.calrania.thanos.sdk.comms;

import java.io.IOException;
import java.util.List;

import ufc70.ufc71.ufc71.ufc7b;

public final class TranslationResponse extends ufc7b<TranslationResponse, TranslationResponse.TranslationResponseBuilder> implements TranslationResponseOrBuilder {
    private static final TranslationResponse DEFAULT_INSTANCE;
    private static volatile ufc70.ufc71.ufc71.ufc85<TranslationResponse> PARSER;
    private int bitField;
    private String sourceText = "";
    private String targetText = "";
    private ufc70.ufc71.ufc71.ufc7d.ufc73<String> candidates;
    private ufc70.ufc71.ufc71.ufc7d.ufc73<String> alternatives;
    private ufc70.ufc71.ufc71.ufc74 qualityLevel = ufc70.ufc71.ufc71.ufc74.ﱰ;
    private String pronunciation = "";
    private KeyValueMessage extra;

    private TranslationResponse() {
        this.candidates = ﱻ();
        this.alternatives = ﱻ();
    }

    public static TranslationResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    protected final Object ﱰ(ufc7b.ufc78 methodToInvoke, Object arg0, Object arg1) {
        boolean done = false;

        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new TranslationResponse();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                this.candidates.ﱱ();
                this.alternatives.ﱱ();
                return null;
            case NEW_BUILDER:
                return new TranslationResponseBuilder();
            case VISIT:
                ufc7b.ufc79 visitor = (ufc7b.ufc79) arg0;
                TranslationResponse other = (TranslationResponse) arg1;

                this.sourceText = visitor.ﱰ(!this.sourceText.isEmpty(), this.sourceText, !other.sourceText.isEmpty(), other.sourceText);
                this.targetText = visitor.ﱰ(!this.targetText.isEmpty(), this.targetText, !other.targetText.isEmpty(), other.targetText);
                this.candidates = visitor.ﱰ(this.candidates, other.candidates);
                this.alternatives = visitor.ﱰ(this.alternatives, other.alternatives);
                this.qualityLevel = visitor.ﱰ(this.qualityLevel != ufc70.ufc71.ufc71.ufc74.ﱰ, this.qualityLevel,
                        other.qualityLevel != ufc70.ufc71.ufc71.ufc74.ﱰ, other.qualityLevel);
                this.pronunciation = visitor.ﱰ(!this.pronunciation.isEmpty(), this.pronunciation, !other.pronunciation.isEmpty(), other.pronunciation);
                this.extra = visitor.ﱰ(this.extra, other.extra);
                if (visitor == ufc7b.ufc77.ﱰ) {
                    this.bitField |= other.bitField;
                }
            return this;
            case MERGE_FROM_STREAM:
                ufc70.ufc71.ufc71.ufc75 input = (ufc70.ufc71.ufc71.ufc75) arg0;
                ufc70.ufc71.ufc71.ufc78 extensionRegistry = (ufc70.ufc71.ufc71.ufc78) arg1;

                while (!done) {
                    try {
                        int tag = input.ﱰ();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.sourceText = input.ﱵ();
                                break;
                            case 18:
                                this.targetText = input.ﱵ();
                                break;
                            case 26:
                                String s = input.ﱵ();
                                if (!this.candidates.ﱰ()) {
                                    this.candidates = ﱰ(this.candidates);
                                }
                                this.candidates.add(s);
                                break;
                            case 34:
                                String s2 = input.ﱵ();
                                if (!this.alternatives.ﱰ()) {
                                    this.alternatives = ﱰ(this.alternatives);
                                }
                                this.alternatives.add(s2);
                                break;
                            case 42:
                                this.qualityLevel = input.ﱶ();
                                break;
                            case 50:
                                this.pronunciation = input.ﱵ();
                                break;
                            case 58:
                                // Merge a repeated nested message into the one already read
                                KeyValueMessage.Builder builder = null;
                                if (this.extra != null) {
                                    builder = this.extra.ﱸ();
                                }
                                this.extra = input.ﱰ(KeyValueMessage.parser(), extensionRegistry);
                                if (builder != null) {
                                    builder.ﱱ(this.extra);
                                    this.extra = (KeyValueMessage) builder.ﱳ();
                                }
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
                        throw new RuntimeException(new ufc70.ufc71.ufc71.ufc7e(e.getMessage())
                                .ﱰ(this));
                    } finally {
                    }
                }
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                if (PARSER == null) {
                    synchronized (TranslationResponse.class) {
                        if (PARSER == null) {
                            PARSER = new ufc7b.ufc71_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;

        }
        throw new UnsupportedOperationException();

    }

    @Override
    public void ﱰ(ufc70.ufc71.ufc71.ufc76 output) throws IOException {
        if (!this.sourceText.isEmpty()) {
            output.ﱰ(1, this.getSourceText());
        }

        if (!this.targetText.isEmpty()) {
            output.ﱰ(2, this.getTargetText());
        }

        for (int i = 0; i < this.candidates.size(); ++i) {
            output.ﱰ(3, this.candidates.get(i));
        }

        for (int i = 0; i < this.alternatives.size(); ++i) {
            output.ﱰ(4, this.alternatives.get(i));
        }

        if (!this.qualityLevel.ﱲ()) {
            output.ﱰ(5, this.qualityLevel);
        }

        if (!this.pronunciation.isEmpty()) {
            output.ﱰ(6, this.getPronunciation());
        }

        if (this.extra != null) {
            output.ﱰ(7, this.getExtra());
        }

    }

    @Override
    public int ﱾ() {
        int size = this.ﱲ;
        if (size != -1) {
            return size;
        } else {
            size = 0;
            if (!this.sourceText.isEmpty()) {
                size += ufc70.ufc71.ufc71.ufc76.ﱱ(1, this.getSourceText());
            }

            if (!this.targetText.isEmpty()) {
                size += ufc70.ufc71.ufc71.ufc76.ﱱ(2, this.getTargetText());
            }

            int dataSize = 0;

            for (int dataSize0 = 0; dataSize0 < this.candidates.size(); ++dataSize0) {
                dataSize += ufc70.ufc71.ufc71.ufc76.ﱰ(this.candidates.get(dataSize0));
            }

            size += dataSize;
            size += this.getCandidatesList().size() * 1;
            dataSize = 0;

            int i;
            for (i = 0; i < this.alternatives.size(); ++i) {
                dataSize += ufc70.ufc71.ufc71.ufc76.ﱰ(this.alternatives.get(i));
            }

            size += dataSize;
            size += this.getAlternativesList().size() * 1;
            if (!this.qualityLevel.ﱲ()) {
                size += ufc70.ufc71.ufc71.ufc76.ﱱ(5, this.qualityLevel);
            }
            if (!this.pronunciation.isEmpty())
                size += ufc70.ufc71.ufc71.ufc76.ﱱ(6, this.getPronunciation());
            if (this.extra != null) {
                size += ufc70.ufc71.ufc71.ufc76.ﱱ(7, this.getExtra());
            }
            this.ﱲ = size;
            return size;
        }
    }

    static {
        DEFAULT_INSTANCE = new TranslationResponse();
        DEFAULT_INSTANCE.ﱶ();
    }

    public String getSourceText() {
        return this.sourceText;
    }

    public String getTargetText() {
        return this.targetText;
    }

    public List<String> getCandidatesList() {
        return this.candidates;
    }

    public List<String> getAlternativesList() {
        return this.alternatives;
    }

    public ufc70.ufc71.ufc71.ufc74 getQualityLevel() {
        return this.qualityLevel;
    }

    public String getPronunciation() {
        return this.pronunciation;
    }

    public KeyValueMessage getExtra() {
        return this.extra == null ? KeyValueMessage.getDefaultInstance() : this.extra;
    }

    public static final class TranslationResponseBuilder extends ufc7b.ufc70_2<TranslationResponse, TranslationResponseBuilder> implements TranslationResponseOrBuilder {
        private TranslationResponseBuilder() {
            super(TranslationResponse.DEFAULT_INSTANCE);
        }
    }
}
