/*
 * Contract for reading features or a character from an image region; each call wraps its result in
 * a ThanosCommsResponse.
 */
package fun.calrania.thanos.sdk.comms;

public interface FeatureExtractor {
	ThanosCommsResponse<float[]> extractFeatures(byte[] image, int cropX, int cropY, int digit, int block);
	ThanosCommsResponse<float[]> extractRawFeatures(byte[] image, int cropX, int cropY, int digit, int block);

	ThanosCommsResponse<CharacterResponse> recognizeCharacter(byte[] image, int cropX, int cropY, int digit, int block, float touchedX, float touchedY);
}
