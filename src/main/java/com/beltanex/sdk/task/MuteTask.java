/*
 * Mutes or unmutes members of a channel by sending the channel id, user id, user type and a Y/N
 * flag in a signed request. It writes no shared state; the outcome reaches only the callback, with
 * error 302020 on every failure path.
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
 * 禁音/取消禁音
 */
class MuteTask extends BaseTask {
    private String channelId;
    private String userId;
    private String userType;
    /**
     * Holds 'Y' or 'N' exactly as sent to the server, fixed at construction.
     */
    private String enable;

    MuteTask(int taskId, TaskCallback callback, String channelId, String userId, String userType, boolean mute) {
        super(taskId, callback);
        this.channelId = channelId;
        this.userId = userId;
        this.userType = userType;
        // mute true gives 'Y' and false gives 'N', so the same task class serves both muting and
        // unmuting.
        this.enable = mute ? "Y" : "N";
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.muteChannelUrl());
            req.addParam("channelId", channelId);
            req.addParam("userId", userId);
            // userType is sent as given; unlike in HangupTask, it plays no part in choosing the
            // error code.
            req.addParam("userType", userType);
            req.addParam("enable", enable);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("MuteTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                // Success depends only on the result flag; the result payload is not read.
                if (result.isSuccess()) {
                    notifySuccess();
                } else {
                    FyLog.errorRemote("MuteTask, ResultVO Failed:" + response);
                    notifyError(new FYError(302020, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("MuteTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302020, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("MuteTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302020, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("MuteTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(302020, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("MuteTask, Exception:" + e.getMessage());
            notifyError(new FYError(302020, "Error:" + e.getMessage()));
        }
    }
}
