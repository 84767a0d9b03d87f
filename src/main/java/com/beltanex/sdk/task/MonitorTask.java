/*
 * Requests to observe a channel by sending the channel id and user id in a signed request. A
 * success reply is parsed into MonitorVO, and its tcp credentials are stored in Config2 before the
 * callback runs. Any failure reports error 302070 with a message naming the kind of failure.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.MonitorVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 观察房间
 */
class MonitorTask extends BaseTask {
    private String channelId;
    private String userId;

    /**
     * Unlike the dial and join tasks it takes no call options, so no options value can be null
     * here.
     */
    MonitorTask(int taskId, TaskCallback callback, String channelId, String userId) {
        super(taskId, callback);
        this.channelId = channelId;
        this.userId = userId;
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.monitorChannelUrl());
            req.addParam("channelId", channelId);
            req.addParam("userId", userId);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("MonitorTask, response:" + response);
            // Only a 200 status leads to parsing; any other status is reported with its number,
            // for example 502 gives 'Http response code:502'.
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    MonitorVO rst = MonitorVO.fromJson(result.getResult());
                    // Only tcpUserId and tcpPwd are updated; the call credentials in Config2 stay
                    // as earlier tasks left them. Both are written before notifySuccess so the
                    // callback sees them.
                    Config2.tcpUserId = rst.getTcpUserId();
                    Config2.tcpPwd = rst.getTcpPwd();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("MonitorTask, ResultVO Failed:" + response);
                    // The server's result message is passed through unchanged as the error text.
                    notifyError(new FYError(302070, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("MonitorTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302070, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("MonitorTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302070, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("MonitorTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(302070, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("MonitorTask, Exception:" + e.getMessage());
            // NullPointerException and other runtime failures end here, reported as 'Error:' plus
            // the exception message.
            notifyError(new FYError(302070, "Error:" + e.getMessage()));
        }
    }
}
