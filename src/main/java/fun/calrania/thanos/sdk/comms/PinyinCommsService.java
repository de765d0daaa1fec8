package fun.calrania.thanos.sdk.comms;

import java.util.concurrent.TimeUnit;

import io.grpc.Channel;
import io.grpc.Deadline;

/**
 * Character reading for pinyin (Language.PINYIN). It makes the same three BookService2 calls as
 * CharacterCommsClient, each with a deadline of timeoutMs from the start of the call.
 */
public class PinyinCommsService extends CharacterCommsBase<BookService2.BookServiceStub> {

    public PinyinCommsService(String appId) {
        super(appId);
    }

    @Override
    protected BookService2.BookServiceStub createStub(Channel channel) {
        return BookService2.newStub(channel);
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

    @Override
    public void setTimeoutMs(int timeoutMs) {
        super.setTimeoutMs(timeoutMs);
    }
}
