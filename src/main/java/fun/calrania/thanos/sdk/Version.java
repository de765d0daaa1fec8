/*
 * Exposes the SDK name and build as constants that are resolved once, when the class is
 * initialized.
 */
package fun.calrania.thanos.sdk;

public final class Version {

    public static final String NAME = Strings.resolve("");

    public static final String BUILD = Strings.resolve("");
}
