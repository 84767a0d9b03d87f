/*
 * Hangs up one or all members of a channel by sending the channel id, user id and user type in a
 * signed request. It changes no shared state: success or failure only reaches the callback, with
 * an error code fixed at construction.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 挂断同一个房间内的成员
 */
class HangupTask extends BaseTask {
    private String channelId;
    private String userId;
    private String userType;
    /**
     * Chosen once from userType so that all five failure paths report the same code.
     */
    private final int errorCode;

    HangupTask(int taskId, TaskCallback callback, String channelId, String userId, String userType) {
        super(taskId, callback);
        this.channelId = channelId;
        this.userId = userId;
        this.userType = userType;
        // 'all' selects 302090. Anything else selects 302080, including null, since equals is
        // called on the literal; for example, userType 'member' gives 302080.
        if ("all".equals(userType)) {
            errorCode = 302090;
        } else {
            errorCode = 302080;
        }
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.hangupChannelUrl());
            req.addParam("channelId", channelId);
            req.addParam("userId", userId);
            req.addParam("userType", userType);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("HangupTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                // Only the success flag is read, so any result payload is ignored.
                if (result.isSuccess()) {
                    notifySuccess();
                } else {
                    FyLog.errorRemote("HangupTask, ResultVO Failed:" + response);
                    notifyError(new FYError(errorCode, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("HangupTask, ResCode_Not_200, code:" + responseCode);
                // For status 403 with userType 'all', the callback gets 302090 and 'Http response
                // code:403'.
                notifyError(new FYError(errorCode, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("HangupTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(errorCode, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("HangupTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(errorCode, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("HangupTask, Exception:" + e.getMessage());
            notifyError(new FYError(errorCode, "Error:" + e.getMessage()));
        }
    }
}
