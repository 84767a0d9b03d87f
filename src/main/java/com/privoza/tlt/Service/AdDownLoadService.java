/*
 * A started service that downloads one ad image per start request. It saves the image to
 * files/ad/ad_<id> in app-private storage and then records that local path for the ad through
 * AdHandler. Each request calls stopSelf with its own startId, whether it succeeds or fails.
 * stopSelf(int) only stops the service when that id is the latest one, so overlapping downloads
 * are not cut short. START_NOT_STICKY asks the system not to restart the service for this request
 * if the process is killed.
 */
package com.privoza.tlt.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.database.ad.AdHandler;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Response;

/**
 * desc   : 下载广告图片，完成后把本地路径存入广告表
 */
public class AdDownLoadService extends Service {

    private static final String TAG = "AdDownLoadService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // A null intent (possible on a restart), a missing or empty URL, or an absent or negative
        // adId ends the request at once without a download.
        String downloadUrl = intent == null ? null : intent.getStringExtra("downloadUrl");
        final long adId = intent == null ? -1 : intent.getLongExtra("adId", -1);
        if (TextUtils.isEmpty(downloadUrl) || adId < 0) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        File dir = new File(getFilesDir(), "ad");
        dir.mkdirs();
        // The same ad id always maps to the same file, so downloading that ad again overwrites the
        // earlier copy.
        final File file = new File(dir, "ad_" + adId);
        OkHttpUtils.get().url(downloadUrl).build().execute(new Callback<File>() {
            @Override
            public File parseNetworkResponse(Response response, int id) throws Exception {
                if (!response.isSuccessful()) {
                    // A non-2xx status becomes an exception that is routed to onError before the
                    // file is opened, so nothing is written and no path is recorded.
                    throw new Exception("download failed: " + response.code());
                }
                // try-with-resources closes both streams; a failure during the copy goes to
                // onError, so the path is not stored.
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                }
                return file;
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                MyLogger.e(TAG, "onError: " + e.getMessage());
                stopSelf(startId);
            }

            @Override
            public void onResponse(File response, int id) {
                // The path is recorded only after the whole body has been copied.
                AdHandler.updateLocalPathById((int) adId, response.getAbsolutePath());
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }
}
