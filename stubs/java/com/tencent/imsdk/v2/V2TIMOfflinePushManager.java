package com.tencent.imsdk.v2;

/**
 * Stand-in for the Tencent IM SDK's offline push manager. It keeps the push config; setting it
 * needs a logged-in user, as with the real service. Going to the background or foreground only
 * matters to an IM server, which is not reached here, so both just succeed.
 */
public class V2TIMOfflinePushManager {
    /** Error code when a call needs a logged-in user. */
    public static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private V2TIMOfflinePushConfig mConfig;

    V2TIMOfflinePushManager() {
    }

    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        if (V2TIMManager.getInstance().getLoginStatus() != V2TIMManager.V2TIM_STATUS_LOGINED) {
            V2TIMManager.deliverError(callback, ERR_SDK_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (config == null) {
            V2TIMManager.deliverError(callback, V2TIMManager.ERR_INVALID_PARAMETERS, "config is null");
            return;
        }
        mConfig = config;
        V2TIMManager.deliverSuccess(callback);
    }

    public void doBackground(int unreadCount, V2TIMCallback callback) {
        V2TIMManager.deliverSuccess(callback);
    }

    public void doForeground(V2TIMCallback callback) {
        V2TIMManager.deliverSuccess(callback);
    }

    public V2TIMOfflinePushConfig getOfflinePushConfig() {
        return mConfig;
    }
}
