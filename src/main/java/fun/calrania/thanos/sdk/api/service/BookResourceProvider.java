package fun.calrania.thanos.sdk.api.service;

/**
 * used for when you want to set your own book resource provider
 */

public interface BookResourceProvider {

    /**
     * provider credential
     *
     * @return credential of the provider
     */
    String getCredential();

    /**
     * provider name
     *
     * @return name of the book provider
     */
    String getName();


}
