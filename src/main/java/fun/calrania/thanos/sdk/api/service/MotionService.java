package fun.calrania.thanos.sdk.api.service;

/**
 * detect service for motion
 */
@SdkService
public interface MotionService extends ThanosBaseService<MotionService.Callback> {


    /**
     * 监测是否静止时会用到手指坐标
     *
     * @param X 手指当前X坐标
     * @param Y 手指当前Y坐标
     */
    void setFingerPosition(float X, float Y);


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
         * @param ImageData 静止检测的结果
         */
        void onStill(String ImageData);

    }
}
