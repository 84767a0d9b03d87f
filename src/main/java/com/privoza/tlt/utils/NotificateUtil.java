/*
 * Posts one notification from the application context that opens DialogActivity when tapped.
 */
package com.privoza.tlt.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.activity.DialogActivity;

/**
 * 通知栏提醒
 */
public class NotificateUtil {

    private static final String CHANNEL_ID = "tlt_remind";
    private static final int NOTIFY_ID = 1001;

    /**
     * 显示一条点击后打开签到提醒 (DialogActivity) 的通知
     */
    public static void showIntentActivityNotify(String title, String content) {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from Android O, where posting needs one; the title
            // doubles as the channel's user-visible name.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT));
        }
        Intent intent = new Intent(context, DialogActivity.class);
        // NEW_TASK is needed to start an activity from a non-activity context; CLEAR_TOP brings
        // back an existing DialogActivity by closing the activities above it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls;
        // FLAG_IMMUTABLE is required from Android 12.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.mipmap.logo)
                .setContentTitle(title)
                .setContentText(content)
                .setTicker(title)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        // The fixed NOTIFY_ID makes each new notification replace the previous one instead of
        // stacking.
        manager.notify(NOTIFY_ID, builder.build());
    }
}
