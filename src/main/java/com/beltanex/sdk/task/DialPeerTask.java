/*
 * Starts a user-to-user call by sending both user ids and the call options in a signed request. On
 * success it writes the caller's call credentials, the callee and the call id into Config2's
 * static fields, then notifies. Every failure path uses error 302030.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.DialPeerVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 拨打点对点
 */
class DialPeerTask extends BaseTask {
    private String calleeUserId;
    private String callerUserId;
    private FYOptionData options;

    DialPeerTask(int taskId, TaskCallback callback, String calleeUserId, String callerUserId, FYOptionData options) {
        super(taskId, callback);
        this.calleeUserId = calleeUserId;
        this.callerUserId = callerUserId;
        this.options = options;
    }

    @Override
    void execute() {
        try {
            FyLog.debug("DialPeerTask, doing start");
            HttpRequest req = new HttpRequest(UploadUrls.dialPeerUrl());
            req.addParam("calleeUserId", calleeUserId);
            req.addParam("callerUserId", callerUserId);
            // options is dereferenced three times with no null check, so a null options ends in
            // the generic catch as an 'Error:' failure.
            req.addParam("maxDuration", options.maxDuration);
            req.addParam("isRecord", options.isRecord ? "Y" : "N");
            req.addParam("extraData", options.data);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("DialPeerTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    // If fromJson throws, nothing below runs and Config2 keeps its earlier values.
                    DialPeerVO rst = DialPeerVO.fromJson(result.getResult());
                    // These writes overwrite the values left by any earlier task, such as
                    // CalleePrepareTask. They must precede notifySuccess so the callback reads
                    // this call's values.
                    Config2.userId = rst.getCallerVosUserId();
                    Config2.token = rst.getCallerVosUserPwd();
                    Config2.callee = rst.getCallee();
                    Config2.callId = rst.getCallId();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("DialPeerTask, ResultVO Failed:" + response);
                    // A 200 response whose result is not a success still fails, and the server's
                    // result message becomes the error text.
                    notifyError(new FYError(302030, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("DialPeerTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302030, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("DialPeerTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302030, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("DialPeerTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(302030, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("DialPeerTask, Exception:" + e.getMessage());
            notifyError(new FYError(302030, "Error:" + e.getMessage()));
        }
    }
}
