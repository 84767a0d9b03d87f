package com.beltanex.sdk.call;

import android.content.Context;
import android.content.Intent;

/**
 * Helpers of the call flow.
 */
class CallUtils {
    /**
     * Sent (to this app only) when the peer's phone rings again during a peer call.
     */
    static final String ACTION_PEER_CALL = "com.beltanex.sdk.action.PEER_CALL_RINGING";

    static boolean isNetworkConnected(Context context) {
        return NetworkUtils2.getNetworkType(context) > 0;
    }

    static void sendPeerCallBroadcast(Context context) {
        Intent intent = new Intent(ACTION_PEER_CALL);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
