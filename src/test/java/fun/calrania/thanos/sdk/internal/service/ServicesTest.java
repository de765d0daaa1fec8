/*
 * Runs each SDK service end to end against the local gRPC server. Frames go in through an
 * ImageDataSource attached to the service, Events records the callbacks, and the server's
 * per-method call counters show which RPC a language or mode used. The server is started once for
 * the class and shared, so counts are differences from a reading taken just before; the network
 * test stops it, restarts it and stores the new instance. Server answers are computed from the
 * frame bytes, so different frames are expected to give different results.
 */
package fun.calrania.thanos.sdk.internal.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lanvilix.ipc.DecoderHost;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.lanvilix.ipc.ReactHost;
import com.lanvilix.ipc.view.callback.BookServiceCallback;

import fun.calrania.thanos.sdk.Debug;
import fun.calrania.thanos.sdk.SdkHost;
import fun.calrania.thanos.sdk.SdkHost.Events;
import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.image.Image;
import fun.calrania.thanos.sdk.api.service.BookService;
import fun.calrania.thanos.sdk.api.service.CharacterService;
import fun.calrania.thanos.sdk.api.service.ExercisesService;
import fun.calrania.thanos.sdk.api.service.FingerService;
import fun.calrania.thanos.sdk.api.service.Language;
import fun.calrania.thanos.sdk.api.service.MockService;
import fun.calrania.thanos.sdk.api.service.MotionService;
import fun.calrania.thanos.sdk.api.service.SentenceService;
import fun.calrania.thanos.sdk.api.service.ThanosBaseService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.comms.BookServiceGrpc;
import fun.calrania.thanos.sdk.comms.CharacterReadingGrpc;
import fun.calrania.thanos.sdk.comms.StandIn;
import fun.calrania.thanos.sdk.comms.SentenceGrpc;

import io.grpc.MethodDescriptor;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.IntFunction;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ReactHost.ShadowArguments.class, DecoderHost.ShadowDecodedImage.class})
public class ServicesTest {

    // The network test assigns the restarted server here, so later counter reads use the live
    // instance.
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = SdkHost.start();
    }

    @AfterClass
    public static void stopServer() {
        SdkHost.stopServer();
    }

    /** Feeds frames a and b and gives the first of the named callbacks that each one brings. */
    private static String[] twoFrames(ThanosBaseService<?> service, Events events, IntFunction<Image> frame,
                                      int a, int b, String... names) throws InterruptedException {
        ImageDataSource source = SdkHost.attach(service);
        String[] results = new String[2];
        int[] frames = {a, b};
        for (int i = 0; i < 2; i++) {
            SdkHost.feed(source, "frame-" + frames[i], frame.apply(frames[i]));
            // Every frame must first report onDetectStarted under the id it was fed with, for
            // example frame-1 for a of 1.
            assertEquals("onDetectStarted frame-" + frames[i], events.next("onDetectStarted"));
            // The frame's result is the first line among the given names; listing onError lets a
            // failure become the result, so the caller's prefix check fails with its text.
            results[i] = events.next(names);
        }
        // Answers are computed from frame content, so two distinct frames must not give the same
        // line.
        assertNotEquals(results[0], results[1]);
        return results;
    }

    // Counters belong to one server instance and start at zero in a newly started one.
    private static int delta(MethodDescriptor<?, ?> method, int before) {
        return server.calls(method) - before;
    }

    @Test
    public void fingerServiceFindsTheSpotOfEachYuvFrame() throws Exception {
        FingerService finger = SdkHost.create(FingerService.class);
        Events events = new Events();
        finger.addCallback(events.as(FingerService.Callback.class));
        for (String result : twoFrames(finger, events, SdkHost::yuvFrame, 1, 2, "onFinger", "onError")) {
            assertTrue(result, result.startsWith("onFinger "));
        }
    }

    @Test
    public void characterServiceReadsEachFrameInEveryLanguageThroughItsClient() throws Exception {
        CharacterService character = SdkHost.create(CharacterService.class);
        Events events = new Events();
        character.addCharactersCallback(events.as(CharacterService.CharactersCallback.class));
        // ZH and EN read through the CharacterReading service, EN_ZH and PINYIN through BookServiceGrpc
        Language[] languages = {Language.ZH, Language.EN, Language.EN_ZH, Language.PINYIN};
        for (int i = 0; i < languages.length; i++) {
            // Both counters are read before switching language, so the deltas cover only this
            // language's two frames.
            int mixed = server.calls(CharacterReadingGrpc.getReadCharactersMethod());
            int book = server.calls(BookServiceGrpc.getFingerMethod());
            character.setLanguage(languages[i]);
            // Frames 2i+1 and 2i+2 give each language two frames that no other language used, for
            // example 5 and 6 for EN_ZH.
            for (String result : twoFrames(character, events, SdkHost::bitmapFrame, 2 * i + 1, 2 * i + 2, "onCharacters", "onError")) {
                assertTrue(result, result.startsWith("onCharacters chars("));
            }
            // ZH and EN make one ReadCharacters call per frame and nothing on the shared path.
            assertEquals(languages[i].name(), i < 2 ? 2 : 0, delta(CharacterReadingGrpc.getReadCharactersMethod(), mixed));
            // Every BookServiceGrpc and RecognitionService method shares one path on the server,
            // so this counter takes all calls to that path: EN_ZH and PINYIN make four over their
            // two frames.
            assertEquals(languages[i].name(), i < 2 ? 0 : 4, delta(BookServiceGrpc.getFingerMethod(), book));
        }
    }

    @Test
    public void sentenceServiceReadsEachFrameThroughTheCallOfItsLanguage() throws Exception {
        SentenceService sentence = SdkHost.create(SentenceService.class);
        Events events = new Events();
        sentence.addCallback(events.as(SentenceService.Callback.class));
        Language[] languages = {Language.EN, Language.ZH, Language.EN_ZH};
        // Matched by index with languages: EN reads through DetectSentence, ZH through
        // RecognizeChineseSentence, EN_ZH through RecognizeSentence.
        List<MethodDescriptor<?, ?>> calls = List.of(SentenceGrpc.getDetectSentenceMethod(),
                SentenceGrpc.getRecognizeChineseSentenceMethod(), SentenceGrpc.getRecognizeSentenceMethod());
        for (int i = 0; i < languages.length; i++) {
            int before = server.calls(calls.get(i));
            sentence.setLanguage(languages[i]);
            for (String result : twoFrames(sentence, events, SdkHost::jpegFrame, 2 * i + 1, 2 * i + 2, "onSentence", "onError")) {
                assertTrue(result, result.startsWith("onSentence "));
                // only Chinese reads ideographs
                assertEquals(result, languages[i] == Language.ZH, result.codePointAt(11) >= 0x4E00);
            }
            // One call of the language's method per frame.
            assertEquals(languages[i].name(), 2, delta(calls.get(i), before));
        }
    }

    @Test
    public void exercisesServiceCutsTheQuestionOutOfEachFrameAndAnswersIt() throws Exception {
        ExercisesService exercises = SdkHost.create(ExercisesService.class);
        Events events = new Events();
        exercises.addCallback(events.as(ExercisesService.Callback.class));
        for (String result : twoFrames(exercises, events, SdkHost::yuvFrame, 3, 4, "onExercises", "onError")) {
            assertTrue(result, result.startsWith("onExercises bytes("));
        }
        // getAnswer sends an encoded picture; the server decodes JPEG payloads and returns the
        // text read through the middle of their ink, so pictures 5 and 6 answer differently.
        String[] answers = {exercises.getAnswer(SdkHost.jpeg(5)), exercises.getAnswer(SdkHost.jpeg(6))};
        assertNotNull(answers[0]);
        assertNotNull(answers[1]);
        assertNotEquals(answers[0], answers[1]);
        // bytes that are no picture (which BitmapFactory cannot decode, as on a device) get no answer
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        assertNull(exercises.getAnswer("no picture".getBytes(StandardCharsets.US_ASCII)));
    }

    /** The book id of an "onBook book(id,...)" line, which names a book of the "shelf" library. */
    private static String bookOf(String line) {
        assertTrue(line, line.startsWith("onBook book(shelf-"));
        // Takes the text between "onBook book(" and the first comma, e.g. shelf-1f3a from "onBook
        // book(shelf-1f3a,null,null)".
        return line.substring("onBook book(".length(), line.indexOf(','));
    }

    @Test
    public void bookServiceNamesTheBookAndPageOfEachFrame() throws Exception {
        BookService book = SdkHost.create(BookService.class);
        Events events = new Events();
        book.addCallback(events.as(BookService.Callback.class));
        ReactHost host = new ReactHost(RuntimeEnvironment.getApplication());
        // A second callback forwards the same results as React events; host.awaitEvent later
        // checks that onBook and onPage reached them.
        book.addCallback(new BookServiceCallback(book, 3, host.context.getJSModule(RCTEventEmitter.class)));
        // For an unset book, the server builds the name from the libraries sent and the frame
        // checksum, giving ids of the form shelf-<checksum>.
        book.setBookSearchLibraries(List.of("shelf"));
        ImageDataSource source = SdkHost.attach(book);
        // no book set: each frame names its own book, then its page
        String[] books = new String[2];
        for (int i = 0; i < 2; i++) {
            // Clearing the book before each frame makes the server name the book from that frame.
            book.resetBook();
            SdkHost.feed(source, "p" + i, SdkHost.jpegFrame(6 + i));
            books[i] = bookOf(events.next("onBook", "onError"));
            assertTrue(events.next("onPage", "onError").startsWith("onPage " + books[i] + " "));
        }
        // Frames 6 and 7 differ, so their checksums, and with them their book ids, differ.
        assertNotEquals(books[0], books[1]);
        assertNotNull(host.awaitEvent("onBook", 1000));
        assertNotNull(host.awaitEvent("onPage", 1000));

        // with a provider the book carries its token; region reading gives the finger's region
        book.setBookResourceProviders(List.of(StandIn.provider("Acme", "s3cret")));
        book.setRegionReadEnabled(true);
        book.resetBook();
        SdkHost.feed(source, "r", SdkHost.jpegFrame(8));
        String withToken = events.next("onBook", "onError");
        // The line holds the book id, a token named after the lower-cased provider followed by a
        // checksum, and a third field from the token answer, all made of word characters.
        assertTrue(withToken, withToken.matches("onBook book\\(shelf-\\w+,acme\\.\\w+,\\w+\\)"));
        events.next("onPage");
        // With region reading on, an onRegion must come before the next frame's onDetectStarted.
        assertTrue(events.next("onRegion", "onDetectStarted").startsWith("onRegion "));

        // forced cover: the cover (page 0) names the book, the next frame is a page of it
        book.setForceRecognizeCoverEnabled(true);
        book.resetBook();
        SdkHost.feed(source, "cover", SdkHost.jpegFrame(9));
        // Under forced cover the server answers page 0 while no book is named, so this frame
        // yields onBook and no onPage.
        String cover = bookOf(events.next("onBook", "onPage", "onError"));
        SdkHost.feed(source, "page", SdkHost.jpegFrame(10));
        String page = events.next("onBook", "onPage", "onError");
        assertTrue(page, page.startsWith("onPage " + cover + " "));
        // Once the book is named, the server answers the page asked for or 1 + checksum mod 64,
        // never 0, so this is a page and not the cover.
        assertNotEquals("onPage " + cover + " 0", page);
    }

    @Test
    public void motionServiceIsStillWhenNothingMovesAroundTheFinger() throws Exception {
        MotionService motion = SdkHost.create(MotionService.class);
        Events events = new Events();
        motion.addCallback(events.as(MotionService.Callback.class));
        ImageDataSource source = SdkHost.attach(motion);
        // frames 1 and 9 differ only in their spots, at (21, 15) and (45, 31)
        motion.setFingerPosition(8, 40);
        SdkHost.feed(source, "a", SdkHost.bitmapFrame(1));
        SdkHost.feed(source, "b", SdkHost.bitmapFrame(9));
        // The first onStill is for b, so a did not count as still.
        assertEquals("onStill b", events.next("onStill"));
        // with the finger on a spot, the change from b to c counts; c to d is still
        motion.setFingerPosition(25, 18);
        // c is frame 1 again after b's frame 9, so the spot at (21, 15), next to the finger,
        // changes.
        SdkHost.feed(source, "c", SdkHost.bitmapFrame(1));
        SdkHost.feed(source, "d", SdkHost.bitmapFrame(1));
        // The first onStill after that is d's, so c was not still.
        assertEquals("onStill d", events.next("onStill"));
    }

    @Test
    public void mockServiceIsMadeAndNamed() {
        MockService mock = SdkHost.create(MockService.class);
        assertNotNull(mock.getName());
    }

    @Test
    public void currentFrameComesBackAsJpegAndCallsLeaveRequestIds() throws Exception {
        FingerService finger = SdkHost.create(FingerService.class);
        Events events = new Events();
        finger.addCallback(events.as(FingerService.Callback.class));
        ImageDataSource source = SdkHost.attach(finger);
        String[] ids = new String[2];
        for (int i = 0; i < 2; i++) {
            SdkHost.feed(source, "f" + i, SdkHost.yuvFrame(8 + i));
            events.next("onFinger");
            // Each finished call leaves its request id, and the ids of the two frames must differ.
            ids[i] = Debug.requestId(finger);
        }
        assertNotEquals(ids[0], ids[1]);
        // The last two ids, oldest first, must be the same two ids in feed order.
        assertEquals(List.of(ids), Debug.requestIds(finger, 2));

        BlockingQueue<byte[]> images = new ArrayBlockingQueue<>(1);
        ((ImageService) finger).acquireImage(0.5f, 90, images::add);
        byte[] jpeg = images.poll(10, TimeUnit.SECONDS);
        assertNotNull(jpeg);
        // A JPEG starts with the bytes FF D8.
        assertArrayEquals(new byte[]{(byte) 0xFF, (byte) 0xD8}, new byte[]{jpeg[0], jpeg[1]});
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(32, image.getWidth());
        assertEquals(24, image.getHeight());
    }

    @Test
    public void aFrameWhileTheServerIsDownEndsInANetworkError() throws Exception {
        FingerService finger = SdkHost.create(FingerService.class);
        Events events = new Events();
        finger.addCallback(events.as(FingerService.Callback.class));
        ImageDataSource source = SdkHost.attach(finger);
        // The server is stopped after attaching, so only the frame's call meets it down.
        SdkHost.stopServer();
        try {
            SdkHost.feed(source, "down", SdkHost.yuvFrame(1));
            assertEquals("onError code=" + ThanosServiceException.ERROR_NETWORK, events.next("onFinger", "onError"));
        } finally {
            // Restarting in finally gives later tests a server even if the assertion fails, and
            // the field takes the new instance, whose counters start at zero.
            server = SdkHost.start();
        }
        // the channel finds the server again
        long end = System.currentTimeMillis() + 15000;
        String result;
        do {
            SdkHost.feed(source, "up", SdkHost.yuvFrame(2));
            result = events.next("onFinger", "onError");
        } while (!result.startsWith("onFinger") && System.currentTimeMillis() < end);
        // Checked after the loop, so a timeout fails with the last line seen.
        assertTrue(result, result.startsWith("onFinger"));
    }
}
