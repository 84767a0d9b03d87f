/*
 * Sends a signed request carrying the callee's user id and, on success, stores the returned
 * credentials and online time in Config2's static fields before notifying the callback. Every
 * failure uses the same error code 302040, whether it is a server rejection, a non-200 status or a
 * thrown exception, with a message naming the kind of failure.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.CalleePrepareVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 被叫准备
 */
class CalleePrepareTask extends BaseTask {
    private String calleeUserId;

    CalleePrepareTask(int taskId, TaskCallback callback, String calleeUserId) {
        super(taskId, callback);
        this.calleeUserId = calleeUserId;
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.calleePrepareUrl());
            req.addParam("calleeUserId", calleeUserId);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("CalleePrepareTask, response:" + response);
            if (response.getResponseCode() == 200) {
                // The body is parsed only after a 200 status; any exception from parsing is taken
                // by the catches below.
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    CalleePrepareVO rst = CalleePrepareVO.fromJson(result.getResult());
                    // vosUserPwd is stored as Config2.token. All five fields are written before
                    // notifySuccess so the callback reads the new values, and a throw midway
                    // leaves Config2 partly updated.
                    Config2.userId = rst.getVosUserId();
                    Config2.token = rst.getVosUserPwd();
                    Config2.sipOnlineTime = rst.getSipOnlineTime();
                    Config2.tcpUserId = rst.getTcpUserId();
                    Config2.tcpPwd = rst.getTcpPwd();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("CalleePrepareTask, ResultVO Failed:" + response);
                    notifyError(new FYError(302040, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("CalleePrepareTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302040, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("CalleePrepareTask, IO_Exception: " + e.getMessage());
            notifyError(new FYError(302040, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("CalleePrepareTask, JSON_Exception: " + e.getMessage());
            notifyError(new FYError(302040, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("CalleePrepareTask, Exception: " + e.getMessage());
            notifyError(new FYError(302040, "error:" + e.getMessage()));
        }
    }
}
