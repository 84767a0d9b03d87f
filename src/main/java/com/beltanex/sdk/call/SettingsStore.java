/*
 * Stores ring and vibration choices in a private SharedPreferences file, fy_rtc_config. The file
 * is opened once from the application context and cached in a static field.
 */
package com.beltanex.sdk.call;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.beltanex.sdk.FyLog;

public class SettingsStore {

    private static SharedPreferences prefs;

    /**
     * Synchronized so that concurrent first calls open the preferences only once.
     */
    private synchronized static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getApplicationContext().getSharedPreferences("fy_rtc_config", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    private synchronized static SharedPreferences.Editor getEditor(Context context) {
        return getPrefs(context).edit();
    }

    public static void setRing(Context context, String ring) {
        // commit() writes the change to disk before returning.
        getEditor(context).putString("feiyu_ring", ring).commit();
    }

    public static String getRing(Context context) {
        // An unset value falls back to the system default ringtone URI. A stored no_ring, in any
        // letter case, yields null.
        final String ringPath = getPrefs(context).getString("feiyu_ring", Settings.System.DEFAULT_RINGTONE_URI.toString());
        FyLog.debug("getRing == ring:"+ringPath);
        if("no_ring".equalsIgnoreCase(ringPath)){
            return null;
        }else{
            return ringPath;
        }
    }

    public static void setVibratorEnabled(Context context, boolean vibratorEnabled) {
        getEditor(context).putBoolean("feiyu_vibrator_enabled", vibratorEnabled).commit();
    }

    public static boolean isVibratorEnabled(Context context) {
        // Without the VIBRATE permission this is always false, whatever was stored. With the
        // permission, an unset value means true.
        if(NetworkUtils2.hasPermission(context, Manifest.permission.VIBRATE)){
            return getPrefs(context).getBoolean("feiyu_vibrator_enabled", true);
        }else{
            return false;
        }
    }
}
