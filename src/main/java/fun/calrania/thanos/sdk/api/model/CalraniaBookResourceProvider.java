/*
 * A BookResourceProvider whose credential and name both come from Strings.resolve on every call,
 * with nothing stored in the instance.
 */
package fun.calrania.thanos.sdk.api.model;

import fun.calrania.thanos.sdk.api.service.BookResourceProvider;
import fun.calrania.thanos.sdk.Strings;

/**
 * prebuilt book resource provider
 */
public class CalraniaBookResourceProvider implements BookResourceProvider {

    @Override
    public String getCredential() {
        return Strings.resolve("");
    }

    @Override
    public String getName() {
        return Strings.resolve("");
    }

}
