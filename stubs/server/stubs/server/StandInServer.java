// STAND-IN for the maker's recognition/translation server, which cannot be had (see the README).
package stubs.server;

import com.google.protobuf.InvalidProtocolBufferException;

import fun.calrania.thanos.sdk.comms.BookServiceGrpc;
import fun.calrania.thanos.sdk.comms.CharacterData;
import fun.calrania.thanos.sdk.comms.CharacterReadingGrpc;
import fun.calrania.thanos.sdk.comms.ClientInfo;
import fun.calrania.thanos.sdk.comms.ClientStateGrpc;
import fun.calrania.thanos.sdk.comms.FingerDetectionGrpc;
import fun.calrania.thanos.sdk.comms.FingerResponse;
import fun.calrania.thanos.sdk.comms.Location;
import fun.calrania.thanos.sdk.comms.MetricsReport;
import fun.calrania.thanos.sdk.comms.PictureBookGrpc;
import fun.calrania.thanos.sdk.comms.PictureBookRequest;
import fun.calrania.thanos.sdk.comms.ProviderInfo;
import fun.calrania.thanos.sdk.comms.RecognitionService;
import fun.calrania.thanos.sdk.comms.RouteInfo;
import fun.calrania.thanos.sdk.comms.SearchResult;
import fun.calrania.thanos.sdk.comms.SentenceGrpc;
import fun.calrania.thanos.sdk.comms.TokenRequest;
import fun.calrania.thanos.sdk.comms.TokenResponse;
import fun.calrania.thanos.sdk.comms.TranslationGrpc;
import fun.calrania.thanos.sdk.comms.TranslationRequest;

import io.grpc.Context;
import io.grpc.Contexts;
import io.grpc.Metadata;
import io.grpc.MethodDescriptor;
import io.grpc.Server;
import io.grpc.ServerInterceptors;
import io.grpc.ServerServiceDefinition;
import io.grpc.Status;
import io.grpc.netty.NettyServerBuilder;
import io.grpc.stub.ServerCalls;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;

/**
 * STAND-IN for the maker's recognition/translation server, which cannot be had. Not the maker's
 * code: a small plaintext gRPC server on loopback (Netty), written from the SDK's own clients in
 * fun.calrania.thanos.sdk.comms, serving every method they call with the MethodDescriptors of their
 * stub classes. Every answer is computed from its request: recognition answers are measurements
 * of the frame in the request's DeviceConfig (see Frame), translation answers are transformations
 * of the text. Start it with {@link #main} (port of the {@code thanos.server} setting) or, in tests,
 * {@link #start(int)} / {@link #stop()}.
 * <p>
 * BookServiceGrpc and RecognitionService have hidden service and method names (Strings.resolve("")),
 * so all seven of their methods reach a server at the one path "/". The stand-in answers that path
 * by the request's form: a request with a point (RouteInfo) gets a reply that FingerResponse and
 * CharacterData both read (each element of field 1 is a corner Location, the first also the
 * SearchResult); a request without one (NodeInfo) gets a reply that SensorSample and FrameResult
 * both read (dark-pixel centroid, ink box width, height, fill), except when its frame is a JPEG:
 * only ExercisesPipeline.getAnswer (readCharacters) sends an encoded picture, and it gets a
 * ClientDetail whose name is the line read through the middle of the picture's ink.
 */
public final class StandInServer {
    private static final Metadata.Key<String> SESSION_HEADER =
            Metadata.Key.of("x-session-id", Metadata.ASCII_STRING_MARSHALLER);
    private static final Context.Key<String> SESSION = Context.key("session");
    private static final MethodDescriptor.Marshaller<byte[]> BYTES = new MethodDescriptor.Marshaller<byte[]>() {
        @Override
        public InputStream stream(byte[] value) {
            return new ByteArrayInputStream(value);
        }

        @Override
        public byte[] parse(InputStream stream) {
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = stream.read(buf)) > 0; ) out.write(buf, 0, n);
                return out.toByteArray();
            } catch (IOException e) {
                throw Status.INTERNAL.withCause(e).asRuntimeException();
            }
        }
    };

    private interface Handler {
        byte[] answer(byte[] request) throws InvalidProtocolBufferException;
    }

    private final Server server;
    private final Map<String, AtomicInteger> calls = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> sessionCalls = new ConcurrentHashMap<>();

    private StandInServer(int port) throws IOException {
        Map<String, Handler> routes = new LinkedHashMap<>();
        // Plain names.
        routes.put(PictureBookGrpc.getRecognizePageMethod().getFullMethodName(), r -> pictureBook(r, false));
        routes.put(PictureBookGrpc.getRecognizePageWithFingersMethod().getFullMethodName(), r -> pictureBook(r, true));
        routes.put(PictureBookGrpc.getRequestTokenMethod().getFullMethodName(), this::token);
        routes.put(CharacterReadingGrpc.getDetectFingerMethod().getFullMethodName(), r -> point(frameOf(r)));
        routes.put(CharacterReadingGrpc.getReadCharactersMethod().getFullMethodName(), r -> reading(r, 3, false));
        routes.put(CharacterReadingGrpc.getDetectBoundsMethod().getFullMethodName(), r -> box(frameOf(r)));
        routes.put(FingerDetectionGrpc.getDetectFingerMethod().getFullMethodName(), r -> point(frameOf(r)));
        routes.put(ClientStateGrpc.getFetchClientStateMethod().getFullMethodName(), r -> clientState());
        routes.put(TranslationGrpc.getTranslateMethod().getFullMethodName(), this::translate);
        routes.put(TranslationGrpc.getTranslateV2Method().getFullMethodName(), this::translateV2);
        routes.put(SentenceGrpc.getRecognizeMethod().getFullMethodName(), r -> point(frameOf(r)));
        routes.put(SentenceGrpc.getDetectOcrMethod().getFullMethodName(), r -> box(frameOf(r)));
        routes.put(SentenceGrpc.getRecognizeSentenceMethod().getFullMethodName(), r -> reading(r, 8, false));
        routes.put(SentenceGrpc.getRecognizeChineseSentenceMethod().getFullMethodName(), r -> reading(r, 8, true));
        routes.put(SentenceGrpc.getDetectSentenceMethod().getFullMethodName(), r -> reading(r, 8, false));
        routes.put(SentenceGrpc.getReadSentenceMethod().getFullMethodName(), r -> reading(r, 8, false));
        // Hidden names: the one path shared by BookServiceGrpc and RecognitionService (see the class comment).
        List<MethodDescriptor<?, ?>> hidden = new ArrayList<>();
        hidden.add(BookServiceGrpc.getDetectMethod());
        hidden.add(BookServiceGrpc.getRecognizeMethod());
        hidden.add(BookServiceGrpc.getFingerMethod());
        hidden.add(RecognitionService.getDetectMethod());
        hidden.add(RecognitionService.getRecognizeMethod());
        hidden.add(RecognitionService.getSentenceMethod());
        hidden.add(RecognitionService.getCharacterMethod());

        Map<String, ServerServiceDefinition.Builder> services = new LinkedHashMap<>();
        List<MethodDescriptor<?, ?>> all = new ArrayList<>();
        all.add(PictureBookGrpc.getRecognizePageMethod());
        all.add(PictureBookGrpc.getRecognizePageWithFingersMethod());
        all.add(PictureBookGrpc.getRequestTokenMethod());
        all.add(CharacterReadingGrpc.getDetectFingerMethod());
        all.add(CharacterReadingGrpc.getReadCharactersMethod());
        all.add(CharacterReadingGrpc.getDetectBoundsMethod());
        all.add(FingerDetectionGrpc.getDetectFingerMethod());
        all.add(ClientStateGrpc.getFetchClientStateMethod());
        all.add(TranslationGrpc.getTranslateMethod());
        all.add(TranslationGrpc.getTranslateV2Method());
        all.add(SentenceGrpc.getRecognizeMethod());
        all.add(SentenceGrpc.getDetectOcrMethod());
        all.add(SentenceGrpc.getRecognizeSentenceMethod());
        all.add(SentenceGrpc.getRecognizeChineseSentenceMethod());
        all.add(SentenceGrpc.getDetectSentenceMethod());
        all.add(SentenceGrpc.getReadSentenceMethod());
        for (MethodDescriptor<?, ?> m : hidden) {
            if (!routes.containsKey(m.getFullMethodName())) {
                routes.put(m.getFullMethodName(), this::sharedPath);
                all.add(m);
            }
        }
        for (MethodDescriptor<?, ?> m : all) {
            String name = m.getFullMethodName();
            Handler handler = routes.get(name);
            MethodDescriptor<byte[], byte[]> raw = m.toBuilder(BYTES, BYTES).build();
            services.computeIfAbsent(MethodDescriptor.extractFullServiceName(name), ServerServiceDefinition::builder)
                    .addMethod(raw, ServerCalls.asyncUnaryCall((request, observer) -> {
                        calls.computeIfAbsent(name, k -> new AtomicInteger()).incrementAndGet();
                        String session = SESSION.get();
                        if (session != null) sessionCalls.computeIfAbsent(session, k -> new AtomicInteger()).incrementAndGet();
                        try {
                            observer.onNext(handler.answer(request));
                            observer.onCompleted();
                        } catch (InvalidProtocolBufferException e) {
                            observer.onError(Status.INVALID_ARGUMENT.withDescription(e.getMessage()).asRuntimeException());
                        } catch (RuntimeException e) {
                            observer.onError(Status.fromThrowable(e).asRuntimeException());
                        }
                    }));
        }
        NettyServerBuilder builder = NettyServerBuilder.forAddress(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        io.grpc.ServerInterceptor headers = new io.grpc.ServerInterceptor() {
            @Override
            public <Q, R> io.grpc.ServerCall.Listener<Q> interceptCall(io.grpc.ServerCall<Q, R> call, Metadata h,
                                                                       io.grpc.ServerCallHandler<Q, R> next) {
                return Contexts.interceptCall(Context.current().withValue(SESSION, h.get(SESSION_HEADER)), call, h, next);
            }
        };
        for (ServerServiceDefinition.Builder service : services.values()) {
            builder.addService(ServerInterceptors.intercept(service.build(), headers));
        }
        server = builder.build().start();
    }

    /** Starts the server on loopback at the given port (0: any free port). */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(port);
    }

    public int port() {
        return server.getPort();
    }

    /** Stops the server and waits until its connections are closed. */
    public void stop() {
        server.shutdownNow();
        try {
            server.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** How many calls reached the method of this full name. */
    public int calls(MethodDescriptor<?, ?> method) {
        AtomicInteger n = calls.get(method.getFullMethodName());
        return n == null ? 0 : n.get();
    }

    // ---- recognition ----

    private static Frame frameOf(byte[] request) {
        byte[] config = Wire.read(request).bytes(1);
        Frame frame = config == null ? null : Frame.of(config);
        if (frame == null) throw Status.INVALID_ARGUMENT.withDescription("no frame").asRuntimeException();
        return frame;
    }

    private static byte[] location(float x, float y) {
        return Location.newBuilder().setX(x).setY(y).build().toByteArray();
    }

    /** SensorSample: the finger point and the contrast there. */
    private static byte[] point(Frame frame) {
        float[] p = frame.darkPoint();
        return new Wire.Out().bytes(1, location(p[0], p[1])).float32(2, p[2]).toBytes();
    }

    /** FrameResult: the ink box. */
    private static byte[] box(Frame frame) {
        float[] b = frame.inkBox();
        return new Wire.Out().bytes(1, location(b[0], b[1])).float32(2, b[2]).float32(3, b[3]).float32(4, b[4]).toBytes();
    }

    /** FingerResponse: one SearchResult, the line of {@code cells} characters read through the request's point. */
    private static byte[] reading(byte[] request, int cells, boolean han) throws InvalidProtocolBufferException {
        return FingerResponse.newBuilder().addPages(searchResult(read(request, cells, han))).build().toByteArray();
    }

    private static Frame.Reading read(byte[] request, int cells, boolean han) throws InvalidProtocolBufferException {
        Location at = RouteInfo.parser().parseFrom(request).getMetadata();
        return frameOf(request).read(at == null ? 0 : at.getX(), at == null ? 0 : at.getY(), cells, han);
    }

    private static SearchResult searchResult(Frame.Reading r) throws InvalidProtocolBufferException {
        SearchResult.Builder result = SearchResult.newBuilder()
                .setTitle(r.text()).setUrl(r.fingerprint).setCount(r.focus);
        for (int i = 0; i < r.labels.length; i++) {
            result.addPages(MetricsReport.newBuilder().setLabel(r.labels[i]).setDetails(quad(r.quads[i])).build());
        }
        return result.build();
    }

    /** CharacterData holding the four corners of a quadrangle. */
    private static CharacterData quad(float[] q) throws InvalidProtocolBufferException {
        Wire.Out out = new Wire.Out();
        for (int i = 0; i < 4; i++) out.bytes(1, location(q[2 * i], q[2 * i + 1]));
        return CharacterData.parser().parseFrom(out.toBytes());
    }

    /** The path "/" that all BookServiceGrpc and RecognitionService methods share while their names are hidden. */
    private byte[] sharedPath(byte[] request) throws InvalidProtocolBufferException {
        if (Wire.read(request).has(2)) {
            // RouteInfo: field 1 elements are the line's corners (CharacterData.items); the first
            // also carries the SearchResult (FingerResponse.pages(0)). Their field tags differ, so
            // each reader skips the other's fields.
            Frame.Reading r = read(request, 3, false);
            byte[] first = searchResult(r).toByteArray();
            Wire.Out out = new Wire.Out();
            for (int i = 0; i < 4; i++) {
                byte[] corner = location(r.line[2 * i], r.line[2 * i + 1]);
                if (i == 0) {
                    byte[] both = new byte[corner.length + first.length];
                    System.arraycopy(corner, 0, both, 0, corner.length);
                    System.arraycopy(first, 0, both, corner.length, first.length);
                    corner = both;
                }
                out.bytes(1, corner);
            }
            return out.toBytes();
        }
        Frame frame = frameOf(request);
        if (frame.jpeg) {
            // NodeInfo with a JPEG: ClientDetail, name (1) the line of 8 characters through the ink box's centre.
            float[] b = frame.inkBox();
            return new Wire.Out().string(1, frame.read(b[0], b[1], 8, false).text()).toBytes();
        }
        // NodeInfo: the finger point as field 1, the ink box's width, height and fill as fields 2-4.
        float[] p = frame.darkPoint();
        float[] b = frame.inkBox();
        return new Wire.Out().bytes(1, location(p[0], p[1])).float32(2, b[2]).float32(3, b[3]).float32(4, b[4]).toBytes();
    }

    // ---- picture books and tokens ----

    /**
     * DetectionData for a picture-book page. text the book: the requested one, else, when the app
     * has set none, a book named by the frame (the search libraries asked in and the frame's
     * fingerprint, so the same picture names the same book). sequence the page: 0 (the cover) when
     * cover recognition is forced (strict) and no book is named, else the page asked for, else one
     * picked by the frame's fingerprint. flags the number of search libraries sent, score the
     * frame's ink share, label the frame's fingerprint; with shapes, the ink box's corners (with its
     * fill).
     */
    private static byte[] pictureBook(byte[] request, boolean shapes) throws InvalidProtocolBufferException {
        PictureBookRequest req = PictureBookRequest.parser().parseFrom(request);
        Frame frame = frameOf(request);
        boolean named = !req.getBookId().isEmpty();
        String fingerprint = Long.toHexString(frame.crc);
        Wire.Out out = new Wire.Out()
                .string(1, named ? req.getBookId() : String.join("+", req.getKeywordsList()) + "-" + fingerprint)
                .int32(2, !named && req.getStrict() ? 0 : req.getPage() > 0 ? req.getPage() : 1 + (int) (frame.crc % 64))
                .int32(3, req.getKeywordsList().size());
        if (shapes) {
            float[] b = frame.inkBox();
            float[][] corners = {{b[0] - b[2] / 2, b[1] - b[3] / 2}, {b[0] + b[2] / 2, b[1] - b[3] / 2},
                    {b[0] + b[2] / 2, b[1] + b[3] / 2}, {b[0] - b[2] / 2, b[1] + b[3] / 2}};
            for (float[] c : corners) {
                out.bytes(4, new Wire.Out().bytes(1, location(c[0], c[1])).float32(2, b[4]).toBytes());
            }
        }
        return out.float32(6, frame.inkShare()).string(7, fingerprint).toBytes();
    }

    /**
     * TokenResponse for a book's resources (appName the book, timeout its page, key the content):
     * a token naming the providers sent (in their order, joined by '+') with a checksum of the
     * request and the credentials; the secret a checksum of the credentials; each token lasts an
     * hour. No provider: FAILED_PRECONDITION.
     */
    private byte[] token(byte[] request) throws InvalidProtocolBufferException {
        TokenRequest req = TokenRequest.parser().parseFrom(request);
        if (req.getProvidersList().isEmpty()) {
            throw Status.FAILED_PRECONDITION.withDescription("no provider").asRuntimeException();
        }
        List<String> names = new ArrayList<>();
        StringBuilder all = new StringBuilder(req.getAppName()).append('\n').append(req.getTimeout())
                .append('\n').append(req.getKey());
        StringBuilder credentials = new StringBuilder();
        for (ProviderInfo p : req.getProvidersList()) {
            names.add(p.getName());
            all.append('\n').append(p.getName()).append('=').append(p.getCredential());
            credentials.append(p.getCredential()).append('\n');
        }
        return TokenResponse.newBuilder()
                .setToken(String.join("+", names) + "." + crc(all.toString()))
                .setSecret(crc(credentials.toString()))
                .setExpiresIn(3600)
                .build().toByteArray();
    }

    /**
     * ClientState: header (LabelInfo) the session id from the call's x-session-id header and how many
     * calls that session has made here; version 1 (this stand-in's); flags the number of sessions seen.
     */
    private byte[] clientState() {
        String session = SESSION.get();
        AtomicInteger made = session == null ? null : sessionCalls.get(session);
        byte[] header = new Wire.Out().string(1, session).int32(2, made == null ? 0 : made.get()).toBytes();
        return new Wire.Out().bytes(1, header).int32(2, 1).int32(3, sessionCalls.size()).toBytes();
    }

    // ---- translation ----

    /**
     * TranslationResponse for a text: targetText its phonetic form (lower case between slashes),
     * candidates the words in reverse order and each word mirrored, alternatives the words in upper
     * case, qualityLevel (the audio bytes) the low byte of each code point, pronunciation an audio
     * address named by the text's checksum.
     */
    private byte[] translate(byte[] request) throws InvalidProtocolBufferException {
        String text = TranslationRequest.getDefaultInstance().getParserForType().parseFrom(request).getText();
        String[] words = text.trim().isEmpty() ? new String[0] : text.trim().split("\\s+");
        List<String> reversed = new ArrayList<>();
        List<String> mirrored = new ArrayList<>();
        for (int i = words.length - 1; i >= 0; i--) reversed.add(words[i]);
        for (String w : words) mirrored.add(new StringBuilder(w).reverse().toString());
        Wire.Out out = new Wire.Out()
                .string(1, text)
                .string(2, "/" + text.toLowerCase(Locale.ROOT) + "/")
                .string(3, String.join(" ", reversed))
                .string(3, String.join(" ", mirrored));
        for (String w : words) out.string(4, w.toUpperCase(Locale.ROOT));
        int[] points = text.codePoints().toArray();
        byte[] audio = new byte[points.length];
        for (int i = 0; i < points.length; i++) audio[i] = (byte) points[i];
        return out.bytes(5, audio).string(6, "tts://stand-in/" + crc(text)).toBytes();
    }

    /** ClientInfo for a text: name its language ("zh" with any Han character, else "en"), version the word, platform its words in reverse order. */
    private byte[] translateV2(byte[] request) throws InvalidProtocolBufferException {
        String text = TranslationRequest.getDefaultInstance().getParserForType().parseFrom(request).getText().trim();
        boolean han = text.codePoints().anyMatch(c -> Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN);
        String[] words = text.isEmpty() ? new String[0] : text.split("\\s+");
        List<String> reversed = new ArrayList<>();
        for (int i = words.length - 1; i >= 0; i--) reversed.add(words[i]);
        return ClientInfo.newBuilder().setName(han ? "zh" : "en").setVersion(text)
                .setPlatform(String.join(" ", reversed)).build().toByteArray();
    }

    private static String crc(String s) {
        CRC32 c = new CRC32();
        c.update(s.getBytes(StandardCharsets.UTF_8));
        return Long.toHexString(c.getValue());
    }

    /**
     * Serves on 127.0.0.1 at the port of the {@code thanos.server} setting (system property, else
     * environment variable THANOS_SERVER, else 127.0.0.1:50051), until the process ends.
     */
    public static void main(String[] args) throws Exception {
        String address = System.getProperty("thanos.server");
        if (address == null || address.trim().isEmpty()) address = System.getenv("THANOS_SERVER");
        if (address == null || address.trim().isEmpty()) address = "127.0.0.1:50051";
        address = address.trim();
        StandInServer s = start(Integer.parseInt(address.substring(address.lastIndexOf(':') + 1)));
        System.out.println("stand-in recognition server on 127.0.0.1:" + s.port());
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        s.server.awaitTermination();
    }
}
