package fun.calrania.thanos.sdk.api.service;

/**
 * for development use
 */
@SdkService
public interface MockService extends ThanosService {
}
