/*
 * Tests the book service's rules by playing pipeline answers straight into onBook and comparing
 * the callback lines each answer produces, so the arguments, not camera frames, set the outcome.
 * Token requests still reach the server that SdkHost.start returns, and its per-method counter
 * measures them. A new service and callback come before every test, and the server is stopped
 * once, after the last test.
 */
package fun.calrania.thanos.sdk.internal.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.graphics.Rect;

import com.lanvilix.ipc.DecoderHost;
import com.lanvilix.ipc.ReactHost;

import fun.calrania.thanos.sdk.SdkHost;
import fun.calrania.thanos.sdk.SdkHost.Events;
import fun.calrania.thanos.sdk.api.service.BookResourceProvider;
import fun.calrania.thanos.sdk.comms.StandIn;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.comms.PictureBookGrpc;
import fun.calrania.thanos.sdk.internal.pipeline.BookPipeline;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;

/** BookServiceImpl's rules, driven through the pipeline callback that its BookPipeline answers to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class BookServiceRulesTest {

    // Expected line whenever an answer is rejected as not naming a usable book.
    private static final String NOT_RECOGNIZED = "onError code=5,NoBookRecognizedException";

    private StandInServer server;
    private BookService book;
    private BookPipeline.Callback pipeline;
    private final Events events = new Events();

    @Before
    public void createService() throws Exception {
        server = SdkHost.start();
        book = SdkHost.create(BookService.class);
        // The service itself implements the pipeline callback, so this cast lets tests hand it
        // answers directly.
        pipeline = (BookPipeline.Callback) book;
        book.addCallback(events.as(BookService.Callback.class));
    }

    @AfterClass
    public static void stopServer() {
        SdkHost.stopServer();
    }

    private List<String> page(String bookId, int page, float similarity, String library, float x, float y) {
        // Every answer carries page offset 0 and the fixed normalized point (0.25, 0.5); x and y
        // show up as the first point of any onRegion line.
        pipeline.onBook(bookId, page, 0, similarity, library, x, y, new PointF(0.25f, 0.5f));
        return events.drain();
    }

    @Test
    public void noBookInCameraAndUnreadableAnswersEndInNoResult() {
        // Zero similarity reads as no book in view; with high similarity, an empty id, a negative
        // page or an empty library still makes the answer unreadable.
        assertEquals(List.of("onError code=5,NoBookInCameraException"), page("b", 1, 0, "lib", 0, 0));
        assertEquals(List.of(NOT_RECOGNIZED), page("", 1, 0.9f, "lib", 0, 0));
        assertEquals(List.of(NOT_RECOGNIZED), page("b", -1, 0.9f, "lib", 0, 0));
        assertEquals(List.of(NOT_RECOGNIZED), page("b", 1, 0.9f, "", 0, 0));
    }

    @Test
    public void aNewBookIsAnnouncedOnceThenItsPagesAndTheFingerRegion() {
        // Without resource providers, the book line's last two fields are null.
        assertEquals(List.of("onBook book(b1,null,null)", "onPage b1 3"), page("b1", 3, 0.9f, "lib", 0, 0));
        // A book already announced only reports its page, and this answer's point (5, 6) adds an
        // onRegion that pairs it with the fixed point.
        assertEquals(List.of("onPage b1 4", "onRegion (5.0,6.0) (0.25,0.5)"), page("b1", 4, 0.9f, "lib", 5, 6));
        // A different id is announced anew, and no onRegion follows this answer.
        assertEquals(List.of("onBook book(b2,null,null)", "onPage b2 1"), page("b2", 1, 0.9f, "lib", 0, 6));
    }

    @Test
    public void forcedCoverTakesPagesOnlyOfTheBookWhoseCoverWasSeen() {
        book.setForceRecognizeCoverEnabled(true);
        // Under forced cover, a page that comes before any cover is refused; page 0 then announces
        // b1 without an onPage.
        assertEquals(List.of(NOT_RECOGNIZED), page("b1", 2, 0.9f, "lib", 0, 0));
        assertEquals(List.of("onBook book(b1,null,null)"), page("b1", 0, 0.9f, "lib", 0, 0));
        assertEquals(List.of("onPage b1 2"), page("b1", 2, 0.9f, "lib", 0, 0));
        // Pages of a book whose cover was not seen are refused until setBookId names that book;
        // after that they pass without a new onBook.
        assertEquals(List.of(NOT_RECOGNIZED), page("b2", 5, 0.9f, "lib", 0, 0));
        book.setBookId("b2");
        assertEquals(List.of("onPage b2 5"), page("b2", 5, 0.9f, "lib", 0, 0));
    }

    @Test
    public void resourceProvidersGiveEachBookATokenThatIsKeptUntilTheProvidersChange() {
        List<BookResourceProvider> providers = List.of(StandIn.provider("Acme", "s3cret"));
        book.setBookResourceProviders(providers);
        // The server is shared with earlier tests, so token calls are counted from this baseline.
        int before = server.calls(PictureBookGrpc.getRequestTokenMethod());
        String first = page("b1", 1, 0.9f, "lib", 0, 0).get(0);
        assertTrue(first, first.startsWith("onBook book(b1,acme."));
        page("b2", 1, 0.9f, "lib", 0, 0);
        // Returning to b1 gives the identical line, so its token was kept and only b1 and b2 asked
        // for one.
        assertEquals(first, page("b1", 1, 0.9f, "lib", 0, 0).get(0));
        assertEquals(2, server.calls(PictureBookGrpc.getRequestTokenMethod()) - before);

        // Setting even the same list again drops the kept tokens: b2, already seen, requests a
        // third.
        book.setBookResourceProviders(providers);
        page("b2", 1, 0.9f, "lib", 0, 0);
        assertEquals(3, server.calls(PictureBookGrpc.getRequestTokenMethod()) - before);

        // a provider without credentials is not sent, and without any the server gives no token
        book.setBookResourceProviders(Collections.singletonList(StandIn.provider("Acme", "")));
        assertEquals(List.of("onError code=5,NoBookResourceException"), page("b3", 1, 0.9f, "lib", 0, 0));
    }

    @Test
    public void matchedRegionIsTheOneHoldingThePointElseTheNearest() {
        // The third rect has equal left and right edges, so it is empty.
        List<Rect> regions = List.of(new Rect(0, 0, 10, 10), new Rect(20, 0, 30, 10), new Rect(5, 40, 5, 50));
        assertEquals(1, book.getMatchedRegionBox(regions, 25, 5));
        // (14, 5) is outside both: 4 from the first's right edge at 10 and 6 from the second's
        // left edge at 20, so the first wins.
        assertEquals(0, book.getMatchedRegionBox(regions, 14, 5));
        // (17, 5) is 7 and 3 away, so the second wins.
        assertEquals(1, book.getMatchedRegionBox(regions, 17, 5));
        // below the second, nearer its bottom edge than the first's corner
        assertEquals(1, book.getMatchedRegionBox(regions, 25, 30));
        // on the empty rect, which never counts
        assertEquals(0, book.getMatchedRegionBox(regions, 5, 45));
        // The point (-1, 5) gives -1 even though the first rect is only 1 away.
        assertEquals(-1, book.getMatchedRegionBox(regions, -1, 5));
        assertEquals(-1, book.getMatchedRegionBox(Collections.emptyList(), 1, 1));
    }
}
