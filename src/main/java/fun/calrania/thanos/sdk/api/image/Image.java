package fun.calrania.thanos.sdk.api.image;

import org.opencv.core.Mat;

/**
 * the source image data
 */

public interface Image {

    /**
     * return the image format
     *
     * @return
     */
    ImageFormat format();

    /**
     * the image width
     *
     * @return
     */
    int width();

    /**
     * the image height
     *
     * @return
     */
    int height();


    /**
     * get the image mat data
     *
     * @return
     * @see {@link <a href="http://docs.opencv.org/java/org/opencv/core/Mat.html">Mat data structure in opencv</a>}
     */
    Mat toMat();
}
