/*
 * A client for the picture book gRPC service that sends a camera frame with a book id, a page, the
 * clientKey and the caller's token list, then returns a recognized page; it can also request an
 * access token. The two page calls build the same PictureBookRequest and differ only in the RPC
 * they use. The finger variant also turns each returned SensorSample into a Vector3f of x, y and
 * speed, while the plain variant passes null for that list. Page failures give a
 * ThanosCommsResponse with the gRPC status and a null payload, but requestToken returns null
 * instead.
 */
package fun.calrania.thanos.sdk.comms;

import android.text.TextUtils;

import fun.calrania.thanos.sdk.api.service.BookResourceProvider;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

public class PictureBookComms extends BaseTranslationClient<PictureBookGrpc.PictureBookStub> {
    public ThanosCommsResponse<PictureBook> fetchPictureBookWithPages(byte[] frameData, int frameWidth, int frameHeight, int rotation,
                                                          int dataFormat, String bookId, int pageId, String clientKey, List<String> token, boolean compact) {
        // A null or empty token list is rejected with status UNKNOWN before any frame work or
        // network call happens.
        if (token == null || token.isEmpty()) {
            ThanosLog.e(fun.calrania.thanos.sdk.Strings.resolve(""));
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        DeviceConfig config = buildDeviceConfig(frameData, frameWidth, frameHeight, rotation, dataFormat);

        // Sets the same fields as fetchPictureBook; only the order of the setter calls differs.
        PictureBookRequest req = PictureBookRequest.newBuilder()
                .setConfig(config)
                .setBookId(bookId)
                .setPage(pageId)
                .setLanguage(clientKey)
                .setStrict(compact)
                .setKeywords(token)
                .build();

        DetectionData resp;
        try {
            // A fresh deadline of timeoutMs from now applies to each call.
            resp = createDefaultStub()
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .recognizePageWithFingers(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve(""), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        if (resp == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        List<Vector3f> shapes = new ArrayList<>();
        // Each result becomes one Vector3f of x, y and speed, and a reply with no results gives an
        // empty list rather than the null that fetchPictureBook passes.
        for (SensorSample path : resp.getResultsList()) {
            Location pos = path.getLocation();
            shapes.add(new Vector3f(pos.getX(), pos.getY(), path.getSpeed()));
        }

        return new ThanosCommsResponse<>(Status.OK, new PictureBook(
                resp.getText(), resp.getSequence(), resp.getFlags(), shapes, resp.getScore(), resp.getLabel()
        ));
    }

    public PictureBookComms(String appId) {
        super(appId);
    }

    @Override
    protected PictureBookGrpc.PictureBookStub createStub(Channel channel) {
        return PictureBookGrpc.newStub(channel);
    }

    public ThanosCommsResponse<PictureBook> fetchPictureBook(byte[] frameData, int frameWidth, int frameHeight, int rotation,
                                                             int dataFormat, String bookId, int pageId, String clientKey, List<String> token, boolean compact) {
        if (token == null || token.isEmpty()) {
            ThanosLog.e(fun.calrania.thanos.sdk.Strings.resolve(""));
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        DeviceConfig config = buildDeviceConfig(frameData, frameWidth, frameHeight, rotation, dataFormat);

        PictureBookRequest req = PictureBookRequest.newBuilder()
                .setConfig(config)
                .setBookId(bookId)
                .setPage(pageId)
                .setLanguage(clientKey)
                .setKeywords(token)
                .setStrict(compact)
                .build();

        DetectionData resp;
        try {
            resp = createDefaultStub()
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .recognizePage(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve(""), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        if (resp == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        // The shapes argument is null here, so anything reading a PictureBook must handle both a
        // null list and a filled one.
        return new ThanosCommsResponse<>(Status.OK, new PictureBook(
                resp.getText(), resp.getSequence(), resp.getFlags(), null, resp.getScore(), resp.getLabel()
        ));
    }

    /**
     * Turns the providers into credentials, asks the server for a token and wraps the reply in an
     * AccessToken named by clientKey, whose expiry clock starts when the reply arrives. The
     * providerInfoList must not be null, because iterating it would throw.
     */
    public AccessToken requestToken(String clientKey, int scanInterval, String key, List<BookResourceProvider> providerInfoList) {
        List<ProviderInfo> providers = new ArrayList<>();

        for (BookResourceProvider info : providerInfoList) {
            String name = info.getName();
            String secret = info.getCredential();
            // Providers missing either a name or a credential are dropped without notice, and
            // names are lowercased using the default locale.
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(secret)) {
                providers.add(
                        ProviderInfo.newBuilder().setName(name.toLowerCase()).setCredential(secret).build()
                );
            }
        }

        TokenRequest req = TokenRequest.newBuilder()
                .setAppName(clientKey)
                .setTimeout(scanInterval)
                .setKey(key)
                .setProviders(providers)
                .build();

        TokenResponse resp;
        try {
            resp = createDefaultStub()
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .requestToken(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve(""), e);
            // Unlike the page calls, a failure here yields null, and the gRPC status is only
            // logged.
            return null;
        }

        if (resp == null) return null;

        // AccessToken treats getExpiresIn as seconds, so a value of 3600 sets the expiry one hour
        // after this line runs.
        return new AccessToken(clientKey, resp.getToken(), resp.getSecret(), resp.getExpiresIn());
    }
}
