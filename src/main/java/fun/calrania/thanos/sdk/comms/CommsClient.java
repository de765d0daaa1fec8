/*
 * Fetches a ClientState over gRPC, sending an empty ClientToken as the request, with a 15000 ms
 * deadline on each call. createStub supplies the ClientState stub, and fetchClientState casts the
 * result of createDefaultStub to that stub type.
 */
package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.Strings;
import fun.calrania.thanos.sdk.utils.ThanosLog;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;
import io.grpc.StatusRuntimeException;
import io.grpc.stub.AbstractStub;

public class CommsClient extends BaseTranslationClient {
    public CommsClient() {
        super(Strings.resolve(""));
    }

    ClientStateGrpc.ClientStateStub createClientStateStub(Channel channel) {
        return ClientStateGrpc.newStub(channel);
    }

    /**
     * On a StatusRuntimeException the error is passed to ThanosLog.wtf and null is returned, so
     * callers must handle null.
     */
    public ClientState fetchClientState() {
        try {
            return ((ClientStateGrpc.ClientStateStub) createDefaultStub())
                    .withDeadline(Deadline.after(15000L, TimeUnit.MILLISECONDS))
                    .fetchClientState(ClientToken.getDefaultInstance());

        } catch (StatusRuntimeException e) {
            ThanosLog.wtf(e);
        }
        return null;
    }

    @Override
    AbstractStub createStub(Channel channel) {
        return createClientStateStub(channel);
    }

}
