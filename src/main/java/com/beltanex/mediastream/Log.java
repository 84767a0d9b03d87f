package com.beltanex.mediastream;

/**
 * Log of the media stream part, written to logcat under the tag "mediastream".
 */
public final class Log {
    private static final String TAG = "mediastream";

    private Log() {
    }

    public static void info(String message) {
        android.util.Log.i(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        android.util.Log.e(TAG, String.valueOf(message));
    }
}
