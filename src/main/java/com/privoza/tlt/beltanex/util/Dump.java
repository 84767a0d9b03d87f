package com.privoza.tlt.beltanex.util;

import android.util.Log;

/**
 * Logs the VoIP helpers' failures to logcat.
 */
public class Dump {
    private static final String TAG = "Dump";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
