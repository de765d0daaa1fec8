package fun.calrania.thanos.sdk.comms;

import static fun.calrania.thanos.sdk.comms.StandIn.H;
import static fun.calrania.thanos.sdk.comms.StandIn.W;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.Server;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.inprocess.InProcessChannelBuilder;
import io.grpc.inprocess.InProcessServerBuilder;
import io.grpc.stub.ServerCalls;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.Function;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServer;

/** Every recognition client against the stand-in server: two frames give two different answers from each method. */
@RunWith(RobolectricTestRunner.class)
public class RecognitionCommsTest {
    /**
     * Format code passed to every call, although StandIn.frame holds only W * H luma bytes.
     */
    private static final int NV21 = 2;
    /**
     * A covers columns 4 to 10 and rows 3 to 9, so its centre pixel is (7, 6); B covers columns 18
     * to 26 and rows 12 to 20, inside the 32 x 24 frame.
     */
    private static final byte[] A = StandIn.frame(4, 3, 7);
    private static final byte[] B = StandIn.frame(18, 12, 9);
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandIn.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Fails unless the status is OK and isOK agrees, then hands back the data.
     */
    private static <T> T ok(ThanosCommsResponse<T> response) {
        assertEquals(Status.Code.OK, response.getStatus().getCode());
        assertTrue(response.isOK());
        return response.getData();
    }

    /** Asserts that the answers for frame A and frame B are both there and differ; returns A's. */
    private static <T> T differs(Function<byte[], T> call) {
        // Both calls run through ok before the comparison, so a failed status for either frame
        // fails the test there.
        T a = call.apply(A), b = call.apply(B);
        // Comparing the text renderings lets arrays and response objects be compared by their
        // content rather than by identity.
        assertNotEquals(describe(a), describe(b));
        return a;
    }

    private static String describe(Object o) {
        if (o instanceof float[]) return Arrays.toString((float[]) o);
        if (o instanceof CharacterResponse) {
            CharacterResponse r = (CharacterResponse) o;
            // The boxes are rendered by passing them to describe again as a float array.
            return Arrays.toString(r.getCharacters().characters) + r.getCharacters().fingerIndex + describe(r.getBboxes());
        }
        if (o instanceof SentenceResponse) {
            return ((SentenceResponse) o).getSentence() + describe(((SentenceResponse) o).getBboxes());
        }
        // Anything that is not a float array, CharacterResponse or SentenceResponse is cast to
        // PictureBook, so any other type ends in a ClassCastException.
        PictureBook p = (PictureBook) o;
        StringBuilder s = new StringBuilder(p.bookId + p.pageId + p.score + p.detectionScore + p.libraryId);
        // Finger points are added only when present, so a page without them still renders.
        if (p.fingers != null) for (Vector3f v : p.fingers) s.append(v.x).append(v.y).append(v.z);
        return s.toString();
    }

    @Test
    public void featureExtractorsMeasureTheFrame() {
        ThanosCommsClient thanos = new ThanosCommsClient("app");
        TimedClient timed = new TimedClient("app");
        CharacterCommsClient character = new CharacterCommsClient("app");
        PinyinCommsService pinyin = new PinyinCommsService("app");
        // Each client gets a 10 s timeout before any call is made.
        thanos.setTimeoutMs(10000);
        timed.setTimeoutMs(10000);
        character.setTimeoutMs(10000);
        pinyin.setTimeoutMs(10000);
        // All four clients are FeatureExtractors and go through the same checks.
        for (FeatureExtractor c : new FeatureExtractor[]{thanos, timed, character, pinyin}) {
            // The finger point is the centre of frame A's dark square.
            float[] point = differs(f -> ok(c.extractFeatures(f, W, H, 0, NV21)));
            assertEquals(7f, point[0], 0.01f);
            assertEquals(6f, point[1], 0.01f);
            differs(f -> ok(c.extractRawFeatures(f, W, H, 0, NV21)));
            CharacterResponse chars = ok(c.recognizeCharacter(A, W, H, 0, NV21, 7, 6));
            assertEquals(3, chars.getCharacters().characters.length);
            assertEquals(24, chars.getBboxes().length);
            differs(f -> ok(c.recognizeCharacter(f, W, H, 0, NV21, 7, 6)));
        }
    }

    @Test
    public void sentenceClientReadsTheFrame() {
        SentenceClient c = new SentenceClient("app");
        c.setTimeoutMs(10000);
        differs(f -> ok(c.recognize(f, W, H, 0, NV21)));
        float[] box = differs(f -> ok(c.detectOcr(f, W, H, 0, NV21)));
        assertArrayEquals(new float[]{7f, 6f, 7f, 7f, 1f}, box, 0.01f);
        // Here the point (16, 12) is the frame's centre (W / 2, H / 2) and not A's square.
        differs(f -> ok(c.recognizeSentence(f, W, H, 0, NV21, 16, 12)));
        differs(f -> ok(c.recognizeChineseSentence(f, W, H, 0, NV21, 16, 12)));
        differs(f -> ok(c.detectSentence(f, W, H, 0, NV21, 16, 12)));
        assertEquals(8 * 8, differs(f -> ok(c.readSentence(f, W, H, 0, NV21, 16, 12))).getBboxes().length);
    }

    @Test
    public void landmarkAndScoreClientsMeasureTheFrame() throws Exception {
        LandmarkCommsClient landmark = new LandmarkCommsClient("app");
        landmark.setTimeoutMs(10000);
        differs(f -> ok(landmark.detect(f, W, H, 0, NV21)));
        // Eight values, an x and a y for each of four corners.
        assertEquals(8, differs(f -> ok(landmark.detectQuad(f, W, H, 0, NV21, 16, 12))).length);
        differs(f -> ok(landmark.detectWithScore(f, W, H, 0, NV21)));

        // A reply with fewer than four corners is no quadrangle.
        ByteArrayOutputStream corners = new ByteArrayOutputStream();
        // Each corner is written as protobuf field 1 with length-delimited wire type (tag byte
        // 10), then a single length byte, then its bytes; one length byte is enough because each
        // encoded Location is shorter than 128 bytes. Parsing this gives a CharacterData with two
        // Location entries.
        for (int i = 0; i < 2; i++) {
            byte[] corner = Location.newBuilder().setX(i).setY(i).build().toByteArray();
            corners.write(10);
            corners.write(corner.length);
            corners.write(corner, 0, corner.length);
        }
        CharacterData twoCorners = CharacterData.parser().parseFrom(corners.toByteArray());
        // This server registers only the getSentence method and answers every call to it with the
        // two-corner message. detectQuad must therefore reach this method; any other method would
        // answer UNIMPLEMENTED and not the UNKNOWN expected below.
        Server shortReplies = InProcessServerBuilder.forName("two-corners").directExecutor()
                .addService(ServerServiceDefinition.builder(RecognitionService.SERVICE_NAME)
                        .addMethod(RecognitionService.getSentenceMethod(), ServerCalls.asyncUnaryCall((request, reply) -> {
                            reply.onNext(twoCorners);
                            reply.onCompleted();
                        })).build()).build().start();
        ManagedChannel toShortReplies = InProcessChannelBuilder.forName("two-corners").directExecutor().build();
        // The override ignores the channel it is given and builds the stub on the in-process
        // channel, leaving the rest of the client as it is.
        LandmarkCommsClient shortQuads = new LandmarkCommsClient("app") {
            @Override
            protected RecognitionService.RecognitionServiceStub createRecognitionStub(Channel channel) {
                return super.createRecognitionStub(toShortReplies);
            }
        };
        try {
            // The client reports UNKNOWN for a reply it cannot turn into a quadrangle.
            assertEquals(Status.Code.UNKNOWN, shortQuads.detectQuad(A, W, H, 0, NV21, 16, 12).getStatus().getCode());
        } finally {
            toShortReplies.shutdownNow();
            shortReplies.shutdownNow();
        }

        ScoreCommsClient score = new ScoreCommsClient("app");
        score.setTimeoutMs(10000);
        differs(f -> ok(score.detect(f, W, H, 0, NV21)));
        differs(f -> ok(score.detectFlagged(f, W, H, 0, NV21, true)));
    }

    @Test
    public void pictureBookCommsReadsThePage() {
        PictureBookComms c = new PictureBookComms("app");
        c.setTimeoutMs(10000);
        PictureBook page = differs(f -> ok(c.fetchPictureBook(f, W, H, 0, NV21, "book-1", 3, "en",
                Collections.singletonList("t"), false)));
        assertEquals("book-1", page.bookId);
        assertEquals(3, page.pageId);
        PictureBook shapes = differs(f -> ok(c.fetchPictureBookWithPages(f, W, H, 0, NV21, "book-1", 3, "en",
                Collections.singletonList("t"), false)));
        assertEquals(4, shapes.fingers.size());

        // Without a session token no call is made.
        ThanosCommsResponse<PictureBook> none = c.fetchPictureBook(A, W, H, 0, NV21, "book-1", 3, "en",
                Collections.<String>emptyList(), false);
        // The refusal shows as UNKNOWN; the same call gives UNAVAILABLE when the server is down.
        assertEquals(Status.Code.UNKNOWN, none.getStatus().getCode());
        assertNull(none.getData());
        assertFalse(none.isOK());
    }
}
