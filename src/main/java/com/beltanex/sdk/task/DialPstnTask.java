/*
 * Places a call from a user to a phone number through a signed request that carries the number,
 * caller id, display value and call options. Before the callback runs, a successful reply fills
 * Config2's user id, token, callee and call id the same way DialPeerTask does. Every failure
 * carries error 302050.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.DialPstnVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 拨打电话号码
 */
class DialPstnTask extends BaseTask {
    private String callerUserId;
    private String calleePhoneNumber;
    private String display;
    private FYOptionData options;

    /**
     * Argument order is callee number, caller id, display, options; the adjacent Strings of
     * different meaning are easy to swap at a call site.
     */
    DialPstnTask(int taskId, TaskCallback callback, String calleePhoneNumber, String callerUserId, String display, FYOptionData options) {
        super(taskId, callback);
        this.calleePhoneNumber = calleePhoneNumber;
        this.callerUserId = callerUserId;
        this.display = display;
        this.options = options;
    }

    @Override
    void execute() {
        FyLog.debug("DialPstnTask doing()");
        try {
            HttpRequest req = new HttpRequest(UploadUrls.dialPstnUrl());
            req.addParam("calleePhoneNumber", calleePhoneNumber);
            req.addParam("callerUserId", callerUserId);
            req.addParam("display", display);
            req.addParam("maxDuration", options.maxDuration);
            // isRecord maps to 'Y' or 'N' and options.data goes out as extraData. A null options
            // fails here and is handled by the generic catch.
            req.addParam("isRecord", options.isRecord ? "Y" : "N");
            req.addParam("extraData", options.data);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("DialPstnTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    // callerVosUserPwd becomes Config2.token. The four fields are set one by one,
                    // so an exception between them leaves a mix of old and new values.
                    DialPstnVO rst = DialPstnVO.fromJson(result.getResult());
                    Config2.userId = rst.getCallerVosUserId();
                    Config2.token = rst.getCallerVosUserPwd();
                    Config2.callee = rst.getCallee();
                    Config2.callId = rst.getCallId();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("DialPstnTask, ResultVO Failed:" + response);
                    notifyError(new FYError(302050, result.getResultMsg()));
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("DialPstnTask, ResCode_Not_200, code:" + responseCode);
                // For a 404 status the callback gets error 302050 with 'Http response code:404'.
                notifyError(new FYError(302050, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("DialPstnTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302050, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("DialPstnTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(302050, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("DialPstnTask, Exception:" + e.getMessage());
            // The catch of Exception comes last because Java rejects a superclass catch placed
            // before catches of its subclasses.
            notifyError(new FYError(302050, "Error:" + e.getMessage()));
        }
    }
}
