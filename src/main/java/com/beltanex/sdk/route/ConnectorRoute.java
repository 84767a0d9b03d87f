/*
 * Logs the client into a conference on a connector server over an already connected PomeloClient,
 * then reacts to the reply. login stores the callback and sends an enter request whose JSON body
 * is built from TcpManager's user id and password and Config2's channel and app ids. handle
 * receives the reply and logs success or failure. Only a resultCode of -2 reaches the stored
 * callback.
 */
package com.beltanex.sdk.route;

import android.text.TextUtils;

import com.beltanex.base.MainExecutor;
import com.beltanex.core.PomeloClient;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;

import org.json.JSONObject;

/**
 * One shared instance serves every login, so a later login replaces the callback that replies to
 * earlier requests will use.
 */
class ConnectorRoute implements PomeloClient.RequestCallback {
    private LoginCallback loginCallback;

    private static ConnectorRoute instance;

    static ConnectorRoute getInstance() {
        if (instance == null) {
            instance = new ConnectorRoute();
        }

        return instance;
    }

    /**
     * With an empty Config2.channelId this returns early. It sends nothing and never calls the
     * callback.
     */
    void login(PomeloClient connector, LoginCallback callback) {
        FyLog.infoRemote("[tcp] ConnectorRoute, do login()");

        if (TextUtils.isEmpty(Config2.channelId)) {
            FyLog.warn("[tcp] ConnectorRoute, channelId is empty, can not login.");
            return;
        }

        // Stored before sending so that handle, which runs when the reply arrives, can reach it.
        this.loginCallback = callback;

        JSONObject msg = new JSONObject();

        try {
            msg.put("userId", TcpManager.getInstance().getTcpUserId());
            msg.put("conferenceId", Config2.channelId);
            msg.put("appId", Config2.appId);
            msg.put("pwd", TcpManager.getInstance().getTcpPwd());

            String curMsg = msg.toString();
            FyLog.debug("[tcp] ConnectorRoute, send msg:" + curMsg);

            connector.request("connector.entryHandler.enter", curMsg, 10, this);

        } catch (Exception e) {
            // A JSON put or a request that throws is only logged; the callback is not told.
            FyLog.errorRemote("[tcp] ConnectorRoute, login error:" + e.getMessage());
        }
    }

    @Override
    public void handle(int rc, String resp) {
        // A non-zero rc ends handling after a log line: the body is not parsed and the callback is
        // not called.
        if (rc != 0) {
            FyLog.errorRemote("[tcp] ConnectorRoute, handle resp error, rc:" + PomeloClient.rcToStr(rc) + "(" + rc + "), resp:" + resp);
            return;
        }

        try {
            JSONObject respJson = new JSONObject(resp);
            int resultCode = respJson.getInt("resultCode");
            if (resultCode == 0) {
                FyLog.infoRemote("[tcp] ConnectorRoute, login success");
                return;
            }

            // session is no longer valid
            if (resultCode == -2) {
                if (loginCallback != null) {
                    // Calls the listener directly when already on the main thread, otherwise hands
                    // it to MainExecutor.runOnMainThread.
                    if (NetworkUtils2.isMainThread()) {
                        loginCallback.onSessionInvalid();
                    } else {
                        MainExecutor.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                loginCallback.onSessionInvalid();
                            }
                        });
                    }
                }
                return;
            }

            // Any other code, for example -1, is only logged; if resultMsg is missing, getString
            // throws and the catch below logs that instead.
            FyLog.errorRemote("[tcp] ConnectorRoute, handle resultCode error, code:" + resultCode + ", resultMsg:" + respJson.getString("resultMsg"));
        } catch (Exception e) {
            FyLog.errorRemote("[tcp] ConnectorRoute, handle Exception:" + e.getMessage());
        }
    }

    interface LoginCallback {
        void onSessionInvalid();
    }
}
