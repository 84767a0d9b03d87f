/*
 * Asks the server to start a dial-back call between two phone numbers, sending both numbers, their
 * display values and the call options in one signed request. On success only the dial-back id is
 * kept. Every failure is reported as error 302060, with a message that tells server rejection,
 * HTTP status, IO, JSON and other exceptions apart.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FYOptionData;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.DialBackVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 回拨
 */
class DialBackTask extends BaseTask {
    private String calleePhoneNumber;
    private String callerPhoneNumber;
    private String calleeDisplay;
    private String callerDisplay;
    private FYOptionData options;

    /**
     * Arguments come as callee number, callee display, caller number, caller display, which is not
     * the field order. Callers must keep this order, since all four are Strings and a swap still
     * compiles.
     */
    DialBackTask(int taskId, TaskCallback callback, String calleePhoneNumber, String calleeDisplay, String callerPhoneNumber, String callerDisplay, FYOptionData options) {
        super(taskId, callback);
        this.calleePhoneNumber = calleePhoneNumber;
        this.calleeDisplay = calleeDisplay;
        this.callerPhoneNumber = callerPhoneNumber;
        this.callerDisplay = callerDisplay;
        this.options = options;
    }

    @Override
    void execute() {
        try {
            HttpRequest req = new HttpRequest(UploadUrls.dialBackUrl());
            req.addParam("calleePhoneNumber", calleePhoneNumber);
            req.addParam("calleeDisplay", calleeDisplay);
            req.addParam("callerPhoneNumber", callerPhoneNumber);
            req.addParam("callerDisplay", callerDisplay);
            // options must be non-null; a null options throws NullPointerException here, which the
            // final catch reports as 302060 with 'Error:' plus its message.
            req.addParam("maxDuration", options.maxDuration);
            // The record flag travels as 'Y' or 'N'; for example, isRecord true gives isRecord=Y.
            req.addParam("isRecord", options.isRecord ? "Y" : "N");
            req.addParam("extraData", options.data);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.debug("DialBackTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    // Only the dial-back id is kept, in Config2.callId. It is set before
                    // notifySuccess so the callback can read it.
                    Config2.callId = DialBackVO.fromJson(result.getResult()).getDialBackId();
                    notifySuccess();
                } else {
                    FyLog.errorRemote("DialBackTask, ResultVO Failed:" + response);
                    notifyError(new FYError(302060, result.getResultMsg()));
                }
            } else {
                // The status is read again only for the log and message; for example, 500 becomes
                // 'Http response code:500'.
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("DialBackTask, ResCode_Not_200, code:" + responseCode);
                notifyError(new FYError(302060, "Http response code:" + responseCode));
            }
        } catch (IOException e) {
            FyLog.errorRemote("DialBackTask, IO_Exception:" + e.getMessage());
            notifyError(new FYError(302060, "IO error"));
        } catch (JSONException e) {
            FyLog.errorRemote("DialBackTask, JSON_Exception:" + e.getMessage());
            notifyError(new FYError(302060, "Invalid data"));
        } catch (Exception e) {
            FyLog.errorRemote("DialBackTask, Exception:" + e.getMessage());
            notifyError(new FYError(302060, "Error:" + e.getMessage()));
        }
    }
}
