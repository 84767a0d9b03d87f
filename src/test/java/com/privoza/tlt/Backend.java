package com.privoza.tlt;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.util.function.BooleanSupplier;

import stubserver.Settings;
import stubserver.StubServer;

/**
 * The backend stand-in in-process, one per test JVM, on a free port (or the "port" system property)
 * that is then put in the "port" property, which the app's AppManager reads when Config is first
 * loaded: so start it before the app's code runs.
 */
public final class Backend {

    private static StubServer server;

    private Backend() {
    }

    public static synchronized StubServer server() throws Exception {
        if (server == null) {
            Settings settings = Settings.load();
            settings.set("port", System.getProperty("port", "0"));
            server = new StubServer(settings);
            server.start();
            System.setProperty("port", String.valueOf(server.port()));
        }
        return server;
    }

    /** Runs the main looper (where the HTTP callbacks arrive) until done holds, at most 10 s. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A user's tap: the click, then the main looper runs, as between two real taps. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
