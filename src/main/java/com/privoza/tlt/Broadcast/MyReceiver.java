/*
 * Handles broadcasts from the push SDK, choosing a branch by the intent action. Custom messages
 * that carry balance and remaining-minute fields update the stored user wallet. Received
 * notifications set the launcher badge and save the count as the unread number; on Xiaomi devices
 * the receiver also posts its own notification, and a tap on it comes back to this receiver as a
 * NOTIFICATION_OPENED broadcast. When an opened notification's extra JSON holds a jump address,
 * that JSON is passed to JumpUtils. The notification helpers share the notification manager and
 * the last built notification through instance fields.
 */
package com.privoza.tlt.Broadcast;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;

import java.util.Map;

import me.leolin.shortcutbadger.ShortcutBadger;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-TLT";

    /**
     * Created lazily in getNotification from the context, and setupNotificationChannel relies on
     * it already being set.
     */
    private NotificationManager mNotificationManager = null;

    /**
     * Serves as the notification channel id and also as a category on the tap intent.
     */
    private static final String  NOTIFICATION_CHANNEL = "com.privoza.tlt";
    /**
     * Holds the last notification built by getNotification, which removeBadgeNum passes back to
     * ShortcutBadger.
     */
    Notification mNotification;

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Any exception thrown below, such as a missing extra or a number that fails to parse, is
        // caught at the end, logged with its message and dropped, so it does not leave onReceive.
        try {
            Log.d(TAG, "onReceive: action=" + intent.getAction());

            Bundle bundle = intent.getExtras();
            // printBundle walks every key of the extras, and its result is used only for this log
            // line.
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                // The registration id is only logged here and is not stored.
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                // 获得服务器通知的消息
                String messge = bundle.getString("cn.jpush.android.EXTRA");
                // Only a non-empty extra is parsed; with an empty one the wallet stays unchanged
                // and only the log below runs.
                if (!TextUtils.isEmpty(messge)) {

                    JSONObject jsonObject = JSON.parseObject(messge);
                    if (jsonObject != null) {

                        String balance = jsonObject.getString("balance");
                        String remainingMinutes = jsonObject.getString("remainingMinutes");
                        String remainingMinutesTw = jsonObject.getString("remainingMinutesTw");
                        // All three fields must be non-empty, and each is trimmed before parsing,
                        // so "12.5", " 30 " and "0" become 12.5, 30 and 0. A value that is not a
                        // number throws NumberFormatException, which the outer catch logs, and the
                        // wallet is then not updated.
                        if (!TextUtils.isEmpty(balance) && !TextUtils.isEmpty(remainingMinutes) && !TextUtils.isEmpty(remainingMinutesTw)){
                            UserHandler.updateUserWallet(Double.valueOf(balance.trim()),Integer.valueOf(remainingMinutes.trim()),Integer.valueOf(remainingMinutesTw.trim()));
                        }

                    }

                }

                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + messge);
                printBundle(bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                // getInt returns 0 when the id is absent.
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

                String notificationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的title: " + notificationTitle);

                String notificationContent = bundle.getString("cn.jpush.android.ALERT");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的通知内容: " + notificationContent);

                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的附加数据: " + extras);
                // The map is built only for logging; the badge is read from the JSONObject below.
                Map<String, String> map = JSON.parseObject(extras, Map.class);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的附加数据Map:" + map);
                JSONObject jsonObject = JSON.parseObject(extras);
                // The extras must hold an integer badge, which drives both the badge display and
                // the stored unread count.
                int badge = jsonObject.getInteger("badge");
                //获得角标
                if (android.os.Build.MANUFACTURER.equalsIgnoreCase("Xiaomi")) {
                    getNotification(context, notificationTitle, notificationContent, notifactionId, notificationContent, extras, badge);
                } else {
                    ShortcutBadger.applyCount(context, badge);
                }
                // Saved as a string under the UNREAD_NUM key, so a badge of 3 is stored as "3".
                PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), "" + badge);


            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知的ID: " + notifactionId);
                String notificationTitle = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知的title: " + notificationTitle);
                String notificationContent = bundle.getString("cn.jpush.android.ALERT");
                Log.d(TAG, "[MyReceiver] 用户点击打开了通知的通知内容: " + notificationContent);
                String extras = bundle.getString("cn.jpush.android.EXTRA");
                Log.d(TAG, "[MyReceiver] 接用户点击打开了通知的附加数据: " + extras);
                // clickNotification parses the extras JSON string, not the alert text.
                clickNotification(context, notificationTitle, extras);

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is missing.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE",
                        false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            Log.e(TAG, "onReceive: " + e.getMessage());
        }

    }


    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Each key adds one line. The id and connection keys are read with their typed getters,
        // the extra is re-serialised from JSON, and all other keys are read as strings. An empty
        // extra is skipped, and an extra that fails to parse is logged and left out.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = JSON.parseObject(bundle.getString("cn.jpush.android.EXTRA"));
                    sb.append("\nkey:" + key + ", value:" + json.toJSONString());
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }
            } else {
                // Bundle.getString returns null for a value that is not a String, so such keys
                // print "null".
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Builds and posts a local notification under the push's id. contentTitle becomes the
     * displayed text, while contentText is carried only in the tap intent. The tap intent is a
     * NOTIFICATION_OPENED broadcast to this receiver that uses the same extra keys as the SDK, so
     * onReceive handles the tap like an opened SDK notification.
     */
    private void getNotification(Context context, String title, String contentTitle, int mNotificationId, String contentText, String extras, int badge) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Cancelling first removes any notification already shown with this id before the new one
        // is posted.
        mNotificationManager.cancel(mNotificationId);
        Notification.Builder notification = new Notification.Builder(context);
        //标题
        notification.setContentTitle(title);
        //内容
        notification.setContentText(contentTitle);
        //图标
        notification.setSmallIcon(R.mipmap.logo);

        //设置channelId
        if (Build.VERSION.SDK_INT >= 26) {
            // Notification channels exist only from API 26, and creating a channel whose id
            // already exists does not add a second one.
            setupNotificationChannel();
            notification.setChannelId(NOTIFICATION_CHANNEL);
        }

        Intent buttonIntent = new Intent(context,
                MyReceiver.class);
        buttonIntent.setAction("cn.jpush.android.intent.NOTIFICATION_OPENED");
        buttonIntent.addCategory(NOTIFICATION_CHANNEL);
        Bundle b = new Bundle();
        b.putInt("cn.jpush.android.NOTIFICATION_ID",
                mNotificationId);
        b.putString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", title);
        b.putString("cn.jpush.android.ALERT", contentText);
        b.putString("cn.jpush.android.EXTRA", extras);

        // The notification id is also the PendingIntent request code, so each id gets its own
        // pending intent, and FLAG_UPDATE_CURRENT replaces the extras of an earlier one with the
        // same id.
        buttonIntent.putExtras(b);
        //设置notification点击之后的Intent
        notification.setContentIntent(PendingIntent.getBroadcast(context,
                mNotificationId, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT));
        mNotification = notification.build();

        // Plain assignment leaves auto-cancel as the only flag, so the notification is dismissed
        // when tapped.
        mNotification.flags = Notification.FLAG_AUTO_CANCEL;

        // The badge count is attached before the notification is posted.
        ShortcutBadger.applyNotification(context, mNotification, badge);

        mNotificationManager.notify(mNotificationId, mNotification);

    }

    //消息通知
    @TargetApi(Build.VERSION_CODES.O)
    private void setupNotificationChannel() {
        // Uses default importance, and "tlt" is the channel name shown to the user in settings.
        NotificationChannel mChannel = new NotificationChannel(NOTIFICATION_CHANNEL, "tlt", NotificationManager.IMPORTANCE_DEFAULT);
        //桌面launcher消息角标
        mChannel.setShowBadge(true);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    //点击
    private void clickNotification(Context context, String title, String content) {
        // Parsed to a map only for logging.
        Log.d(TAG, "[MyReceiver] 接用户点击打开了通知的附加数据Map:" + JSON.parseObject(content, Map.class));
        JSONObject jsonObject = JSON.parseObject(content);
        // getIntValue yields 0 when dsWebView is absent.
        int dswebview = jsonObject.getIntValue("dsWebView");
        String jumpAddress = jsonObject.getString("jumpAddress");
        // Without a jumpAddress nothing happens. Otherwise the title and the dsWebView value,
        // copied to newWebView, are added to the same JSON object before it is passed to
        // JumpUtils.clickEvent.
        if (!TextUtils.isEmpty(jumpAddress)) {

            jsonObject.put("title", title);
            jsonObject.put("newWebView", dswebview);
            JumpUtils.clickEvent(context, jsonObject);
        }
    }


    /**
     * Resets the badge to 0 with the same device split as the notification path; on Xiaomi it
     * reuses the notification last stored in mNotification.
     */
    private void removeBadgeNum(Context context) {
        if (android.os.Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            ShortcutBadger.applyNotification(context, mNotification,0);
        } else {
            ShortcutBadger.applyCount(context, 0);
        }
    }

}
