/*
 * Hosts one chat screen, reached either from in-app code with a ChatInfo extra or from an offline
 * push notification intent. setFragment runs chat on the launch intent, which picks the
 * conversation and leaves the fragment in mChatFragment. Without extras, or without a logged-in IM
 * session, the intent goes to SplashActivity and this activity finishes. A push for a call goes to
 * startAVCall instead of a chat.
 */
package com.privoza.tlt.im;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.thirdpush.OfflineMessageDispatcher;
import com.privoza.tlt.ui.activity.SplashActivity;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.base.OfflineMessageBean;

/**
 * 聊天界面
 */
public class IMChatActivity extends BaseFragmentActivity {

    private final String TAG = getClass().getSimpleName();
    public static final String CHAT_INFO = "chatInfo";
    private ChatFragment mChatFragment = null;
    private ChatInfo mChatInfo;

    public static final void startChatActivity(Context context, ChatInfo chatInfo) {
        Intent intent = new Intent(context, IMChatActivity.class);
        intent.putExtra(CHAT_INFO, chatInfo);

        // This flag is needed when context is not an Activity, such as an application or service
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public BaseFragment setFragment() {
        chat(getIntent());
        return mChatFragment;
    }

    /*
     * 点击聊天通知栏
     * */
    private void chat(Intent intent) {
        mChatFragment = new ChatFragment();
        Bundle bundle = intent.getExtras();

        MyLogger.i(TAG, "intent: " + JSON.toJSONString(intent));
        MyLogger.i(TAG, "bundle: " + bundle + " intent: " + intent);
        // With no extras there is nothing to open, so splash starts without a bundle.
        if (bundle == null) {
            startSplashActivity(null);
            return;
        }

        OfflineMessageBean data = OfflineMessageDispatcher.parseOfflineMessage(intent);
        if (data != null) {
            //let notification manager cancel me
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (nm != null) {
                // cancelAll removes every notification this app posted, not only the one that was
                // tapped.
                nm.cancelAll();
            }
        }

        // Login is checked after the notifications are cleared, so a logged-out tap still clears
        // them; the bundle, push data included, is passed on to splash.
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            startSplashActivity(bundle);
            finish();
            return;
        }
        if (data != null) {
            if (data.action == OfflineMessageBean.REDIRECT_ACTION_CALL) {
                MyLogger.i(TAG, "offline push  AV CALL . bean: " + data);
                startAVCall(data);
                finish();
                return;
            } else if (data.action == OfflineMessageBean.REDIRECT_ACTION_CHAT) {
                // A chat push carries sender, nickname and chat type. These are packed into a
                // ChatInfo and written back under CHAT_INFO, so the bundle matches an in-app
                // launch.
                mChatInfo = new ChatInfo();
                mChatInfo.setType(data.chatType);
                mChatInfo.setId(data.sender);
                mChatInfo.setChatName(data.nickname);
                bundle.putSerializable(CHAT_INFO, mChatInfo);
                MyLogger.i(TAG, "offline push mChatInfo: " + mChatInfo);
            }
        } else {
            mChatInfo = (ChatInfo) bundle.getSerializable(CHAT_INFO);
            MyLogger.i(TAG, "start chatActivity chatInfo: " + mChatInfo);
        }

        // A push with any other action, or a bundle without CHAT_INFO, leaves mChatInfo null, and
        // the activity finishes.
        if (mChatInfo != null) {
            mChatFragment.setArguments(bundle);
            // The fragment built from mChatInfo here is the one setFragment hands back.
            mChatFragment = ChatFragment.newInstance(mChatInfo);
            mChatInfo = null;
        } else {
            finish();
        }
    }


    /**
     * The optional bundle lets splash receive the same extras this activity was given.
     */
    private void startSplashActivity(Bundle bundle) {
        Intent intent = new Intent(this, SplashActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        finish();
    }


    private void startAVCall(OfflineMessageBean data) {
    }


}
