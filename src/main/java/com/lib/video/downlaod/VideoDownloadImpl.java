/*
 * Downloads one video URL through the shared Tencent VOD download manager and passes the manager's
 * callbacks on to a VideoDownloadListener. start returns early while storage permission is
 * missing, and the permission callback runs start again once it is granted; on denial a toast is
 * shown instead. The media info handed over in onDownloadStart is kept so stop can cancel that
 * download. It is cleared when the download stops, finishes or fails.
 */
package com.lib.video.downlaod;

import android.Manifest;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.blankj.utilcode.util.PermissionUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.downloader.ITXVodDownloadListener;
import com.tencent.rtmp.downloader.TXVodDownloadManager;
import com.tencent.rtmp.downloader.TXVodDownloadMediaInfo;

public class VideoDownloadImpl implements ITXVodDownloadListener {

    private final String TAG = "VideoDownload";
    /**
     * Both storage permissions must be granted before start builds the path and begins
     * downloading.
     */
    private final String[] downLoadPermission = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };


    private TXVodDownloadManager downloadManager;
    private Context mContext;
    private String videoId;
    private String videoUrl;
    private VideoDownloadListener downloadListener;
    /**
     * Set in onDownloadStart and nulled on stop, finish or error, so it is non-null only while a
     * started download has not ended; stop relies on this.
     */
    private TXVodDownloadMediaInfo mVodDownloadMediaInfo;
    private final String VIDEO_DOWNLOAD_DIRECTORY = "tlt_video";
    private boolean saveToDCIM = true;

    public VideoDownloadImpl(Context mContext, String videoId, String videoUrl, VideoDownloadListener downloadListener) {
        this.mContext = mContext;
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.downloadListener = downloadListener;
        this.downloadManager = TXVodDownloadManager.getInstance();
    }

    /**
     * Requests only when not yet granted. On grant it calls start again, which then skips the
     * request and goes on; on denial nothing downloads.
     */
    private void checkPermission() {
        if (!PermissionUtils.isGranted(downLoadPermission)) {
            PermissionUtils.permission(downLoadPermission)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            start();
                        }

                        @Override
                        public void onDenied() {
                            ToastUtil.toastLongMessage(mContext.getString(R.string.picker_str_storage_permission));
                        }
                    }).request();
        }
    }

    public void isSaveToDCIM(boolean saveToDCIM) {
        this.saveToDCIM = saveToDCIM;
    }

    public void start() {
        checkPermission();
        // Re-checked after the request: while permission is still missing, this call ends here and
        // leaves the grant callback to run start again.
        if (!PermissionUtils.isGranted(downLoadPermission)) {
            return;
        }
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
        // From Android 10 (API 29) on, files go to the app-specific external directory under
        // tlt_video instead of the public Downloads folder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            downloadPath = mContext.getExternalFilesDir(VIDEO_DOWNLOAD_DIRECTORY).getPath();
        }
        MyLogger.d(TAG, "directory:" + downloadPath);
        // Path and listener are set on the shared manager before the URL starts, so the file lands
        // there and callbacks reach this object.
        downloadManager.setDownloadPath(downloadPath);
        downloadManager.setListener(this);
        downloadManager.startDownloadUrl(videoUrl);
    }

    /**
     * Valid only between onDownloadStart and the next stop, finish or error callback; calling it
     * outside that window throws NullPointerException.
     */
    public void stop() {
        if (mVodDownloadMediaInfo == null) {
            throw new NullPointerException("stop mediaInfo is null");
        }
        downloadManager.stopDownload(mVodDownloadMediaInfo);
    }

    @Override
    public void onDownloadStart(TXVodDownloadMediaInfo txVodDownloadMediaInfo) {
        this.mVodDownloadMediaInfo = txVodDownloadMediaInfo;
        if (downloadListener != null) {
            downloadListener.onStartDownload();
        }
    }

    /**
     * 下载进度
     */
    @Override
    public void onDownloadProgress(TXVodDownloadMediaInfo txVodDownloadMediaInfo) {
        MyLogger.d(TAG, "onDownloadProgress:" + txVodDownloadMediaInfo.getProgress());
        if (downloadListener != null) {
            downloadListener.onDownloadProgress(txVodDownloadMediaInfo.getProgress());
        }
    }

    @Override
    public void onDownloadStop(TXVodDownloadMediaInfo txVodDownloadMediaInfo) {
        this.mVodDownloadMediaInfo = null;
        if (downloadListener != null) {
            downloadListener.onStopDownload();
        }
    }

    @Override
    public void onDownloadFinish(TXVodDownloadMediaInfo txVodDownloadMediaInfo) {
        this.mVodDownloadMediaInfo = null;
        MyLogger.d(TAG, "txVodDownloadMediaInfo playPath:" + txVodDownloadMediaInfo.getPlayPath());
        if (downloadListener != null) {
            // Hands the listener the manager's local play path of the finished file.
            downloadListener.onDownloadSuccess(txVodDownloadMediaInfo.getPlayPath());
        }
    }

    @Override
    public void onDownloadError(TXVodDownloadMediaInfo txVodDownloadMediaInfo, int i, String s) {
        this.mVodDownloadMediaInfo = null;
        MyLogger.d(TAG, "onDownloadError code:" + i);
        MyLogger.d(TAG, "onDownloadError msg:" + s);
        MyLogger.d(TAG, "onDownloadError url:" + txVodDownloadMediaInfo.getUrl());
        if (downloadListener != null) {
            // Only the message reaches the listener; the error code and URL are just logged.
            downloadListener.onDownloadError(s);
        }
    }

    @Override
    public int hlsKeyVerify(TXVodDownloadMediaInfo txVodDownloadMediaInfo, String s, byte[] bytes) {
        return 0;
    }
}
