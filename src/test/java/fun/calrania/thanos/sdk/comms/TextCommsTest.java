package fun.calrania.thanos.sdk.comms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import fun.calrania.thanos.sdk.api.model.Translation;
import fun.calrania.thanos.sdk.api.model.TranslationV2;

import java.util.Arrays;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubs.server.StandInServer;

/** Translation, resource tokens and the client state against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class TextCommsTest {
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void translationsComeFromTheTextAndRepeatsFromTheCache() {
        TranslationClient c = new TranslationClient("app");
        Translation hello = c.translate("hello world");
        Translation cat = c.translate("black cat");
        assertEquals(Arrays.asList("world hello", "olleh dlrow"), hello.getTranslations());
        assertNotEquals(hello.getTranslations(), cat.getTranslations());
        assertNotEquals(hello.getPhonetic(), cat.getPhonetic());

        // The server's call count for the method is read before the repeat; the same object coming
        // back with the count unchanged shows that the cache answered.
        int calls = server.calls(TranslationGrpc.getTranslateMethod());
        assertSame(hello, c.translate("hello world"));
        assertEquals(calls, server.calls(TranslationGrpc.getTranslateMethod()));

        TranslationV2 word = c.translateV2("apple");
        // Han text is reported as zh and Latin text as en.
        TranslationV2 han = c.translateV2("苹果");
        assertEquals("en", word.getLanguage());
        assertEquals("zh", han.getLanguage());
        assertNotEquals(word.getWord(), han.getWord());
        calls = server.calls(TranslationGrpc.getTranslateV2Method());
        assertSame(word, c.translateV2("apple"));
        assertEquals(calls, server.calls(TranslationGrpc.getTranslateV2Method()));
    }

    @Test
    public void requestTokenNamesTheProvidersWithCredentials() {
        PictureBookComms c = new PictureBookComms("app");
        c.setTimeoutMs(10000);
        // The provider with an empty credential is left out, and the token starts with the other
        // names lowercased, joined with '+' and followed by a '.'.
        AccessToken token = c.requestToken("book-1", 3, "en", Arrays.asList(
                StandIn.provider("Books", "s1"), StandIn.provider("NoSecret", ""), StandIn.provider("Comics", "s2")));
        assertEquals("book-1", token.name);
        assertTrue(token.token, token.token.startsWith("books+comics."));
        assertFalse(token.secret.isEmpty());
        // A freshly issued token is not near its expiry.
        assertFalse(token.isNearExpiry());
        // A second request with another credential gets a different secret.
        AccessToken other = c.requestToken("book-1", 3, "en", Collections.singletonList(StandIn.provider("Books", "s3")));
        assertNotEquals(token.secret, other.secret);

        // With no usable provider the server refuses and no token comes back (the client logs it with Log.wtf).
        ShadowLog.setWtfIsFatal(false);
        // Without setWtfIsFatal(false) just above, the Log.wtf from this refusal would end the
        // test under Robolectric.
        assertNull(c.requestToken("book-1", 3, "en", Collections.singletonList(StandIn.provider("Books", null))));
    }

    @Test
    public void clientStateCarriesTheSessionHeader() {
        // Unlike the other clients, CommsClient is built with no app name.
        ClientState state = new CommsClient().fetchClientState();
        assertEquals(SessionTokens.getSessionId(), state.getHeader().getLabel());
        assertTrue(state.getHeader().getCount() >= 1);
    }
}
