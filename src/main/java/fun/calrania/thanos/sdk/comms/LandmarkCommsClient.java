/*
 * Sends camera frame data to the recognition service over gRPC and turns each reply into plain
 * values. Every request method packs its inputs with the inherited buildDeviceConfig and sets that
 * config as the endpoint of a NodeInfo or RouteInfo. It then calls the stub from createDefaultStub
 * with a deadline of timeoutMs from now. The float-array methods return a ThanosCommsResponse that
 * is OK with data, carries the gRPC status on a failed call, or is UNKNOWN with null data when the
 * reply lacks what is needed. recognize returns a name or null instead.
 */
package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

/**
 * Client for the recognition service. Each request method builds its message from buildDeviceConfig
 * and makes one call with a deadline.
 */
public class LandmarkCommsClient extends BaseTranslationClient {


    public LandmarkCommsClient(String appId) {
        super(appId);
    }

    @Override
    protected AbstractStub<?> createStub(Channel channel) {
        return createRecognitionStub(channel);
    }

    // Result: x and y of the location, then the speed value.
    public ThanosCommsResponse<float[]> detect(byte[] data, int rotation, int inputFlag,
                                               int frameViewType, int frameDetectionType) {
        // inputFlag and frameDetectionType fill the third and fifth buildDeviceConfig slots.
        // detectQuad and detectWithScore put droppedFramesBetween and sysFlag in those same slots.
        DeviceConfig dc = buildDeviceConfig(data, rotation, inputFlag, frameViewType, frameDetectionType);
        NodeInfo info = NodeInfo.newBuilder().setEndpoint(dc).build();
        SensorSample regResult;
        try {
            // The deadline is taken fresh for each call, so each request gets the full timeoutMs.
            // A failed call is logged and its gRPC status is returned, with no retry.
            regResult = ((RecognitionService.RecognitionServiceStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .detectBook(info);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }
        if (regResult == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        Location location = regResult.getLocation();
        if (location == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        // A location of (12.5, 40.0) with speed 3.0 gives [12.5, 40.0, 3.0].
        float[] result = new float[3];
        result[0] = location.getX();
        result[1] = location.getY();
        result[2] = regResult.getSpeed();

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    // Result: four points as consecutive x/y pairs.
    public ThanosCommsResponse<float[]> detectQuad(byte[] data, int rotation, int droppedFramesBetween,
                                                   int frameViewType, int sysFlag, float x, float y) {

        DeviceConfig dc = buildDeviceConfig(data, rotation, droppedFramesBetween, frameViewType, sysFlag);
        // The x and y arguments travel as the metadata Location.
        RouteInfo request = RouteInfo.newBuilder()
                .setEndpoint(dc)
                .setMetadata(Location.newBuilder().setX(x).setY(y).build())
                .build();
        CharacterData quad;
        try {
            quad = ((RecognitionService.RecognitionServiceStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .readSentence(request);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }

        if (quad == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }
        List<Location> locs = quad.getItemsList();
        // Fewer than four items yields UNKNOWN, and any items after the fourth are ignored.
        if (locs == null || locs.size() < 4) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        Location p0 = locs.get(0);
        Location p1 = locs.get(1);
        Location p2 = locs.get(2);
        Location p3 = locs.get(3);
        // Points (1,2), (3,4), (5,6) and (7,8) become [1, 2, 3, 4, 5, 6, 7, 8], in the order the
        // service listed them.
        float[] result = new float[8];
        result[0] = p0.getX();
        result[1] = p0.getY();
        result[2] = p1.getX();
        result[3] = p1.getY();
        result[4] = p2.getX();
        result[5] = p2.getY();
        result[6] = p3.getX();
        result[7] = p3.getY();

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    // Result: center x and y, width, height and score.
    public ThanosCommsResponse<float[]> detectWithScore(byte[] data, int rotation, int droppedFramesBetween,
                                                        int frameViewType, int sysFlag) {

        DeviceConfig dc = buildDeviceConfig(data, rotation, droppedFramesBetween, frameViewType, sysFlag);
        NodeInfo request = NodeInfo.newBuilder().setEndpoint(dc).build();
        FrameResult response;
        try {
            response = ((RecognitionService.RecognitionServiceStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .recognizeBook(request);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }
        if (response == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }
        Location center = response.getCenter();
        if (center == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        // A center of (100, 50) with width 20, height 10 and score 0.9 gives [100, 50, 20, 10,
        // 0.9].
        float[] result = new float[5];
        result[0] = center.getX();
        result[1] = center.getY();
        result[2] = response.getWidth();
        result[3] = response.getHeight();
        result[4] = response.getScore();

        return new ThanosCommsResponse<>(Status.OK, result);
    }


    /**
     * createStub delegates here, so overriding this changes the stub that every request method
     * uses.
     */
    protected RecognitionService.RecognitionServiceStub createRecognitionStub(Channel channel) {
        return RecognitionService.newStub(channel);
    }

    /**
     * Unlike the other methods, a failed call yields null rather than a status, and the gRPC
     * status is only logged. A null reply also yields null.
     */
    public String recognize(byte[] data, int frameViewType, int sysFlag) {

        // Here frameViewType and sysFlag fill the second and third arguments of buildDeviceConfig, and
        // the last two are fixed at 0.
        DeviceConfig dc = buildDeviceConfig(data, frameViewType, sysFlag, 0, 0);
        NodeInfo request = NodeInfo.newBuilder().setEndpoint(dc).build();
        ClientDetail character;
        try {
            character = ((RecognitionService.RecognitionServiceStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .readCharacters(request);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return null;
        }

        String result = null;
        if (character != null) {
            result = character.getName();
        }

        return result;
    }
}
