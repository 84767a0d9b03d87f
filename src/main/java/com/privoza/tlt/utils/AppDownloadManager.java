/*
 * Downloads an APK with the system DownloadManager into the app's external downloads folder, then
 * opens the installer if the download succeeded. downloadAPK enqueues the request, stores the
 * returned id in mDownloadId, and registers a receiver for completion broadcasts. That receiver
 * checks the id, unregisters itself, asks the download's status, and only on success calls
 * installApk with the same file. Every receiver compares against the most recently stored id,
 * which a second download on the same instance replaces.
 */
package com.privoza.tlt.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.privoza.tlt.R;

import java.io.File;

/**
 * 通过系统 DownloadManager 下载安装包, 完成后打开安装界面
 */
public class AppDownloadManager {

    /**
     * This has to match a FileProvider authority whose paths cover the download folder; otherwise
     * getUriForFile fails.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.privoza.tlt.fileprovider";

    private final Context mContext;
    private final DownloadManager mDownloadManager;
    /**
     * -1 means nothing has been enqueued. It is set before the receiver is registered, so the
     * receiver never compares against -1.
     */
    private long mDownloadId = -1;

    public AppDownloadManager(Context context) {
        // The application context is kept so the long-lived receiver and the later install do not
        // hold an activity.
        this.mContext = context.getApplicationContext();
        this.mDownloadManager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * @param url  安装包地址
     * @param code 版本号, 用作文件名
     */
    public void downloadAPK(String url, String code) {
        // The name comes from the code, so "25" gives tlt_25.apk. A leftover file with that name
        // is deleted first, and the result of the delete is not checked.
        File apk = new File(mContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "tlt_" + code + ".apk");
        if (apk.exists()) {
            apk.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setTitle(mContext.getString(R.string.app_name));
        request.setDescription(mContext.getString(R.string.download_notify_content));
        // Shows a notification while downloading and leaves it visible after completion.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");
        request.setDestinationUri(Uri.fromFile(apk));
        mDownloadId = mDownloadManager.enqueue(request);
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completions for other download ids are ignored, and the receiver stays
                // registered until its own id arrives.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != mDownloadId) {
                    return;
                }
                // Unregistering comes before the status check, so a failed download also ends the
                // listening. Nothing is installed and nothing else is reported in that case.
                mContext.unregisterReceiver(this);
                if (isDownloadSuccessful()) {
                    installApk(apk);
                }
            }
        };
        IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // From Android 13 on, registration takes an explicit export flag. Exported lets the
        // system's download component deliver the broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(receiver, filter);
        }
    }

    private boolean isDownloadSuccessful() {
        // A null cursor, or no row for this id, counts as not successful.
        Cursor cursor = mDownloadManager.query(new DownloadManager.Query().setFilterById(mDownloadId));
        if (cursor == null) {
            return false;
        }
        try {
            // moveToFirst is false if the download entry was removed. getColumnIndexOrThrow throws
            // if the status column is missing.
            return cursor.moveToFirst()
                    && cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            // The cursor is closed even when reading it throws.
            cursor.close();
        }
    }

    private void installApk(File apk) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the activity is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(mContext, FILE_PROVIDER_AUTHORITY, apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        mContext.startActivity(intent);
    }
}
