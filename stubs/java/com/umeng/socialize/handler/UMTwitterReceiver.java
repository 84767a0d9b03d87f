package com.umeng.socialize.handler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Umeng share's Twitter result receiver, which the app subclasses and declares. No
 * Twitter share is started here, so a result broadcast is only logged.
 */
public class UMTwitterReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("UMTwitterReceiver", "twitter result: " + intent.getAction());
    }
}
