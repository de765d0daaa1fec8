/*
 * Blocking gRPC client for comms.ClientState with one unary call, FetchClientState, which sends
 * ClientToken and receives ClientState. Its descriptor is built on first use under double-checked
 * locking and cached in a volatile field. A stub from newStub runs the call on its channel with
 * its call options.
 */
package fun.calrania.thanos.sdk.comms;

import io.grpc.CallOptions;
import io.grpc.Channel;

/**
 * Client stub for the comms.ClientState service: the client state fetched at start-up (CommsClient).
 */
public final class ClientStateGrpc {

  private ClientStateGrpc() {}

  /**
   * generateFullMethodName joins this name to the method name, giving
   * comms.ClientState/FetchClientState.
   */
  public static final String SERVICE_NAME = "comms.ClientState";

  private static volatile io.grpc.MethodDescriptor<ClientToken,
      ClientState> fetchClientStateMethod;

  public static io.grpc.MethodDescriptor<ClientToken,
      ClientState> getFetchClientStateMethod() {
    io.grpc.MethodDescriptor<ClientToken, ClientState> fetchClientStateMethod;
    if ((fetchClientStateMethod = ClientStateGrpc.fetchClientStateMethod) == null) {
      synchronized (ClientStateGrpc.class) {
        // Checked again under the class lock so that only one racing thread builds and publishes
        // the descriptor; later callers return it without locking.
        if ((fetchClientStateMethod = ClientStateGrpc.fetchClientStateMethod) == null) {
          ClientStateGrpc.fetchClientStateMethod = fetchClientStateMethod =
              io.grpc.MethodDescriptor.<ClientToken, ClientState>newBuilder()
              .setType(io.grpc.MethodDescriptor.MethodType.UNARY)
              .setFullMethodName(io.grpc.MethodDescriptor.generateFullMethodName(
                  SERVICE_NAME, "FetchClientState"))
              .setSampledToLocalTracing(true)
              .setRequestMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ClientToken.getDefaultInstance()))
              .setResponseMarshaller(io.grpc.protobuf.lite.ProtoLiteUtils.marshaller(
                  ClientState.getDefaultInstance()))
              .build();
        }
      }
    }
    return fetchClientStateMethod;
  }

  /**
   * Creates a new stub for the service
   */
  public static ClientStateStub newStub(Channel channel) {
    return new ClientStateStub(channel);
  }

  public static final class ClientStateStub extends io.grpc.stub.AbstractStub<ClientStateStub> {
    private ClientStateStub(Channel channel) {
      super(channel);
    }

    private ClientStateStub(Channel channel,
        CallOptions callOptions) {
      super(channel, callOptions);
    }

    @Override
    protected ClientStateStub build(Channel channel,
        CallOptions callOptions) {
      return new ClientStateStub(channel, callOptions);
    }

    /**
     * Blocks the caller until the reply arrives; a failed call throws the StatusRuntimeException
     * raised by blockingUnaryCall.
     */
    public ClientState fetchClientState(ClientToken request) {
      return io.grpc.stub.ClientCalls.blockingUnaryCall(
          getChannel(), getFetchClientStateMethod(), getCallOptions(), request);
    }
  }
}
