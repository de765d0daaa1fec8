package fun.calrania.thanos.sdk.comms;

import fun.calrania.thanos.sdk.utils.ThanosLog;

/**
 * Started by SdkEntry.init once the SDK is set up: on its own thread it opens the shared channel to
 * the recognition server and fetches this client's state (CommsClient.fetchClientState), so the
 * caller of init never waits on the network.
 */
public final class CommsBootstrap {

    private CommsBootstrap() {
    }

    public static void startAsync() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ClientState state = new CommsClient().fetchClientState();
                    if (state != null) {
                        ThanosLog.i("client state: version " + state.getVersion()
                                + ", flags " + state.getFlags()
                                + ", priority " + state.getPriority());
                    }
                } catch (RuntimeException e) {
                    // A failed start-up fetch must not end the app; the clients connect on their own.
                    ThanosLog.wtf(e);
                }
            }
        }, "comms-bootstrap");
        thread.setDaemon(true);
        thread.start();
    }
}
