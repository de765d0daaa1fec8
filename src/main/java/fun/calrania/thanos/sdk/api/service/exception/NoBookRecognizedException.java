package fun.calrania.thanos.sdk.api.service.exception;

/**
 * Picture book has not recognized the book yet
 */
public class NoBookRecognizedException extends Exception {
}
