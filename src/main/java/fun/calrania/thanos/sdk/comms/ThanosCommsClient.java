package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;

/**
 * Every call goes through a MixedStub. An override of createChannelStub must keep returning that
 * type, or the casts below fail.
 */
public class ThanosCommsClient extends CharacterCommsBase {
	public ThanosCommsClient(String addr) {
		super(addr);
	}

	@Override
	protected io.grpc.stub.AbstractStub createStub(Channel channel) {
		return createChannelStub(channel);
	}

	protected MixedCallGrpc.MixedStub createChannelStub(Channel channel){
		return MixedCallGrpc.newStub(channel);
	}

	@Override
	protected SensorSample requestPoints(NodeInfo request) {
		// withDeadline returns a new stub. Each call gets its own deadline of timeout ms from now,
		// and the shared stub stays unchanged.
		return ((MixedCallGrpc.MixedStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).unaryCall(request);
	}

	@Override
	protected FingerResponse requestCharacters(RouteInfo request) {
		return ((MixedCallGrpc.MixedStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).batchCall(request);
	}

	@Override
	protected FrameResult requestBounds(NodeInfo request) {
		return ((MixedCallGrpc.MixedStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).alternateCall(request);
	}
}
