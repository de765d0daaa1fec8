/*
 * Holds one recognition result: book, page, score, library and detection score, plus a list of
 * finger points. Entry 0 of the list is the finger in the camera frame, with `z` as its
 * probability; entry 1 is the finger in page coordinates.
 */
package fun.calrania.thanos.sdk.comms;

import android.graphics.PointF;

import java.util.List;

public class PictureBook {

    public final String bookId;
    public final int pageId;
    public final int score;
    public final List<Vector3f> fingers;
    public final float detectionScore;
    public final String libraryId;

    PictureBook(String bookId, int pageId, int score, List<Vector3f> fingers,
                float detectionScore, String libraryId) {
        this.bookId = bookId;
        this.pageId = pageId;
        this.score = score;
        this.fingers = fingers;
        this.detectionScore = detectionScore;
        this.libraryId = libraryId;
    }

    /**
     * Returns null when no finger was reported, so callers must check before use.
     */
    PointF getFingerPositionInFrame() {
        if (fingers == null || fingers.isEmpty()) {
            return null;
        }
        Vector3f finger = fingers.get(0);
        return new PointF(finger.x, finger.y);
    }

    /**
     * Needs at least two entries; a list holding only the frame point gives null.
     */
    PointF getFingerPositionInPage() {
        // the page position is the second entry
        if (fingers == null || fingers.size() < 2) {
            return null;
        }
        Vector3f finger = fingers.get(1);
        return new PointF(finger.x, finger.y);
    }

    /**
     * -1 stands for "no finger"; for example, an empty list gives -1 for both x and y.
     */
    float getFingerXInFrame() {
        PointF point = getFingerPositionInFrame();
        return point == null ? -1 : point.x;
    }

    float getFingerYInFrame() {
        PointF point = getFingerPositionInFrame();
        return point == null ? -1 : point.y;
    }

    /**
     * Reads `z` from the frame point, not from the page point.
     */
    float getFingerProbability() {
        if (fingers == null || fingers.isEmpty()) {
            return -1;
        }
        Vector3f finger = fingers.get(0);
        return finger.z;
    }
}
