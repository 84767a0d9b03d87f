/*
 * Joins a conference channel through a signed request carrying the caller id, channel id and call
 * options. On success it stores six values from JoinChannelVO in Config2 before notifying: the
 * call credentials, callee and call id, plus the tcp user id and password. Every failure reports
 * error 302010.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.JoinChannelVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 请求加入会议室
 */
class JoinChannelTask extends BaseTask {
    private String callerUserId;
    private String channelId;
    private FYOptionData options;

    /**
     * The conferenceId argument is stored and sent as channelId. Argument order is conference id
     * then caller id, and both are Strings.
     */
    JoinChannelTask(int taskId, TaskCallback callback, String conferenceId, String callerUserId, FYOptionData options) {
        super(taskId, callback);
        this.callerUserId = callerUserId;
        this.channelId = conferenceId;
        this.options = options;
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.joinChannelUrl());
            req.addParam("callerUserId", callerUserId);
            req.addParam("channelId", channelId);
            // A null options throws NullPointerException here and is reported through the generic
            // catch as 302010.
            req.addParam("maxDuration", options.maxDuration);
            req.addParam("isRecord", options.isRecord ? "Y" : "N");
            req.addParam("extraData", options.data);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("JoinChannelTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    JoinChannelVO rst = JoinChannelVO.fromJson(result.getResult());
                    // These writes overwrite whatever earlier tasks stored in the same Config2
                    // fields. All six precede notifySuccess so the callback reads this channel's
                    // values.
                    Config2.userId = rst.getCallerVosUserId();
                    Config2.token = rst.getCallerVosUserPwd();
                    Config2.callee = rst.getCallee();
                    Config2.callId = rst.getCallId();
                    Config2.tcpUserId = rst.getTcpUserId();
                    Config2.tcpPwd = rst.getTcpPwd();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("JoinChannelTask, ResultVO Failed:" + response);
                    // A server-side rejection leaves Config2 unchanged, since nothing is written
                    // before isSuccess is checked.
                    notifyError(new FYError(302010, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("JoinChannelTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302010, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("JoinChannelTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302010, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("JoinChannelTask, JSON_Exception:" + e.getMessage());
            // JSON errors end here with the fixed text 'Invalid data'; the exception message goes
            // only to the remote log.
            notifyError(new FYError(302010, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("JoinChannelTask, Exception:" + e.getMessage());
            notifyError(new FYError(302010, "Error:" + e.getMessage()));
        }
    }
}
