/*
 * Turns a camera frame into gRPC requests for three recognition calls and converts each reply into
 * a ThanosCommsResponse whose payload is a float array or a CharacterResponse. Each final entry
 * point builds a DeviceConfig with the inherited buildDeviceConfig and wraps it in a request
 * message. It then hands the network call to an abstract request method, which subclasses
 * implement with a concrete stub. A StatusRuntimeException is logged, and its status is returned
 * with a null payload. In the two feature calls, a null reply or a null position yields UNKNOWN.
 */
package fun.calrania.thanos.sdk.comms;

import android.text.TextUtils;

import fun.calrania.thanos.sdk.api.model.Characters;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

import java.util.List;

abstract class CharacterCommsBase<Stub extends AbstractStub<Stub>> extends BaseTranslationClient<Stub> implements FeatureExtractor {

    CharacterCommsBase(String appId) {
        super(appId);
    }

    @Override
    public final ThanosCommsResponse<float[]> extractRawFeatures(byte[] frameData, int frameWidth, int frameHeight, int rotation, int dataFormat) {
        DeviceConfig config = buildDeviceConfig(frameData, frameWidth, frameHeight, rotation, dataFormat);

        NodeInfo req = NodeInfo.newBuilder().setEndpoint(config).build();

        FrameResult resp;
        try {
            resp = requestBounds(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        if (resp == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        Location pos = resp.getCenter();
        if (pos == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        // The layout is fixed at five values in this order: center x, center y, width, height,
        // score.
        float[] result = new float[]{
                pos.getX(),
                pos.getY(),
                resp.getWidth(),
                resp.getHeight(),
                resp.getScore()
        };

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    /**
     * Subclasses implement this to send the request, and a StatusRuntimeException thrown here
     * becomes the response status in extractRawFeatures.
     */
    protected abstract FrameResult requestBounds(NodeInfo req);

    @Override
    public final ThanosCommsResponse<float[]> extractFeatures(byte[] frameData, int frameWidth, int frameHeight, int rotation, int dataFormat) {
        DeviceConfig config = buildDeviceConfig(frameData, frameWidth, frameHeight, rotation, dataFormat);

        NodeInfo req = NodeInfo.newBuilder().setEndpoint(config).build();

        SensorSample resp;
        try {
            resp = requestPoints(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve("Oh0HQBYX"),  e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        if (resp == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        Location pos = resp.getLocation();
        if (pos == null) return new ThanosCommsResponse<>(Status.UNKNOWN, null);

        // The layout is fixed at three values in this order: location x, location y, speed.
        float[] result = new float[]{
                pos.getX(),
                pos.getY(),
                resp.getSpeed()
        };

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    /**
     * Unlike the two feature calls, a reply that arrives always gives status OK, even when
     * toCharacterResponse yields null, so an OK response may carry a null payload.
     */
    @Override
    public final ThanosCommsResponse<CharacterResponse> recognizeCharacter(byte[] frameData, int frameWidth, int frameHeight, int rotation, int dataFormat, float touchedX, float touchedY) {
        DeviceConfig config = buildDeviceConfig(frameData, frameWidth, frameHeight, rotation, dataFormat);

        // The touched coordinates travel as the request metadata alongside the frame.
        Location poi = Location.newBuilder().setX(touchedX).setY(touchedY).build();
        RouteInfo req = RouteInfo.newBuilder().setEndpoint(config).setMetadata(poi).build();

        FingerResponse resp;
        try {
            resp = requestCharacters(req);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(fun.calrania.thanos.sdk.Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        return new ThanosCommsResponse<>(Status.OK, toCharacterResponse(resp));
    }

    /**
     * Reads only the first page of the reply and returns null on any gap in its structure: no
     * pages, no items, a focus index outside the item range, or any item with a null or empty
     * label. Corner data is handled more loosely, since an item without exactly four vertices, or
     * with a null vertex, is skipped and its eight slots stay 0.
     */
    private CharacterResponse toCharacterResponse(FingerResponse resp) {
        if (resp == null) return null;

        if (resp.getPagesCount() == 0) return null;

        SearchResult charData = resp.getPages(0);
        if (charData == null || charData.getPagesCount() == 0) return null;

        // The count field serves as the index of the focused character, so with 3 items only 0, 1
        // or 2 are accepted.
        int focusIndex = charData.getCount();
        if (focusIndex < 0 || focusIndex >= charData.getPagesCount()) return null;

        String[] text = new String[charData.getPagesCount()];
        for (int i = 0; i < charData.getPagesCount(); i++) {
            MetricsReport item = charData.getPages(i);
            if (item == null) return null;

            String value = item.getLabel();
            if (TextUtils.isEmpty(value)) return null;

            text[i] = value;
        }

        // Four corners (x, y) per character, eight floats each
        float[] points = new float[8 * charData.getPagesCount()];

        // This is a second pass over the same items; labels were already checked in the first
        // loop, so this one only fills in geometry.
        for (int i = 0; i < charData.getPagesCount(); i++) {
            MetricsReport item = charData.getPages(i);
            if (item == null) continue;

            List<Location> vertices = item.getDetails().getItemsList();
            if (vertices.size() != 4) continue;

            Location topLeft = vertices.get(0);
            Location topRight = vertices.get(1);
            Location bottomRight = vertices.get(2);
            Location bottomLeft = vertices.get(3);
            if (topLeft == null || topRight == null || bottomRight == null || bottomLeft == null) continue;

            // Item i owns slots 8i to 8i+7, in the order top-left, top-right, bottom-right,
            // bottom-left; for example, item 2 writes indices 16 to 23.
            points[i * 8] = topLeft.getX();
            points[i * 8 + 1] = topLeft.getY();
            points[i * 8 + 2] = topRight.getX();
            points[i * 8 + 3] = topRight.getY();
            points[i * 8 + 4] = bottomRight.getX();
            points[i * 8 + 5] = bottomRight.getY();
            points[i * 8 + 6] = bottomLeft.getX();
            points[i * 8 + 7] = bottomLeft.getY();
        }

        // The URL and title are passed through without any check.
        String extra = charData.getUrl();
        Characters chars = new Characters(text, focusIndex, charData.getTitle(), extra);
        return new CharacterResponse(chars, points);
    }

    /**
     * Subclasses implement this to send the request, and a StatusRuntimeException thrown here
     * becomes the response status in extractFeatures.
     */
    protected abstract SensorSample requestPoints(NodeInfo req);

    /**
     * Subclasses implement this to send the request, and its reply goes through
     * toCharacterResponse.
     */
    protected abstract FingerResponse requestCharacters(RouteInfo req);
}
