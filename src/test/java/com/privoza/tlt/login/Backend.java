package com.privoza.tlt.login;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.StubServer;
import stubserver.Store;

/**
 * The backend stand-in in-process on a free port (the app's AppManager reads it from the "port"
 * system property before Config is first loaded). The console is the stand-in's SMS: what it
 * prints is kept so a test can read the code that was "sent".
 */
final class Backend {

    private static StubServer server;
    private static final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private Backend() {
    }

    static synchronized Store start() throws Exception {
        if (server == null) {
            server = com.privoza.tlt.Backend.server();
            final PrintStream out = System.out;
            System.setOut(new PrintStream(new java.io.OutputStream() {
                @Override
                public void write(int b) {
                    out.write(b);
                    synchronized (console) {
                        console.write(b);
                    }
                }
            }, true));
        }
        return server.store;
    }

    static Store store() {
        return server.store;
    }

    /** A new account with a password; the mobile is unique per call. */
    static Store.User user(String password) {
        String mobile = "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
        Store.User u = server.store.createUser(mobile);
        server.store.setPassword(u, password);
        return u;
    }

    /** The last SMS code the stand-in printed for this mobile. */
    static String smsCode(String mobile) {
        String text;
        synchronized (console) {
            text = console.toString();
        }
        Matcher m = Pattern.compile("\\[SMS] to " + mobile + " \\([^)]*\\): your code is (\\d{6})").matcher(text);
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        com.privoza.tlt.Backend.await(done);
    }

    /**
     * A user's tap: the click, then the main looper runs, as between two real taps (ButterKnife's
     * click debouncing is lifted by a task posted there).
     */
    static void click(android.view.View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper's clock run on (for postDelayed work). */
    static void later(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
