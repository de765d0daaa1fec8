/*
 * Implements the base class's request hooks as gRPC calls on a CharacterReadingStub, each call
 * bounded by a deadline of timeoutMs milliseconds.
 */
package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;

/**
 * Every call goes through a CharacterReadingStub. An override of createChannelStub must keep returning that
 * type, or the casts below fail.
 */
public class ThanosCommsClient extends CharacterCommsBase {
	public ThanosCommsClient(String addr) {
		super(addr);
	}

	/**
	 * Sends the base class's stub factory through createChannelStub, so a subclass overrides a
	 * hook that returns the narrower stub type.
	 */
	@Override
	protected io.grpc.stub.AbstractStub createStub(Channel channel) {
		return createChannelStub(channel);
	}

	protected CharacterReadingGrpc.CharacterReadingStub createChannelStub(Channel channel){
		return CharacterReadingGrpc.newStub(channel);
	}

	@Override
	protected SensorSample requestPoints(NodeInfo request) {
		// Deadline.after is evaluated on each call, so every request gets its own timeoutMs window
		// measured from its start; withDeadline returns a new stub and leaves the default stub
		// unchanged.
		return ((CharacterReadingGrpc.CharacterReadingStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).detectFinger(request);
	}

	@Override
	protected FingerResponse requestCharacters(RouteInfo request) {
		return ((CharacterReadingGrpc.CharacterReadingStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).readCharacters(request);
	}

	@Override
	protected FrameResult requestBounds(NodeInfo request) {
		return ((CharacterReadingGrpc.CharacterReadingStub) createDefaultStub()).withDeadline(io.grpc.Deadline.after(timeoutMs, TimeUnit.MILLISECONDS)).detectBounds(request);
	}
}
