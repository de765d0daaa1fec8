/*
 * Sends frame data to the FingerDetection service over gRPC and converts each SensorSample reply
 * into a ThanosCommsResponse. createStub supplies the FingerDetectionStub that both request
 * methods fetch through the inherited createDefaultStub. Each method builds a NodeInfo from
 * buildDeviceConfig and makes one deadline-bound call. A failed call returns its gRPC status with
 * null data, and a null reply or location returns UNKNOWN.
 */
package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

/**
 * Client for the FingerDetection service. Both request methods return [x, y, speed] in the same layout
 * as LandmarkCommsClient.detect.
 */
public class ScoreCommsClient extends BaseTranslationClient {

    public ScoreCommsClient(String appId) {
        super(appId);
    }

    @Override
    protected AbstractStub<?> createStub(Channel channel) {
        // The request methods cast createDefaultStub() to FingerDetectionStub, so this must keep returning
        // that type.
        return createFingerDetectionStub(channel);
    }

    // Result: x and y of the location, then the speed value.
    public ThanosCommsResponse<float[]> detect(byte[] data, int rotation, int inputFlag,
                                               int frameViewType, int frameDetectionType) {
        // inputFlag and frameDetectionType take the third and fifth buildDeviceConfig slots, the
        // same slots detectFlagged fills with droppedFramesBetween and sysFlag.
        DeviceConfig dc = buildDeviceConfig(data, rotation, inputFlag, frameViewType, frameDetectionType);
        NodeInfo info = NodeInfo.newBuilder().setEndpoint(dc).build();
        SensorSample state;
        try {
            // This method uses detectFingerFuture, where detectFlagged uses detectFinger. Both get a deadline of
            // timeoutMs counted from the start of the call.
            state = ((FingerDetectionGrpc.FingerDetectionStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .detectFingerFuture(info);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }
        // A null reply maps to UNKNOWN. This keeps it apart from call failures, which carry the
        // server or transport status.
        if (state == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }
        Location location = state.getLocation();
        if (location == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        // A location of (8.0, 16.0) with speed 1.5 yields [8.0, 16.0, 1.5].
        float[] result = new float[3];
        result[0] = location.getX();
        result[1] = location.getY();
        result[2] = state.getSpeed();

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    /**
     * The request is built as in detect and the reply is read the same way; only the remote method
     * called differs.
     */
    public ThanosCommsResponse<float[]> detectFlagged(byte[] data, int rotation, int droppedFramesBetween, int frameViewType, int sysFlag, boolean still) {
        DeviceConfig dc = buildDeviceConfig(data, rotation, droppedFramesBetween, frameViewType, sysFlag);
        NodeInfo info = NodeInfo.newBuilder().setEndpoint(dc).build();
        SensorSample state;
        try {
            state = ((FingerDetectionGrpc.FingerDetectionStub) createDefaultStub())
                    .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                    .detectFinger(info);
        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), e);
            return new ThanosCommsResponse<>(e.getStatus(), null);
        }
        if (state == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }
        Location location = state.getLocation();
        if (location == null) {
            return new ThanosCommsResponse<>(Status.UNKNOWN, null);
        }

        float[] result = new float[3];
        result[0] = location.getX();
        result[1] = location.getY();
        result[2] = state.getSpeed();

        return new ThanosCommsResponse<>(Status.OK, result);
    }

    /**
     * createStub delegates here, so overriding this changes the stub both request methods use. It
     * must still return a FingerDetectionStub for their casts.
     */
    protected FingerDetectionGrpc.FingerDetectionStub createFingerDetectionStub(Channel channel) {
        return FingerDetectionGrpc.newStub(channel);
    }

}
