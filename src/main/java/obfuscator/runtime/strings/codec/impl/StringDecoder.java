package obfuscator.runtime.strings.codec.impl;

/**
 * Decoder of the hidden strings: it decodes nothing and returns what it is given.
 */
public final class StringDecoder {

    public String decode(String mixed, String key) {
        return mixed;
    }
}
