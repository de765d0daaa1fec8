package fun.calrania.thanos.sdk.api.service;

/**
 * detect service for determine whether this image contains finger point
 */
@SdkService
public interface FingerService extends ThanosBaseService<FingerService.Callback> {
    
    /**
     * 统计每一帧
     *
     * @param enabled 控制是否使用
     */
    void setContinuousFrame(boolean enabled);

    /**
     * 设置灵敏度
     *
     * @param strength 灵敏度级别
     */
    void setSensitivityFactor(float strength);

    interface Callback {
        /**
         * on detection started, return the detectId for the detection pattern
         * eg:video,action etc.
         *
         * @param detectId the start id for the detection pattern eg:video,action
         */
        void onDetectStarted(String detectId);

        /**
         * on finger detected
         *
         * @param x 检测到的手指 x 坐标
         * @param y 检测到的手指 y 坐标
         */
        void onFinger(float x, float y);

        /**
         * on detect error
         *
         * @param e 捕获到的异常
         */
        void onError(ThanosServiceException e);
    }

    class Callback2 implements Callback {
        @Override
        public void onDetectStarted(String detectId) {

        }

        @Override
        public void onFinger(float x, float y) {

        }

        @Override
        public void onError(ThanosServiceException e) {

        }
    }

}
