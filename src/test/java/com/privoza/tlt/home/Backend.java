package com.privoza.tlt.home;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The backend stand-in in-process on a free port; the app's AppManager reads the port from the
 * "port" system property, so it is set before the app's Config is first loaded.
 */
final class Backend {

    private static StubServer server;

    private Backend() {
    }

    static synchronized void start() throws Exception {
        if (server != null) return;
        server = com.privoza.tlt.Backend.server();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        com.privoza.tlt.Backend.await(done);
    }
}
