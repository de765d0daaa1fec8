package fun.calrania.thanos.sdk.comms;

/**
 * The response of OCR with the positions of bounding box returned.
 */
public interface OcrBBoxes {

    /**
     * Get the float array of the bounding boxes of all characters
     */
    float[] getBboxes();
}
