/*
 * Uploads past log files, one HTTP request per file, and deletes each file the server accepts.
 * execute sets the static uploading flag while it works. It then sets uploaded in finally whether
 * or not anything was sent, so TaskLauncher.uploadLog declines later starts once a run has
 * finished. Files whose names contain today's date in yyyyMMdd form are skipped.
 */
package com.beltanex.sdk.task;

import android.content.Context;

import com.beltanex.sdk.FYRtcEngine;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.http.ApiClient;
import com.beltanex.sdk.http.HttpClient;
import com.beltanex.sdk.http.HttpRequest;
import com.beltanex.sdk.http.HttpResponse;
import com.beltanex.sdk.call.Config2;
import com.beltanex.sdk.call.NetworkUtils2;
import com.beltanex.sdk.vo.ResultVO;

import java.io.File;

class UploadLogTask extends BaseTask {
    /**
     * volatile so that a flag written by the pool thread running execute is seen by the thread
     * calling TaskLauncher.uploadLog.
     */
    static volatile boolean uploading = false;
    static volatile boolean uploaded = false;

    private Context context;

    UploadLogTask(int requestId, TaskCallback callback, Context context) {
        super(requestId, callback);
        this.context = context;
    }

    @Override
    void execute() {
        try {
            uploading = true;
            uploadLogs();
        } catch (Exception e) {
            FyLog.errorWithCauseRemote("UpLoadLog error", e);
        } finally {
            uploading = false;
            // Set even when uploadLogs throws or finds no files, so a failed or empty run also
            // counts as done.
            uploaded = true;
        }
    }

    private void uploadLogs() throws Exception {
        File logDir = NetworkUtils2.getLogDir(context);
        FyLog.infoLocal("sdk log dir:" + logDir);
        if (logDir == null) {
            FyLog.infoLocal("Log dir is null, return.");
            return;
        }

        File[] logFiles = logDir.listFiles();
        if (logFiles == null || logFiles.length == 0) {
            FyLog.infoLocal("Log file not exist, return.");
            return;
        }

        HttpClient httpClient = new HttpClient();
        // Matching is a plain substring test, so a name containing the eight-digit date string
        // anywhere is skipped.
        String filter = NetworkUtils2.formatTime("yyyyMMdd");
        FyLog.debug("UploadLog, cur filter:" + filter);

        for (File file : logFiles) {
            String fileName = file.getName();
            FyLog.debug("--- UploadLog, fileName:" + fileName);

            // skip today log file.
            if (fileName.contains(filter)) {
                FyLog.debug("Log file not match filter, don't upload.");
                continue;
            }

            // A failure on one file is handled inside uploadFile and does not stop the loop.
            uploadFile(httpClient, file);
        }
    }

    private void uploadFile(HttpClient httpClient, File logFile) {
        // Only a 200 status with a successful ResultVO sets this, so a file is deleted only after
        // the server accepts it; every other outcome leaves it on disk.
        boolean needDeleteFile = false;

        try {
            HttpRequest httpRequest = new HttpRequest(UploadUrls.uploadLogUrl());
            httpRequest.addFile("filename", logFile);

            httpRequest.addParam("appId", Config2.appId);
            httpRequest.addParam("signature", NetworkUtils2.getDeviceIdHash());
            httpRequest.addParam("curTime", NetworkUtils2.currentTimeWithOffset());
            httpRequest.addParam("clientType", "android");
            httpRequest.addParam("clientInfo", ApiClient.clientInfo);
            httpRequest.addParam("clientVersion", FYRtcEngine.getVersion());

            httpRequest.setTimeout(Config2.connectTimeout);

            HttpResponse httpResponse = httpClient.execute(httpRequest);
            FyLog.infoLocal("=====>>> LogUpload response:" + httpResponse);
            int responseCode = httpResponse.getResponseCode();

            if (responseCode != 200) {
                FyLog.errorRemote("LogUpload, ResCode_Not_200, code:" + responseCode);
                return;
            }

            ResultVO resultVO = httpResponse.getJson();
            if (!resultVO.isSuccess()) {
                FyLog.errorRemote("LogUpload, ResultVO Failed:" + resultVO.toString());
                return;
            }

            needDeleteFile = true;
        } catch (Exception e) {
            FyLog.errorRemote("LogUpload, Exception:" + e.getMessage());
        } finally {
            if (needDeleteFile) {
                // The result of delete is only logged; a file that cannot be removed stays in the
                // log directory.
                boolean success = logFile.delete();
                FyLog.infoLocal("UploadLog, Delete log res:" + success);
            }
        }
    }
}
