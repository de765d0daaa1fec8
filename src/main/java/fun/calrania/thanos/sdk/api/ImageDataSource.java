/*
 * Checks each incoming image and passes valid ones to the consumer inherited from
 * ConsumerDataSource. It also carries a rotation and a flip flag for readers of this source. By
 * default there is no rotation and flipping is on.
 */
package fun.calrania.thanos.sdk.api;

import fun.calrania.thanos.sdk.api.image.Image;
import fun.calrania.thanos.sdk.api.image.ImageRotation;
import fun.calrania.thanos.sdk.internal.service.ConsumerDataSource;
import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

/**
 * 图像数据流
 */
public class ImageDataSource extends ConsumerDataSource<Image> {

    private final ImageRotation mRotation;
    private final boolean mFlip;

    public ImageDataSource() {
        this(ImageRotation.ROTATION_0, true);
    }

    public ImageDataSource(ImageRotation rotation) {
        this(rotation, true);
    }

    public ImageDataSource(ImageRotation rotation, boolean flip) {
        mRotation = rotation;
        mFlip = flip;
    }

	@Override
    public boolean feed(Image image) {
        // The single-argument form passes a null frame name.
        return feed(null, image);
	}

    @Override
    public boolean feed(String frameName, Image image) {
        // Every failure path sets err, which is logged once and makes the result false. Only a
        // successful check returns the consumer's own answer.
        String err = null;
        // The checks run in order: a consumer is present, then width and height are both positive
        // (for example, 0x480 fails), then the format is not null.
        if (mConsumer == null) {
            err = Strings.resolve("");
        } else {
            int width = image.width();
            int height = image.height();
            if (width <= 0 || height <= 0) {
                err = Strings.resolve("") + width + Strings.resolve("") + height;
            } else if (image.format() == null) {
                err = Strings.resolve("");
            } else {
                return mConsumer.offerFrame(frameName, image);
            }
        }
        ThanosLog.e(err);
        return false;
    }

    public ImageRotation getRotation() {
        return mRotation;
	}

    public boolean isFlip() {
        return mFlip;
    }
}
