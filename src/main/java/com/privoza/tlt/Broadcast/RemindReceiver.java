/*
 * Shows a notification whenever any broadcast arrives, taking its title and text from the
 * notification_sign string resources and passing them to NotificateUtil.
 */
package com.privoza.tlt.Broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.utils.NotificateUtil;

public class RemindReceiver extends BroadcastReceiver {
    private final int pushId=01;
    @Override
    public void onReceive(Context context, Intent intent) {
        NotificateUtil.showIntentActivityNotify(MyApplication.getContext().getString(R.string.notification_sign_title),
                MyApplication.getContext().getString(R.string.notification_sign_content));
    }
}
