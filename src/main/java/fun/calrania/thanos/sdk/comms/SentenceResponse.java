package fun.calrania.thanos.sdk.comms;

/**
 * The response of reading the sentence of the book
 */
public class SentenceResponse implements OcrBBoxes {

    private final String sentence;
    private final float[] bboxes;

    SentenceResponse(String sentence, float[] bboxes) {
        this.sentence = sentence;
        this.bboxes = bboxes;
    }

    /**
     * The position of the bounding box of each character
     */
    @Override
    public float[] getBboxes() {
        return bboxes;
    }

    /**
     * The sentence on the book page
     */
    public String getSentence() {
        return sentence;
    }
}
