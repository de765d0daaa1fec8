/*
 * Resolves encoded text through one shared decoder, always passing the same fixed key string.
 */
package fun.calrania.thanos.sdk;

import obfuscator.runtime.strings.codec.impl.StringDecoder;

public final class Strings {

    private static final StringDecoder decoder = new StringDecoder();

    public static String resolve(String mixed) {
        return decoder.decode(mixed, "nuf.ydutsog.sonaht");
    }
}
