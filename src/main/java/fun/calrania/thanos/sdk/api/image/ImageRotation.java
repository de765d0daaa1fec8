/*
 * Four preprocessing rotations, each with its angle in degrees (0, 90, 180 or 270) returned by
 * getValue.
 */
package fun.calrania.thanos.sdk.api.image;

/**
 * 图片预处理旋转方式，值为旋转角度
 */
public enum ImageRotation {
    ROTATION_0(0),
    ROTATION_90(90),
    ROTATION_180(180),
    ROTATION_270(270);

    private final int value;

    ImageRotation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
