/*
 * Static helpers the call flow shares: thread and permission checks, a SHA-256 signature of the
 * credentials in Config2, server-adjusted time, the log folder and the connectivity state as a
 * number code. getNetworkType gives the code 0 to 3, and networkTypeName turns any code into a
 * name, so a stored code (as ProbeManager keeps in Config2.networkType) can be logged without a
 * Context.
 */
package com.beltanex.sdk.call;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.beltanex.sdk.FyLog;

import java.io.File;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Threads, permissions, time, log folder and network type for the SDK.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    public static boolean isMainThread() {
        // A thread with no Looper gets null here and so counts as not main.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * A permission the app lacks is logged; the SDK's calls that need it fail later on their own.
     */
    public static void checkPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) {
                FyLog.warnRemote("Permission not granted: " + permission);
            }
        }
    }

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The request signature: SHA-256 (lower-case hex) of appId + accessKey.
     */
    public static String getDeviceIdHash() {
        // Plain concatenation with no separator; a null field enters the source as the text
        // "null".
        String source = Config2.appId + Config2.accessKey;
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] hash = digest.digest(source.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : hash) {
                // Masking with 0xff makes each byte unsigned, so -1 prints "ff" and not a signed
                // value, and each byte gives exactly two digits: 64 characters in all.
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            FyLog.errorRemote("getDeviceIdHash error:" + e.getMessage());
            // On failure the caller gets the empty string, not an exception.
            return "";
        }
    }

    /**
     * Now in milliseconds, on the server's clock (local clock plus Config2.timeOffset).
     */
    public static long currentTimeWithOffset() {
        return System.currentTimeMillis() + Config2.timeOffset;
    }

    public static String formatTime(String pattern) {
        // A new formatter is made on each call because SimpleDateFormat holds mutable state and
        // can't be shared across threads; Locale.US keeps the digits ASCII whatever the device
        // language.
        return new SimpleDateFormat(pattern, Locale.US).format(new Date());
    }

    public static String getCurrentTimeString() {
        return formatTime("yyyy-MM-dd HH:mm:ss.SSS");
    }

    /**
     * The folder of the SDK's log files (created when missing); null when it can not be made.
     */
    public static File getLogDir(Context context) {
        // getExternalFilesDir gives null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        File dir = new File(base, "fylog");
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists; null comes back only when no folder is there and none can be made.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 0 no network, 1 wifi, 2 mobile, 3 any other connected network.
     */
    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service, no active network or a network not yet connected all give 0.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_WIFI:
                return 1;
            case ConnectivityManager.TYPE_MOBILE:
                return 2;
            default:
                return 3;
        }
    }

    public static String getNetworkTypeName(Context context) {
        if (context == null) {
            // A null Context gives code -1, which is named "unknown".
            return networkTypeName(-1);
        }
        return networkTypeName(getNetworkType(context));
    }

    public static String networkTypeName(int networkType) {
        switch (networkType) {
            case 0:
                return "none";
            case 1:
                return "wifi";
            case 2:
                return "mobile";
            case 3:
                return "other";
            default:
                return "unknown";
        }
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == 1;
    }
}
