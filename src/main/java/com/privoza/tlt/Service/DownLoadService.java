/*
 * Starts an APK download each time the service is started with an intent, passing the download_url
 * and download_code extras to a new AppDownloadManager built on the application context.
 */
package com.privoza.tlt.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.privoza.tlt.MyApplication;
import com.privoza.tlt.utils.AppDownloadManager;

public class DownLoadService extends Service {

    public static final String TAG = "download";
    private Context context;
    private String download_url;
    private String download_code;
    private AppDownloadManager appDownloadManager;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i(TAG, "onStartCommand");
        // A null intent, as the system delivers when it restarts a sticky service, starts no
        // download.
        if (intent != null) {
            download_url = intent.getStringExtra("download_url");
            download_code = intent.getStringExtra("download_code");
            Log.i(TAG, download_url);
            // A fresh manager is made on every start, so the field holds only the latest one.
            appDownloadManager = new AppDownloadManager(MyApplication.getContext());
            appDownloadManager.downloadAPK(download_url,download_code);
        }
        return super.onStartCommand(intent, flags, startId);
    }


}
