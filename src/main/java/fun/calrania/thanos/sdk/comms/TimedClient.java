package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;

/**
 * The FeatureExtractor used when no other language is chosen. Every call goes to the MixedCall
 * service with its own deadline of timeoutMs counted from the start of that call.
 */
public class TimedClient extends CharacterCommsBase<MixedCallGrpc.MixedStub> {

    public TimedClient(String appId) {
        super(appId);
    }

    @Override
    protected MixedCallGrpc.MixedStub createStub(Channel channel) {
        return MixedCallGrpc.newStub(channel);
    }

    private MixedCallGrpc.MixedStub timedStub() {
        return createDefaultStub().withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS));
    }

    @Override
    protected SensorSample requestPoints(NodeInfo req) {
        return timedStub().unaryCall(req);
    }

    @Override
    protected FingerResponse requestCharacters(RouteInfo req) {
        return timedStub().batchCall(req);
    }

    @Override
    protected FrameResult requestBounds(NodeInfo req) {
        return timedStub().alternateCall(req);
    }

    @Override
    public void setTimeoutMs(int timeoutMs) {
        super.setTimeoutMs(timeoutMs);
    }
}
