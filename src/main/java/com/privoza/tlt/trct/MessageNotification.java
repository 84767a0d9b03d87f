/*
 * Merges incoming messages into one system notification. Each notify call records the latest
 * message, raises a counter and restarts a one-second timer on the main looper. When the timer
 * fires, show builds a notification for the last message only, with the count in its text, and the
 * counter resets. cancelTimeout drops a pending notification. mLastMessage and mPendingCount are
 * shared between the callers and the Runnable, which always runs on the main looper.
 */
package com.privoza.tlt.trct;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.im.IMChatActivity;
import com.privoza.tlt.thirdpush.OfflineMessageDispatcher;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * App 在后台时收到的 IM 新消息的通知栏提醒.
 * 短时间内的多条消息在超时后合成一条提醒; 回到前台时 cancelTimeout 取消尚未发出的提醒.
 */
public class MessageNotification {
    private static final String CHANNEL_ID = "im_new_message";
    /**
     * A fixed id, so each show replaces the previous notification instead of adding a new one.
     */
    private static final int NOTIFICATION_ID = 0x1f00;
    private static final long NOTIFY_TIMEOUT_MS = 1000;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private V2TIMMessage mLastMessage;
    private int mPendingCount;

    private final Runnable mNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            show(mLastMessage, mPendingCount);
            // Reset after show, so the next burst of messages counts from zero.
            mPendingCount = 0;
        }
    };

    private MessageNotification() {
    }

    /**
     * Holder idiom: INSTANCE is created on the first getInstance call, and class initialization
     * guarantees there is only one.
     */
    private static final class Holder {
        private static final MessageNotification INSTANCE = new MessageNotification();
    }

    public static MessageNotification getInstance() {
        return Holder.INSTANCE;
    }

    public void notify(V2TIMMessage msg) {
        if (msg == null) {
            return;
        }
        mLastMessage = msg;
        mPendingCount++;
        // Removing before posting restarts the timer; three messages 500 ms apart keep pushing the
        // timer back until one second passes with none, and then they give a single notification
        // with count 3.
        mHandler.removeCallbacks(mNotifyRunnable);
        mHandler.postDelayed(mNotifyRunnable, NOTIFY_TIMEOUT_MS);
    }

    public void cancelTimeout() {
        mHandler.removeCallbacks(mNotifyRunnable);
        // mLastMessage is left as it is; the next notify call overwrites it.
        mPendingCount = 0;
    }

    private void show(V2TIMMessage msg, int count) {
        Context context = MyApplication.getContext();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || msg == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Called on every show; re-creating an existing channel id does not reset an
            // importance level the user has changed.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
        }
        boolean isGroup = !TextUtils.isEmpty(msg.getGroupID());
        OfflineMessageBean bean = new OfflineMessageBean();
        bean.action = OfflineMessageBean.REDIRECT_ACTION_CHAT;
        // 2 for a group and 1 for a one-to-one chat; for a group, sender carries the group ID
        // instead of a user ID.
        bean.chatType = isGroup ? 2 : 1;
        bean.sender = isGroup ? msg.getGroupID() : msg.getSender();
        // Falls back to the sender ID when the nickname is empty, so the title is blank only if
        // both are empty.
        bean.nickname = TextUtils.isEmpty(msg.getNickName()) ? msg.getSender() : msg.getNickName();

        Intent intent = new Intent(context, IMChatActivity.class);
        // The bean travels as JSON under the ext key, which
        // OfflineMessageDispatcher.parseOfflineMessage reads back when the chat screen opens.
        intent.putExtra(OfflineMessageDispatcher.KEY_EXT, JSON.toJSONString(bean));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // and replace its extras with the latest bean; FLAG_IMMUTABLE is added only on API 23 and
        // above.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0));

        // getTimestamp is in seconds, so it is multiplied by 1000 for the millisecond time that
        // setWhen expects.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle(bean.nickname)
                .setContentText(count > 1 ? "发来了" + count + "条新消息" : "发来了一条新消息")
                .setWhen(msg.getTimestamp() * 1000)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
