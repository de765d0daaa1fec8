package fun.calrania.thanos.sdk.api.service;

/**
 * detect service for exercises
 */
@SdkService
public interface ExercisesService extends ThanosBaseService<ExercisesService.Callback> {

    /**
     * get the answer of the problem
     *
     * @param question the picture of the problem
     * @return the result
     */
    String getAnswer(byte[] question);

    /**
     * 统计每一帧
     *
     * @param enabled 是否可用
     */
    void setContinuousFrame(boolean enabled);

    /**
     * 设置敏感度
     *
     * @param strength 灵敏度强度
     */
    void setSensitivityFactor(float strength);

    /**
     * detection callbacks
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
         * on exercises detected
         *
         * @param question the picture of that problem
         */
        void onExercises(byte[] question);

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
         * @param e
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
        public void onExercises(byte[] question) {

        }

        @Override
        public void onFinger(float x, float y) {

        }

        @Override
        public void onError(ThanosServiceException e) {

        }
    }
}
