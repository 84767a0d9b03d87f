/*
 * Keeps one process-wide instance, created through a holder class, that builds high-priority
 * full-screen notifications and tracks services so their foreground state can be dropped together.
 * init must be called with a Context before createNotificationChannel or getNotifycationQ, which
 * fetch the NotificationManager from that Context on first use. putService replaces any earlier
 * instance of the same service class. stopServiceNotification then walks the tracked list and
 * takes each running service out of the foreground.
 */
package com.privoza.tlt.utils;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.privoza.tlt.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MyNotificationManager {

    public final static String INTERVIEW_CHANNEL_ID = "interview";
    /**
     * Kept for the singleton's whole lifetime, so whatever Context is passed to init stays
     * referenced.
     */
    private Context mContext;
    private NotificationManager mNotificationManager;
    private int notifycationId = 1;
    /**
     * Filled by putService and read by stopServiceNotification.
     */
    public final List<Service> serviceList = new ArrayList<>();

    private NotificationManager getManager() {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return mNotificationManager;
    }

    /**
     * INSTANCE is built by the JVM's class initialization the first time getInstance runs.
     */
    private static class Holder {
        @SuppressLint("StaticFieldLeak")
        private final static MyNotificationManager INSTANCE = new MyNotificationManager();
    }

    public static final MyNotificationManager getInstance() {
        return Holder.INSTANCE;
    }

    public void init(Context context) {
        mContext = context;
    }

    public void createNotificationChannel() {
        // The channel id and name are both the app name, matching the id the builder uses below;
        // creating a channel with an existing id does not reset its importance.
        NotificationChannel channel = new NotificationChannel(AppUtils.getAppName(), AppUtils.getAppName(), NotificationManager.IMPORTANCE_HIGH);
        getManager().createNotificationChannel(channel);
    }

    public Notification getNotifycationQ(Intent intent, String title, String contentText, Bundle extras) {
        notifycationId++;
        if (intent == null) {
            throw new NullPointerException("Intent is null");
        }

        // Notification channels exist only from API 26 (O); below that level, the builder ignores
        // the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel();
        }
        // Request code 0 with FLAG_UPDATE_CURRENT means every call reuses one PendingIntent, so
        // its extras replace those of any earlier notification built here.
        PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        // A full-screen intent, CATEGORY_CALL and high priority let the system show the target
        // activity like an incoming call; posting the notification is left to the caller.
        Notification notification = new NotificationCompat.Builder(mContext, AppUtils.getAppName())
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(title)
                .setContentText(contentText)
                .setExtras(extras)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(Notification.CATEGORY_CALL)
                .setFullScreenIntent(pendingIntent, true)
                .build();

        return notification;
    }


    //清除状态栏消息
    public void clearAll() {
        // Cancels every notification of this app, not only the ones built here.
        NotificationUtils.cancelAll();
    }

    //添加服务
    public void putService(Service service) {
        if (service != null) {
            // Drop stopped services and older instances of the same service class.
            Iterator<Service> iterator = serviceList.iterator();
            while (iterator.hasNext()) {
                Service old = iterator.next();
                // Example: if the list holds a stopped service and a running instance of the new
                // service's class, both are removed and the new service is the only one left.
                if (old == null || old.getClass() == service.getClass()
                        || !ServiceUtils.isServiceRunning(old.getClass())) {
                    iterator.remove();
                }
            }
            serviceList.add(service);
        }
    }

    //关闭已注册的所有服务的前台服务状态
    public void stopServiceNotification() {
        if (CollectionUtils.isEmpty(serviceList)) {
            return;
        }
        // A stopped service stays in the list until the next putService, and is skipped by the
        // running check. stopForeground(true) also removes that service's notification.
        for (Service service : serviceList) {
            if (service != null && ServiceUtils.isServiceRunning(service.getClass())) {
                service.stopForeground(true);
            }
        }
    }


}
