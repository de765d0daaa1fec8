/*
 * Checked exception with no fields or message of its own.
 */
package fun.calrania.thanos.sdk.api.service.exception;

public class LowConfidenceException extends Exception {
}
