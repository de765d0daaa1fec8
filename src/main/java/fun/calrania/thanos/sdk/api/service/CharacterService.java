package fun.calrania.thanos.sdk.api.service;

import fun.calrania.thanos.sdk.api.model.Characters;
import fun.calrania.thanos.sdk.api.model.TranslationV2;

/**
 * detect service for characters
 */
@SdkService
public interface CharacterService extends ThanosBaseService<CharacterService.Callback> {

    /**
     * 初始化识别语种
     *
     * @param language 识别的字符语种
     */
    void setLanguage(Language language);

    /**
     * 增加字符检测结果的监听器
     *
     * @param charactersCallback 字符检测结果监听器
     */
    void addCharactersCallback(CharactersCallback charactersCallback);

    /**
     * 删除字符检测结果的监听
     *
     * @param charactersCallback 字符检测结果监听器
     */
    void removeCharactersCallback(CharactersCallback charactersCallback);

    /**
     * 取得字符的翻译信息
     *
     * @param character 要翻译的字符
     * @return 字符的翻译
     */
    TranslationV2 translateV2(String character);

    /**
     * 可以统计每一帧
     *
     * @param enabled 是否可用
     */
    void setContinuousFrame(boolean enabled);

    /**
     * 设置灵敏度
     *
     * @param strength 灵敏度强度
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
         * on character detected
         *
         * @param character the detected character
         */
        void onCharacter(String character);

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
         * @param error
         */
        void onError(ThanosServiceException error);
    }

    /**
     * empty implementation of the callback interface
     */
    class Callback2 implements Callback {
        @Override
        public void onDetectStarted(String detectId) {

        }

        @Override
        public void onCharacter(String character) {
        }

        @Override
        public void onFinger(float x, float y) {

        }

        @Override
        public void onError(ThanosServiceException error) {

        }
    }

    /**
     * 通过 {@link CharacterService#addCharactersCallback(CharactersCallback)}
     * 添加后，检测到的字符会回调给添加者
     */
    interface CharactersCallback {

        void onDetectStarted(String detectId);


        void onCharacters(Characters characters);


        void onFinger(float x, float y);


        void onError(ThanosServiceException e);
    }

    /**
     * 如果使用匿名调用方式生成对象，可以只实现必要的 override 方法
     */
    class CharactersCallback2 implements CharactersCallback {

        @Override
        public void onDetectStarted(String detectId) {

        }

        @Override
        public void onCharacters(Characters characters) {
        }

        @Override
        public void onFinger(float x, float y) {

        }

        @Override
        public void onError(ThanosServiceException e) {

        }
    }

}
