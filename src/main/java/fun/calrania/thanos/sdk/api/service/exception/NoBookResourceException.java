package fun.calrania.thanos.sdk.api.service.exception;

/**
 * Cannot find the book resource
 */
public class NoBookResourceException extends Exception {
}
