package fun.calrania.thanos.sdk.comms;

import io.grpc.Channel;
import io.grpc.ManagedChannel;
import io.grpc.Metadata;
import io.grpc.okhttp.OkHttpChannelBuilder;

/**
 * Holds the one channel that every comms client shares, and the headers every call starts from.
 * <p>
 * The recognition server's address ("host:port") is read, when the channel is first needed, from
 * the system property {@value #ADDRESS_PROPERTY}, else the environment variable
 * {@value #ADDRESS_ENV}, else {@value #DEFAULT_ADDRESS}. The channel is plaintext.
 */
final class ChannelProvider {
    static final String ADDRESS_PROPERTY = "thanos.server";
    static final String ADDRESS_ENV = "THANOS_SERVER";
    static final String DEFAULT_ADDRESS = "127.0.0.1:50051";

    private static final Metadata.Key<String> SESSION_KEY =
            Metadata.Key.of("x-session-id", Metadata.ASCII_STRING_MARSHALLER);

    private static final ChannelProvider INSTANCE = new ChannelProvider();

    private ManagedChannel channel;

    private ChannelProvider() {
    }

    static ChannelProvider getInstance() {
        return INSTANCE;
    }

    /**
     * A new header set holding the base headers (this session's id). Each caller gets its own copy
     * and may add to it.
     */
    Metadata buildHeaders() {
        Metadata headers = new Metadata();
        headers.put(SESSION_KEY, SessionTokens.getSessionId());
        return headers;
    }

    synchronized Channel getChannel() {
        if (channel == null) {
            channel = OkHttpChannelBuilder.forTarget(serverAddress())
                    .usePlaintext()
                    .build();
        }
        return channel;
    }

    static String serverAddress() {
        String address = System.getProperty(ADDRESS_PROPERTY);
        if (address == null || address.trim().isEmpty()) {
            address = System.getenv(ADDRESS_ENV);
        }
        if (address == null || address.trim().isEmpty()) {
            address = DEFAULT_ADDRESS;
        }
        return address.trim();
    }
}
