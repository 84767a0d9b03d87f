// Stand-in for the native SIP engine's factory (com.beltanex.core), written from the SDK's callers.
package com.beltanex.core;

public class FYSipCoreFactoryImpl {
    private static FYSipCoreFactoryImpl instance;
    private FYSipLogHandler logHandler;

    private FYSipCoreFactoryImpl() {
    }

    public static synchronized FYSipCoreFactoryImpl instance() {
        if (instance == null) {
            instance = new FYSipCoreFactoryImpl();
        }
        return instance;
    }

    /**
     * The core runs on the looper of the calling thread (the main looper when that thread has
     * none) and reports to the listener there.
     */
    public FYSipCore createFYSipCore(FYSipCoreListener listener) {
        return new FYSipCore(listener, this);
    }

    public void setLogHandler(FYSipLogHandler handler) {
        logHandler = handler;
    }

    void log(int level, String message) {
        FYSipLogHandler handler = logHandler;
        if (handler != null) {
            handler.log("fysip", level, "core", message, null);
        }
    }
}
