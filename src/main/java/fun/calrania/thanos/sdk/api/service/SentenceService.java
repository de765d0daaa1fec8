package fun.calrania.thanos.sdk.api.service;

import fun.calrania.thanos.sdk.api.model.Translation;

/**
 * detect service for sentences
 */
@SdkService
public interface SentenceService extends ThanosBaseService<SentenceService.Callback> {

    /**
     * 翻译一段文字
     *
     * @param line 要翻译的文字
     * @return 翻译的结果
     */
    Translation translate(String line);

    /**
     * 统计每一帧
     *
     * @param enabled 控制是否启用
     */
    void setContinuousFrame(boolean enabled);

    /**
     * 初始化识别语种
     *
     * @param language 识别语种
     */
    @SdkExperimentalApi
    void setLanguage(Language language);

    /**
     * 设置灵敏度
     *
     * @param strength 灵敏度步进值
     */
    void setSensitivityFactor(float strength);

    /**
     * detection callbacks
     *
     * @see {@link Callback2}
     */
    interface Callback {

        /**
         * on detection started, return the detectId for the detection pattern
         * eg:video,action etc.
         *
         * @param detectId the start id for the detection pattern eg:video,action
         */
        void onDetectStarted(String detectId);

        /**
         * on sentence detected
         *
         * @param sentence the detected sentence
         */
        void onSentence(String sentence);

        /**
         * 检测到手指坐标时的回调
         *
         * @param x 手指的 x 坐标
         * @param y 手指的 y 坐标
         */
        void onFinger(float x, float y);

        /**
         * on detect error
         *
         * @param e 捕获到的异常
         */
        void onError(ThanosServiceException e);

    }

    /**
     * empty implementation of the callback interface
     */
    class Callback2 implements Callback {
        @Override
        public void onDetectStarted(String detectId) {

        }

        @Override
        public void onSentence(String sentenceId) {
        }

        @Override
        public void onFinger(float x, float y) {

        }

        @Override
        public void onError(ThanosServiceException e) {

        }
    }

}
