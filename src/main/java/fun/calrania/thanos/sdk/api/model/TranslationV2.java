/*
 * Immutable translation result for one character, holding its language, the character itself and a
 * detail string. These are set in the constructor and exposed only through getters.
 */
package fun.calrania.thanos.sdk.api.model;

public final class TranslationV2 {

    /**
     * 字符的语言类型
     */
    private final String language;

    /**
     * 字符本身
     */
    private final String word;

    /**
     * 字符的翻译详情
     */
    private final String detail;

    public TranslationV2(String language, String word, String detail) {
        this.language = language;
        this.word = word;
        this.detail = detail;
    }

    public String getDetail() {
        return detail;
    }

    public String getLanguage() {
        return language;
    }

    public String getWord() {
        return word;
    }

}
