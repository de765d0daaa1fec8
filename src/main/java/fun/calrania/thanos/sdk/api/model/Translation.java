package fun.calrania.thanos.sdk.api.model;

import java.util.List;

@SuppressWarnings("unused")
public final class Translation {

    /**
     * the phonetic for the word, cloud be null when sentence entered
     */
    private final String phonetic;

    /**
     * the translation list
     */
    private final List<String> translations;

    /**
     * the translation explanation for the word, cloud be null
     */
    private final List<String> explanations;

    /**
     * bytes of the translation 's audio tts
     */
    private final byte[] tts;

    /**
     * the url of the translation 's audio tts
     */
    private final String translationTTSUrl;

    public Translation(String phonetic,
                       List<String> translations,
                       List<String> explanations,
                       byte[] tts,
                       String translationTTSUrl) {
        this.phonetic = phonetic;
        this.translations = translations;
        this.explanations = explanations;
        this.tts = tts;
        this.translationTTSUrl = translationTTSUrl;
    }

    public List<String> getExplanations() {
        return explanations;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public byte[] getTTS() {
        return tts;
    }

    public String getTranslationTTSUrl() {
        return translationTTSUrl;
    }

    public List<String> getTranslations() {
        return translations;
    }

}
