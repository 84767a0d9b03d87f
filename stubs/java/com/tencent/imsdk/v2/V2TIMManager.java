package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Tencent IM SDK's V2TIMManager: login state (the user id kept in memory; the
 * signature is not checked against an IM server, which is not reached here), logout, the offline
 * push manager, and one-to-one text messages kept in memory (this process's message history): a
 * message sent goes to the conversation listener and, as no IM server is reached, to no one else;
 * a message from another user, which the IM server would deliver, is handed in through
 * receiveC2CTextMessage by whoever plays the other side and goes to the message listeners and the
 * conversation listener. Callbacks arrive on the main thread.
 */
public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** Error code for an empty or wrong argument. */
    public static final int ERR_INVALID_PARAMETERS = 6017;
    /** Error code for a call that needs a logged-in user. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager sInstance = new V2TIMManager();
    private static final V2TIMOfflinePushManager sOfflinePushManager = new V2TIMOfflinePushManager();
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    private int mLoginStatus = V2TIM_STATUS_LOGOUT;
    private String mLoginUser;
    private final List<V2TIMMessage> mMessages = new ArrayList<>();
    private V2TIMConversationListener mConversationListener;
    private final List<V2TIMAdvancedMsgListener> mMsgListeners = new ArrayList<>();

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return sInstance;
    }

    public static V2TIMOfflinePushManager getOfflinePushManager() {
        return sOfflinePushManager;
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (TextUtils.isEmpty(userID) || TextUtils.isEmpty(userSig)) {
            deliverError(callback, ERR_INVALID_PARAMETERS, "userID or userSig is empty");
            return;
        }
        synchronized (this) {
            mLoginUser = userID;
            mLoginStatus = V2TIM_STATUS_LOGINED;
        }
        deliverSuccess(callback);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            mLoginUser = null;
            mLoginStatus = V2TIM_STATUS_LOGOUT;
        }
        deliverSuccess(callback);
    }

    public synchronized int getLoginStatus() {
        return mLoginStatus;
    }

    /**
     * The logged-in user id, or null.
     */
    public synchronized String getLoginUser() {
        return mLoginUser;
    }

    public void setConversationListener(V2TIMConversationListener listener) {
        mConversationListener = listener;
    }

    public synchronized void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (listener != null && !mMsgListeners.contains(listener)) {
            mMsgListeners.add(listener);
        }
    }

    /**
     * A text from another user to the logged-in user (dropped when no one is logged in).
     */
    public void receiveC2CTextMessage(String sender, String nickName, String text) {
        final V2TIMMessage msg;
        final List<V2TIMAdvancedMsgListener> listeners;
        synchronized (this) {
            if (mLoginUser == null) {
                return;
            }
            msg = new V2TIMMessage(UUID.randomUUID().toString(), sender, nickName, mLoginUser, null,
                    System.currentTimeMillis() / 1000);
            msg.setTextElem(new V2TIMTextElem(text));
            mMessages.add(msg);
            listeners = new ArrayList<>(mMsgListeners);
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConversationListener != null) {
                    mConversationListener.onConversationChanged(msg);
                }
                for (V2TIMAdvancedMsgListener listener : listeners) {
                    listener.onRecvNewMessage(msg);
                }
            }
        });
    }

    /**
     * Marks the messages from userID to the logged-in user as read: the conversation listener is
     * told, then the callback.
     */
    public void markC2CMessageAsRead(final String userID, final V2TIMCallback callback) {
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConversationListener != null) {
                    mConversationListener.onConversationRead(userID);
                }
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    /**
     * Sends a text to a user as the logged-in user; the callback gets the message.
     */
    public V2TIMMessage sendC2CTextMessage(String text, String userID, final V2TIMValueCallback<V2TIMMessage> callback) {
        final String sender = getLoginUser();
        if (sender == null) {
            postError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return null;
        }
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(userID)) {
            postError(callback, ERR_INVALID_PARAMETERS, "text or userID is empty");
            return null;
        }
        final V2TIMMessage msg = new V2TIMMessage(UUID.randomUUID().toString(), sender, null, userID, null,
                System.currentTimeMillis() / 1000);
        msg.setTextElem(new V2TIMTextElem(text));
        synchronized (this) {
            mMessages.add(msg);
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mConversationListener != null) {
                    mConversationListener.onConversationChanged(msg);
                }
                if (callback != null) {
                    callback.onSuccess(msg);
                }
            }
        });
        return msg;
    }

    /**
     * The messages between the logged-in user and userID, newest first, at most count of the
     * newest (lastMsg is not used: the whole history is in memory).
     */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, final V2TIMValueCallback<List<V2TIMMessage>> callback) {
        final List<V2TIMMessage> list = new ArrayList<>();
        synchronized (this) {
            for (V2TIMMessage m : mMessages) {
                boolean mine = TextUtils.equals(m.getSender(), mLoginUser) && TextUtils.equals(m.getUserID(), userID);
                boolean theirs = TextUtils.equals(m.getSender(), userID) && TextUtils.equals(m.getUserID(), mLoginUser);
                if (mLoginUser != null && (mine || theirs)) {
                    list.add(m);
                }
            }
        }
        final List<V2TIMMessage> page = new ArrayList<>(list.subList(Math.max(0, list.size() - count), list.size()));
        Collections.reverse(page);
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSuccess(page);
                }
            }
        });
    }

    private static void postError(final V2TIMValueCallback<?> callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }

    static void deliverSuccess(final V2TIMCallback callback) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }

    static void deliverError(final V2TIMCallback callback, final int code, final String desc) {
        if (callback == null) {
            return;
        }
        sMainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(code, desc);
            }
        });
    }
}
