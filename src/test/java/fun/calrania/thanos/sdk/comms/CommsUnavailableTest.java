package fun.calrania.thanos.sdk.comms;

import static fun.calrania.thanos.sdk.comms.StandIn.H;
import static fun.calrania.thanos.sdk.comms.StandIn.W;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import io.grpc.Status;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** With the server stopped, each client gives back UNAVAILABLE (or null) instead of throwing. */
@RunWith(RobolectricTestRunner.class)
public class CommsUnavailableTest {
    /**
     * A dark 7 x 7 square at (4, 3) in the 32 x 24 luma frame.
     */
    private static final byte[] FRAME = StandIn.frame(4, 3, 7);

    @Before
    public void stopServer() throws Exception {
        // The clients report the failure through Log.wtf, which does not end an app on a device.
        ShadowLog.setWtfIsFatal(false);
        // Starting and at once stopping leaves the shared channel pointed at a port where nothing
        // listens; StandIn.start chooses that port when none is configured.
        StandIn.start().stop();
    }

    private static void unavailable(ThanosCommsResponse<?> response) {
        assertEquals(Status.Code.UNAVAILABLE, response.getStatus().getCode());
        assertNull(response.getData());
    }

    @Test
    public void failedCallsComeBackAsUnavailable() {
        unavailable(new ThanosCommsClient("app").extractFeatures(FRAME, W, H, 0, 2));
        unavailable(new CharacterCommsClient("app").recognizeCharacter(FRAME, W, H, 0, 2, 7, 6));
        unavailable(new SentenceClient("app").recognizeSentence(FRAME, W, H, 0, 2, 7, 6));
        unavailable(new LandmarkCommsClient("app").detectQuad(FRAME, W, H, 0, 2, 7, 6));
        unavailable(new ScoreCommsClient("app").detect(FRAME, W, H, 0, 2));
        PictureBookComms book = new PictureBookComms("app");
        // The token list is not empty, so the call really goes out; with an empty list the client
        // answers UNKNOWN without calling the server at all.
        unavailable(book.fetchPictureBook(FRAME, W, H, 0, 2, "book-1", 3, "en", Collections.singletonList("t"), false));
        assertNull(book.requestToken("book-1", 3, "en", Collections.singletonList(StandIn.provider("books", "s1"))));
        assertNull(new CommsClient().fetchClientState());
    }
}
