package fun.calrania.thanos.sdk.api.service;

/**
 * detect service for motion
 */
@SdkService
public interface MotionService extends ThanosBaseService<MotionService.Callback> {


    /**
     * 监测是否静止时会用到手指坐标
     *
     * @param x 手指当前X坐标
     * @param y 手指当前Y坐标
     */
    void setFingerPosition(float x, float y);


    /**
     * 设置灵敏度
     *
     * @param strength 灵敏度级别
     */
    void setSensitivityFactor(float strength);

    /**
     * official callback for the detection ruled to this image
     * you need to override the methods you want to override
     */
    interface Callback {

        /**
         * 静止回调
         *
         * @param detectId 静止的那一帧的 detectId
         */
        void onStill(String detectId);

    }
}
