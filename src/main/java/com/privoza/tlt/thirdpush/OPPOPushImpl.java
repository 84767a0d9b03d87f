/*
 * Receives result callbacks from the HeyTap push SDK. Of these, only onRegister does more than
 * log: it stores the returned register ID as the third-party push token in ThirdPushTokenMgr, then
 * calls setPushTokenToTIM. The other callbacks only log their response codes and values.
 * createNotificationChannel is separate from the callbacks and registers the "tlt" notification
 * channel on Android 8.0 and above.
 */
package com.privoza.tlt.thirdpush;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.lib.utils.logger.MyLogger;

public class OPPOPushImpl implements ICallBackResultService {

    private static final String TAG = "OPPOPushImpl";


    @Override
    public void onRegister(int responseCode, String registerID) {
        MyLogger.i(TAG, "onRegister responseCode: " + responseCode + " registerID: " + registerID);
        // setPushTokenToTIM takes no argument, so the ID is stored before that call is made.
        ThirdPushTokenMgr.getInstance().setThirdPushToken(registerID);
        ThirdPushTokenMgr.getInstance().setPushTokenToTIM();
    }

    @Override
    public void onUnRegister(int code) {
        MyLogger.i(TAG, "onUnRegister responseCode: " + code);
    }

    @Override
    public void onSetPushTime(int code, String s) {
        MyLogger.i(TAG, "onSetPushTime responseCode: " + code + " s: " + s);
    }

    @Override
    public void onGetPushStatus(int code, int status) {
        MyLogger.i(TAG, "onGetPushStatus responseCode: " + code + " status: " + status);
    }

    @Override
    public void onGetNotificationStatus(int code, int status) {
        MyLogger.i(TAG, "onGetNotificationStatus responseCode: " + code + " status: " + status);
    }

    public void createNotificationChannel(Context context) {
        // NotificationChannel exists only from API 26, so on older versions this method does
        // nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "tlt";
            String description = "this is tlt";
            // Default importance lets notifications on this channel make sound without popping up
            // on screen.
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // The channel id and its user-visible name are both "tlt"; notifications must be
            // posted with this id to use the channel.
            NotificationChannel channel = new NotificationChannel("tlt", name, importance);
            channel.setDescription(description);
            // Register the channel with the system. You can't change the importance
            // or other notification behaviors after this.
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }

    }
}
