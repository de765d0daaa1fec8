package fun.calrania.thanos.sdk.api.image;

/**
 * the pixel format of an {@link Image}
 */
public enum ImageFormat {
    RGB(1),
    NV21(2),
    NV12(3),
    YV12(4),
    I420(5);

    private final int value;

    ImageFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
