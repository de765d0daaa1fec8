package fun.calrania.thanos.sdk.api.service;

/**
 * if service not found in the platform
 * you will receive this exception
 */
public class ServiceNotFoundException extends Exception {

    public ServiceNotFoundException(String message) {
        super(message);
    }
}
