package com.privoza.tlt;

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
}
