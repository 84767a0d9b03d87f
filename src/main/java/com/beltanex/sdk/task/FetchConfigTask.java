/*
 * Fetches configuration with a signed request, applies the parsed result to Config2 together with
 * the Android context, and reports to a TaskListener on behalf of a wrapped BaseTask. Unlike
 * BaseTask subclasses it is a plain Runnable, and the listener is called on the running thread
 * with no dispatch. Every failure uses error 302000, and the duration is logged in a finally
 * block, so it is written on both success and failure.
 */
package com.beltanex.sdk.task;

import android.content.Context;
import android.util.Log;

import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.vo.FetchConfigVO;
import com.beltanex.sdk.vo.ResultVO;

import java.io.IOException;

import org.json.JSONException;

/**
 * <p/>
 * 请求配置信息
 */
class FetchConfigTask implements Runnable {
    private final TaskListener listener;
    /**
     * The task this fetch runs for; it is only handed back to the listener and never run here.
     */
    private final BaseTask task;
    private Context context;

    FetchConfigTask(TaskListener listener, Context context, BaseTask task) {
        this.listener = listener;
        this.context = context;
        this.task = task;
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        try {
            HttpRequest req = new HttpRequest(UploadUrls.fetchConfigUrl());
            // Only this request among these tasks sets a timeout; the value 10000 is passed
            // straight to HttpRequest.
            req.setTimeout(10000);
            final HttpResponse response = ApiClient.sendSignedRequest(req);
            FyLog.infoLocal("FetchConfigTask, response:" + response);
            if (response.getResponseCode() == 200) {
                ResultVO result = response.getJson();
                if (result.isSuccess()) {
                    FetchConfigVO vo = FetchConfigVO.fromJson(result.getResult());
                    FyLog.infoRemote("FetchConfigTask, result: " + vo);
                    // Config2.apply runs before notifySuccess, so the listener sees the new
                    // configuration.
                    Config2.apply(context, vo);
                    notifySuccess();
                } else {
                    FyLog.errorRemote("FetchConfigTask, ResultVO Failed:" + response);
                    notifyError(result.getResultMsg());
                }
            } else {
                int responseCode = response.getResponseCode();
                FyLog.errorRemote("FetchConfigTask, ResCode_Not_200, code:" + responseCode);
                notifyError("Http response code:" + responseCode);
            }
        } catch (IOException e) {
            // IO failures also go to the Android log with the stack trace.
            Log.i("http", "FetchConfigTask, IOException:", e);
            FyLog.errorRemote("FetchConfigTask, IO_Exception:" + e.getMessage());
            notifyError("IO error");
        } catch (JSONException e) {
            FyLog.errorRemote("FetchConfigTask, JSON_Exception:" + e.getMessage());
            notifyError("Invalid data");
        } catch (Exception e) {
            FyLog.errorWithCauseRemote("FetchConfigTask, Exception:" + e.getMessage(), e);
            notifyError("Error:" + e.getMessage());
        } finally {
            long end = System.currentTimeMillis();
            FyLog.infoRemote("FetchConfigTask finish, duration:" + (end - start));
        }
    }

    private void notifySuccess() {
        // Local copy of the final field; a null listener makes both notifiers do nothing.
        TaskListener listener = this.listener;
        if (listener != null) {
            listener.onSuccess(task);
        }
    }

    private void notifyError(String msg) {
        if (listener != null) {
            FYError error = new FYError(302000, msg);
            listener.onError(task, error);
        }
    }
}
