/*
 * Static helpers that check for a usable active connection and trim a SIP address down to its user
 * part.
 */
package com.beltanex.base;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkHelper {

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // A null active network yields false before isConnected or the speed check is reached.
        return networkInfo != null
            && networkInfo.isConnected()
            && isFastNetwork(networkInfo.getType(), networkInfo.getSubtype());
    }

    public static String extractUsername(String username) {
        String cleaned = username;
        if (cleaned.contains("sip:")) {
            cleaned = cleaned.replace("sip:", "");
        }
        // The username must be non-null. For example "sip:alice@host" becomes "alice@host" after
        // the prefix is removed, then "alice"; text without "@" is returned as it is after prefix
        // removal.
        return cleaned.contains("@") ? cleaned.split("@")[0] : cleaned;
    }

    private static boolean isFastNetwork(int type, int subType) {
        // Type 0 is the mobile type in ConnectivityManager; only the GPRS, EDGE and iDEN subtypes
        // count as slow, and every non-mobile type counts as fast.
        if (type == 0) {
            switch (subType) {
                case 1: // NETWORK_TYPE_GPRS
                case 2: // NETWORK_TYPE_EDGE
                case 11: // NETWORK_TYPE_IDEN
                    return false;
                default:
                    return true;
            }
        }
        return true;
    }
}
