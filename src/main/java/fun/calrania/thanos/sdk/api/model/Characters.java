package fun.calrania.thanos.sdk.api.model;

/**
 * detected characters for the image
 */
@SuppressWarnings("ALL")
public final class Characters {

    /**
     * detected characters
     */
    public final String[] characters;

    /**
     * finger index in the characters array
     */
    public final int fingerIndex;

    /**
     * literal line
     */
    public final String line;

    /**
     * current phrase or sentence of the finger
     */
    public final String phrase;

    /**
     * 构造检测结果
     *
     * @param characters  识别到的词语
     * @param fingerIndex 手指坐标在句子中的 index
     * @param line        手指所在的行
     * @param phrase      手指所在的短语或句子
     */
    public Characters(String[] characters, int fingerIndex, String line, String phrase) {
        this.characters = characters;
        this.fingerIndex = fingerIndex;
        this.line = line;
        this.phrase = phrase;
    }

    /**
     * 获取手指上方的字符
     *
     * @return 手指上方的字符，如果不在句子中，返回 null
     */
    public String getCharacterAboveFinger() {
        boolean valid = fingerIndex >= 0 & fingerIndex < characters.length;
        return valid ? characters[fingerIndex] : null;
    }
}
