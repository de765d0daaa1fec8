package fun.calrania.thanos.sdk.api.service;

/**
 * 识别语种
 */
public enum Language {
    /** 英文 */
    EN,
    /** 中文 */
    ZH,
    /** 中英文 */
    EN_ZH,
    /** 拼音 */
    PINYIN
}
