package com.privoza.tlt.home;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.ServerSocket;
import java.util.function.BooleanSupplier;

import stubserver.Settings;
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

    /** Runs the main looper (where the HTTP callbacks arrive) until done holds, at most 10 s. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
