package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.api.service.BookResourceProvider;

import io.grpc.ManagedChannel;

import java.io.IOException;
import java.net.ServerSocket;

import stubs.server.StandInServer;

/**
 * Test support: starts the stand-in server (stubs/server) in-process at the port the shared comms
 * channel dials (the thanos.server setting, read once per process; a free port is chosen when
 * nothing is set yet), and makes test frames.
 */
public final class StandIn {
    static final int W = 32;
    static final int H = 24;

    private StandIn() {
    }

    public static StandInServer start() throws IOException {
        if (System.getProperty(ChannelProvider.ADDRESS_PROPERTY) == null && System.getenv(ChannelProvider.ADDRESS_ENV) == null) {
            try (ServerSocket free = new ServerSocket(0)) {
                System.setProperty(ChannelProvider.ADDRESS_PROPERTY, "127.0.0.1:" + free.getLocalPort());
            }
        }
        // The port the shared channel dials (it may have been opened before this test set the setting).
        ManagedChannel channel = (ManagedChannel) ChannelProvider.getInstance().getChannel();
        String authority = channel.authority();
        StandInServer server = StandInServer.start(Integer.parseInt(authority.substring(authority.lastIndexOf(':') + 1)));
        // The channel may still be waiting to reconnect to a server stopped by an earlier test.
        channel.resetConnectBackoff();
        return server;
    }

    /** A book resource provider with the given name and credential. */
    public static BookResourceProvider provider(String name, String credential) {
        return new BookResourceProvider() {
            @Override
            public String getCredential() {
                return credential;
            }

            @Override
            public String getName() {
                return name;
            }
        };
    }

    /** A W x H luma frame, light grey with a dark square of the given size at (x, y). */
    static byte[] frame(int x, int y, int size) {
        byte[] f = new byte[W * H];
        java.util.Arrays.fill(f, (byte) 200);
        for (int r = y; r < y + size; r++) {
            for (int c = x; c < x + size; c++) f[r * W + c] = 20;
        }
        return f;
    }
}
