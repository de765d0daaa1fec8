/*
 * Sends one image frame at a time to a remote recognition service over gRPC and turns each reply
 * into a plain float array or a SentenceResponse. Every public call wraps the frame in a
 * DeviceConfig. It builds a NodeInfo request, or a RouteInfo carrying x and y for calls aimed at a
 * point, and calls a SentenceStub method with a deadline of timeoutMs milliseconds from now. A
 * StatusRuntimeException is logged and returned as its status with null data. createStub yields a
 * SentenceStub, each call casts createDefaultStub's result to that type, and toSentenceResponse
 * decodes the replies of the four sentence calls.
 */
package fun.calrania.thanos.sdk.comms;

import android.text.TextUtils;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.List;
import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.Status;
import io.grpc.StatusRuntimeException;

public class SentenceClient extends BaseTranslationClient{

    public SentenceClient(String service) {
        super(service);
    }

    /**
     * Returns null rather than an empty result when the reply, its first page or that page's title
     * is missing or empty; only the first SearchResult is read.
     */
    private SentenceResponse toSentenceResponse(FingerResponse response) {

        if (response == null) {
            return null;
        }

        if (response.getPagesCount() == 0) {
            return null;
        }

        SearchResult searchResult = response.getPages(0);
        if (searchResult == null) {
            return null;
        }

        String title = searchResult.getTitle();
        if (TextUtils.isEmpty(title)) {
            return null;
        }

        // Each sub-page owns eight floats at offset i * 8: the x and y of its four points, in
        // order.
        float[] quadrangle = new float[searchResult.getPagesCount() * 8];
        for (int i = 0; i < searchResult.getPagesCount(); i++) {
            MetricsReport metricsReport = searchResult.getPages(i);
            if (metricsReport == null) {
                continue;
            }
            List<Location> points = metricsReport.getDetails().getItemsList();
            // A sub-page without exactly four points, or with a null point, is skipped and its
            // slots stay 0; e.g. two sub-pages where the second has three points give 16 floats,
            // with indices 8 to 15 all zero.
            if (points.size() != 4) {
                continue;
            }
            Location point0 = points.get(0);
            Location point1 = points.get(1);
            Location point2 = points.get(2);
            Location point3 = points.get(3);
            if (point0 == null || point1 == null || point2 == null || point3 == null) {
                continue;
            }
            quadrangle[i * 8] = point0.getX();
            quadrangle[i * 8 + 1] = point0.getY();
            quadrangle[i * 8 + 2] = point1.getX();
            quadrangle[i * 8 + 3] = point1.getY();
            quadrangle[i * 8 + 4] = point2.getX();
            quadrangle[i * 8 + 5] = point2.getY();
            quadrangle[i * 8 + 6] = point3.getX();
            quadrangle[i * 8 + 7] = point3.getY();
        }

        return new SentenceResponse(title, quadrangle);
    }

    /**
     * @param image  传入的数据
     * @param index  索引
     * @param length 长度
     * @param width  图像宽度
     * @param height 图像高度
     * @return 识别结果
     */
    public ThanosCommsResponse<float[]> recognize(byte[] image, int index, int length, int width, int height) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        NodeInfo request = NodeInfo.newBuilder().setEndpoint(config).build();

        SensorSample result;
        try {
            // The deadline is fixed when this call starts, so timeoutMs bounds this single
            // request.
            result = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).recognize(request);
        } catch (StatusRuntimeException err) {
            // The caller gets the failure's status instead of the exception, with null data.
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<float[]>(err.getStatus(), null);
        }

        // A missing reply or location is reported as UNKNOWN instead of OK with partial data.
        if (result == null) {
            return new ThanosCommsResponse<float[]>(Status.UNKNOWN, null);
        }
        Location point = result.getLocation();
        if (point == null) {
            return new ThanosCommsResponse<float[]>(Status.UNKNOWN, null);
        }
        // Result layout: x, y, then speed.
        float[] struct = new float[3];
        struct[0] = point.getX();
        struct[1] = point.getY();
        struct[2] = result.getSpeed();
        return new ThanosCommsResponse<float[]>(Status.OK, struct);
    }

    public ThanosCommsResponse<SentenceResponse> recognizeSentence(byte[] image, int index, int length, int width, int height, float x, float y) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        // The x and y point travels as the request's metadata Location, next to the frame config.
        RouteInfo request = RouteInfo.newBuilder().setEndpoint(config).setMetadata(Location.newBuilder().setX(x).setY(y).build()).build();

        FingerResponse record;
        try {
            record = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).recognizeSentence(request);
        } catch (StatusRuntimeException err) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<SentenceResponse>(err.getStatus(), null);
        }

        // OK is returned even when toSentenceResponse gives null, so callers must check the data
        // as well as the status.
        return new ThanosCommsResponse<SentenceResponse>(Status.OK, toSentenceResponse(record));
    }

    /**
     * Reads the Chinese sentence at the x/y point, in the same request and reply form as
     * recognizeSentence.
     */
    public ThanosCommsResponse<SentenceResponse> recognizeChineseSentence(byte[] image, int index, int length, int width, int height, float x, float y) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        RouteInfo request = RouteInfo.newBuilder().setEndpoint(config).setMetadata(Location.newBuilder().setX(x).setY(y).build()).build();

        FingerResponse record;
        try {
            record = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).recognizeChineseSentence(request);
        } catch (StatusRuntimeException err) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<SentenceResponse>(err.getStatus(), null);
        }

        return new ThanosCommsResponse<SentenceResponse>(Status.OK, toSentenceResponse(record));
    }

    // The frame and its four numbers travel in the DeviceConfig every client builds.
    private DeviceConfig createConfig(byte[] image, int index, int length, int width, int height) {
        return buildDeviceConfig(image, index, length, width, height);
    }

    /**
     * Builds the SentenceStub on the given channel with SentenceGrpc.newStub; createStub forwards
     * here.
     */
    protected SentenceGrpc.SentenceStub createBlockingStub(Channel channel) {
        return SentenceGrpc.newStub(channel);
    }

    /**
     * @param image  传入的数据
     * @param index  索引
     * @param length 长度
     * @param width  图像宽度
     * @param height 图像高度
     * @return 识别结果
     */
    public ThanosCommsResponse<float[]> detectOcr(byte[] image, int index, int length, int width, int height) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        NodeInfo request = NodeInfo.newBuilder().setEndpoint(config).build();

        FrameResult result;
        try {
            result = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).detectOcr(request);
        } catch (StatusRuntimeException err) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<float[]>(err.getStatus(), null);
        }

        // As in recognize, a null reply or a null centre maps to UNKNOWN.
        if (result == null) {
            return new ThanosCommsResponse<float[]>(Status.UNKNOWN, null);
        }
        Location point = result.getCenter();
        if (point == null) {
            return new ThanosCommsResponse<float[]>(Status.UNKNOWN, null);
        }
        // Result layout: centre x, centre y, width, height, then score.
        float[] struct = new float[5];
        struct[0] = point.getX();
        struct[1] = point.getY();
        struct[2] = result.getWidth();
        struct[3] = result.getHeight();
        struct[4] = result.getScore();
        return new ThanosCommsResponse<float[]>(Status.OK, struct);
    }

    public ThanosCommsResponse<SentenceResponse> detectSentence(byte[] image, int index, int length, int width, int height, float x, float y) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        RouteInfo request = RouteInfo.newBuilder().setEndpoint(config).setMetadata(Location.newBuilder().setX(x).setY(y).build()).build();

        FingerResponse record;

        try {
            // Same request and reply handling as recognizeSentence but through the detectSentence
            // call; a missing title still yields OK with null data.
            record = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).detectSentence(request);
        } catch (StatusRuntimeException err) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<SentenceResponse>(err.getStatus(), null);
        }

        return new ThanosCommsResponse<SentenceResponse>(Status.OK, toSentenceResponse(record));
    }

    @Override
    protected io.grpc.stub.AbstractStub createStub(Channel channel) {
        // Because this delegates, overriding createBlockingStub changes the stub that every call
        // uses, and it must still be a SentenceStub for the casts.
        return this.createBlockingStub(channel);
    }

    /**
     * @param image  传入的数据
     * @param index  索引
     * @param length 长度
     * @param width  图像宽度
     * @param height 图像高度
     * @return 识别结果
     */
    public ThanosCommsResponse<SentenceResponse> readSentence(byte[] image, int index, int length, int width, int height, float x, float y) {
        DeviceConfig config = createConfig(image, index, length, width, height);
        RouteInfo request = RouteInfo.newBuilder().setEndpoint(config).setMetadata(Location.newBuilder().setX(x).setY(y).build()).build();

        FingerResponse record;
        try {
            // Same flow as recognizeSentence through the readSentence call, including OK with null
            // data when no title comes back.
            record = ((SentenceGrpc.SentenceStub) createDefaultStub()).withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).readSentence(request);
        } catch (StatusRuntimeException err) {
            ThanosLog.wtf(Strings.resolve("Oh0HQBYX"), err);
            return new ThanosCommsResponse<SentenceResponse>(err.getStatus(), null);
        }

        return new ThanosCommsResponse<SentenceResponse>(Status.OK, toSentenceResponse(record));
    }
}
