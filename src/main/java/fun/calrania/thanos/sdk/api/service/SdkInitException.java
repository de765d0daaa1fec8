/*
 * Checked exception that carries only a message string, so callers must declare or catch it.
 */
package fun.calrania.thanos.sdk.api.service;

public final class SdkInitException extends Exception {

    public SdkInitException(String message) {
        super(message);
    }
}
