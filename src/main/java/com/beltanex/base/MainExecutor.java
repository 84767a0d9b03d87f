package com.beltanex.base;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs the SDK's callbacks on the main thread.
 */
public final class MainExecutor {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private MainExecutor() {
    }

    /**
     * Runs at once when called on the main thread, otherwise posts.
     */
    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    /**
     * Always posts, so the runnable runs after the current main-thread work.
     */
    public static void execute(Runnable runnable) {
        mainHandler.post(runnable);
    }
}
