package fun.calrania.thanos.sdk;

/**
 * Decoder of the hidden strings: it decodes nothing and returns what it is given.
 */
public final class StringDecoder {

    private StringDecoder() {
    }

    public static String decode(String mixed) {
        return mixed;
    }
}
