/*
 * Binds the three abstract request hooks of CharacterCommsBase to BookService RPCs, each sent on a
 * stub from createDefaultStub. Every call gets a fresh deadline of timeoutMs milliseconds from the
 * moment it is made. The mapping is requestPoints to detectBook, requestCharacters to findFinger
 * and requestBounds to recognizeBook.
 */
package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;

public class CharacterCommsClient extends CharacterCommsBase<BookServiceGrpc.BookServiceStub> {
    @Override
    protected BookServiceGrpc.BookServiceStub createStub(Channel channel) {
        return BookServiceGrpc.newStub(channel);
    }

    public CharacterCommsClient(String appId) {
        super(appId);
    }

    @Override
    protected SensorSample requestPoints(NodeInfo req) {
        return createDefaultStub()
                .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                .detectBook(req);
    }

    @Override
    protected FingerResponse requestCharacters(RouteInfo req) {
        return createDefaultStub()
                .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                .findFinger(req);
    }

    @Override
    protected FrameResult requestBounds(NodeInfo req) {
        return createDefaultStub()
                .withDeadline(Deadline.after(timeoutMs, TimeUnit.MILLISECONDS))
                .recognizeBook(req);
    }
}
