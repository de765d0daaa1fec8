package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.api.model.Characters;

/**
 * The response of a character in sentence
 * The positions of bounding box of characters are also returned
 */
public class CharacterResponse implements OcrBBoxes {

    private final Characters characters;
    private final float[] bboxes;

    CharacterResponse(Characters characters, float[] bboxes) {
        this.characters = characters;
        this.bboxes = bboxes;
    }

    /**
     * Get the float array of the bounding boxes of all characters
     */
    @Override
    public float[] getBboxes() {
        return bboxes;
    }

    /**
     * Get the single character above the finger
     */
    public String getCharacterOnFinger() {
        return characters.getCharacterAboveFinger();
    }

    public Characters getCharacters() {
        return characters;
    }
}
