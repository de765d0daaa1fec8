package fun.calrania.thanos.sdk;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.PointF;

import fun.calrania.thanos.sdk.api.ImageDataSource;
import fun.calrania.thanos.sdk.api.ServiceRegistry;
import fun.calrania.thanos.sdk.api.image.BitmapImage;
import fun.calrania.thanos.sdk.api.image.Image;
import fun.calrania.thanos.sdk.api.image.ImageRotation;
import fun.calrania.thanos.sdk.api.image.JpegImage;
import fun.calrania.thanos.sdk.api.image.Yuv420Image;
import fun.calrania.thanos.sdk.api.model.Book;
import fun.calrania.thanos.sdk.api.model.Characters;
import fun.calrania.thanos.sdk.api.service.ThanosBaseService;
import fun.calrania.thanos.sdk.api.service.ThanosService;
import fun.calrania.thanos.sdk.api.service.ThanosServiceException;
import fun.calrania.thanos.sdk.internal.SdkEntry;
import fun.calrania.thanos.sdk.internal.service.ImageService;
import fun.calrania.thanos.sdk.internal.service.ServiceCache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import fun.calrania.thanos.sdk.comms.StandIn;

import stubs.server.StandInServer;

/**
 * What the SDK tests and SdkExample share under Robolectric: the natives (OpenCV's, and lib.so, which
 * only ThanosJNI's static block loads), the stand-in recognition server at the {@code thanos.server}
 * port, services made by ServiceCache (behind the licence gate), frames and a callback recorder.
 */
public final class SdkHost {

    private static StandInServer server;

    private SdkHost() {
    }

    /** Loads OpenCV's natives and the SDK's lib.so into this (sandbox) class loader. */
    public static synchronized void loadNatives() {
        nu.pattern.OpenCV.loadLocally();
        SdkEntry.getApiKey(); // touching ThanosJNI loads lib.so
    }

    /** Loads the natives and makes sure the stand-in server is serving. */
    public static synchronized StandInServer start() throws IOException {
        loadNatives();
        if (server == null) {
            server = StandIn.start();
        }
        return server;
    }

    public static synchronized void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** A service as ServiceLocator makes it once the gate is passed: from ServiceCache, with the default options. */
    public static <S extends ThanosService> S create(Class<S> type) {
        ServiceRegistry registry = new ServiceRegistry.Builder().setServiceType(type).build();
        ImageService service = new ServiceCache().getService(type, registry);
        service.applyOptions(ServiceRegistry.Options.createDefault());
        return type.cast(service);
    }

    public static ImageDataSource attach(ThanosBaseService<?> service) {
        ImageDataSource source = new ImageDataSource(ImageRotation.ROTATION_0, false);
        service.setDataSource(source);
        return source;
    }

    /** Feeds the frame once the service has finished the one before. */
    public static void feed(ImageDataSource source, String name, Image frame) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!source.feed(name, frame)) {
            if (System.currentTimeMillis() > end) {
                fail("frame " + name + " not taken");
            }
            Thread.sleep(5);
        }
    }

    /**
     * A 64 x 48 light page (gray levels, as ARGB) with a dark 10 x 8 spot whose place and darkness depend on n:
     * at (21, 15) for n = 1, (34, 24) for 2, (45, 31) for 9.
     */
    public static int[] pixels(int n) {
        int[] argb = new int[64 * 48];
        int sx = 8 + 13 * n % 40, sy = 6 + 9 * n % 28;
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                boolean spot = x >= sx && x < sx + 10 && y >= sy && y < sy + 8;
                int v = spot ? 20 + 25 * (n % 4) + 3 * ((x + y) % 4) : 224 + (x + y) % 3;
                argb[y * 64 + x] = 0xFF000000 | v << 16 | v << 8 | v;
            }
        }
        return argb;
    }

    public static Yuv420Image yuvFrame(int n) {
        int[] argb = pixels(n);
        byte[] nv21 = new byte[64 * 48 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        for (int i = 0; i < argb.length; i++) {
            nv21[i] = (byte) argb[i];
        }
        return new Yuv420Image(nv21, 64, 48);
    }

    public static BitmapImage bitmapFrame(int n) {
        return new BitmapImage(Bitmap.createBitmap(pixels(n), 64, 48, Bitmap.Config.ARGB_8888));
    }

    public static byte[] jpeg(int n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(Bitmap.createBitmap(pixels(n), 64, 48, Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, 95, out));
        return out.toByteArray();
    }

    public static JpegImage jpegFrame(int n) {
        return new JpegImage(jpeg(n));
    }

    /** A key of the right form (Base64 data, '.', Base64 signature) that nobody signed. */
    public static String unsignedKey() {
        String json = "{\"pkgName\":\"fun.calrania.thanos.sdk\",\"appSign\":\"00\",\"apiKey\":\"k\",\"pad\":\""
                + "0".repeat(80) + "\"}";
        byte[] signature = new byte[256];
        new Random(4).nextBytes(signature);
        Base64.Encoder b64 = Base64.getEncoder();
        return b64.encodeToString(json.getBytes(StandardCharsets.UTF_8)) + "." + b64.encodeToString(signature);
    }

    /** Records every call made on the callback interfaces it stands for, one line each. */
    public static final class Events implements InvocationHandler {

        private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

        public <T> T as(Class<T> type) {
            return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, this));
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (method.getDeclaringClass() == Object.class) {
                switch (method.getName()) {
                    case "equals":
                        return proxy == args[0];
                    case "hashCode":
                        return System.identityHashCode(proxy);
                    default:
                        return "Events";
                }
            }
            StringBuilder line = new StringBuilder(method.getName());
            for (Object arg : args == null ? new Object[0] : args) {
                line.append(' ').append(describe(arg));
            }
            lines.add(line.toString());
            return null;
        }

        private static String describe(Object arg) {
            if (arg instanceof ThanosServiceException) {
                Throwable cause = ((ThanosServiceException) arg).getCause();
                return "code=" + ((ThanosServiceException) arg).getCode() + (cause == null ? "" : "," + cause.getClass().getSimpleName());
            } else if (arg instanceof Book) {
                Book book = (Book) arg;
                return "book(" + book.bookId + "," + book.provider + "," + book.payload + ")";
            } else if (arg instanceof Characters) {
                Characters c = (Characters) arg;
                return "chars(" + Arrays.toString(c.characters) + "," + c.fingerIndex + "," + c.line + "," + c.phrase + ")";
            } else if (arg instanceof PointF) {
                return "(" + ((PointF) arg).x + "," + ((PointF) arg).y + ")";
            } else if (arg instanceof byte[]) {
                byte[] b = (byte[]) arg;
                return "bytes(" + b.length + "," + Integer.toHexString(Arrays.hashCode(b)) + ")";
            }
            return String.valueOf(arg);
        }

        /** The lines recorded and not yet taken. */
        public List<String> drain() {
            List<String> taken = new ArrayList<>();
            lines.drainTo(taken);
            return taken;
        }

        /** The next recorded line that starts with one of the names (lines before it are dropped), within 10 s. */
        public String next(String... names) throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            for (String line; (line = lines.poll(Math.max(0, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) != null; ) {
                for (String name : names) {
                    if (line.equals(name) || line.startsWith(name + " ")) {
                        return line;
                    }
                }
            }
            fail("no " + String.join("/", names) + " within 10 s");
            return null;
        }
    }
}
