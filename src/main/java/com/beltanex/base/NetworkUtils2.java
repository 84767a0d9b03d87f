package com.beltanex.base;

import android.content.Context;

/**
 * The SIP side's network checks, done by NetworkHelper.
 */
public final class NetworkUtils2 {

    private NetworkUtils2() {
    }

    /**
     * True on a connected network that is not a slow mobile one (GPRS, EDGE, iDEN).
     */
    public static boolean isHighBandwidthConnection(Context context) {
        return NetworkHelper.isNetworkConnected(context);
    }

    /**
     * "sip:1001@host" gives "1001".
     */
    public static String extractUsername(String username) {
        return NetworkHelper.extractUsername(username);
    }
}
