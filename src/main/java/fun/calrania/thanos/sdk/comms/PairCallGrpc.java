package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.PairCall service: the client state fetched at start-up (CommsClient).
 */
public final class PairCallGrpc {

  private PairCallGrpc() {}

  public static final String SERVICE_NAME = "comms.PairCall";

  private static volatile io.grpc.MethodDescriptor<ClientToken,
      ClientState> firstCallMethod;

  public static io.grpc.MethodDescriptor<ClientToken,
      ClientState> getFirstCallMethod() {
    io.grpc.MethodDescriptor<ClientToken, ClientState> firstCallMethod;
    if ((firstCallMethod = PairCallGrpc.firstCallMethod) == null) {
      synchronized (PairCallGrpc.class) {
        if ((firstCallMethod = PairCallGrpc.firstCallMethod) == null) {
          PairCallGrpc.firstCallMethod = firstCallMethod =
              io.grpc.MethodDescriptor.<ClientToken, ClientState>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "FirstCall"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ClientToken.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ClientState.getDefaultInstance()))
              .build();
        }
      }
    }
    return firstCallMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static PairStub newStub(Channel channel) {
    return new PairStub(channel);
  }

  public static final class PairStub extends io.grpc.stub.AbstractStub<PairStub> {
    private PairStub(Channel channel) {
      super(channel);
    }

    private PairStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected PairStub build(Channel channel,
        CallOptions callOptions) {
      return new PairStub(channel, callOptions);
    }

    public ClientState firstCall(ClientToken request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFirstCallMethod(), getCallOptions(), request);
    }
  }
}
