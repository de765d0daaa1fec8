package fun.calrania.thanos.sdk.api.service.exception;

/**
 * User didn't put a book under his camera
 */

public class NoBookInCameraException extends Exception {
}
