package fun.calrania.thanos.sdk.api.service;

/**
 * base class and interface for service
 */
public interface ThanosService {

    String getName();
}
