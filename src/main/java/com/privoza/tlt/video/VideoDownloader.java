/*
 * Downloads an external video through VideoDownloadImpl while showing a progress dialog. This
 * object is the library's listener, so progress, error and success come back here. The constructor
 * builds the downloader and the dialog; start shows the dialog first and then begins the download.
 * Both error and success dismiss the dialog.
 */
package com.privoza.tlt.video;

import android.content.Context;

import com.lib.video.downlaod.VideoDownloadImpl;
import com.lib.video.downlaod.VideoDownloadListener;
import com.privoza.tlt.R;
import com.privoza.tlt.ui.view.dialog.CustomerDialog;

/**
 * 功能: 外链视频下载
 */
public class VideoDownloader implements VideoDownloadListener {
    private Context mContext;
    private String videoId;
    private String videoUrl;
    private VideoDownloadImpl videoDownload;
    private CustomerDialog customerDialog;

    public VideoDownloader(Context context, String videoId, String url) {
        mContext = context;
        this.videoId = videoId;
        this.videoUrl = url;
        init();
    }

    private void init() {
        videoDownload = new VideoDownloadImpl(mContext,videoId,videoUrl,this);
        customerDialog = new CustomerDialog(mContext);
    }


    public void start(){
        customerDialog.customShow(mContext.getString(R.string.downloading));
        videoDownload.start();
    }


    @Override
    public void onStartDownload() {

    }

    @Override
    public void onDownloadProgress(float progress) {
        // Progress is appended as given, e.g. 42.5 shows the downloading text followed by "42.5%".
        customerDialog.setText(mContext.getString(R.string.downloading)+progress+"%");
    }

    @Override
    public void onStopDownload() {

    }

    @Override
    public void onDownloadError(String msg) {
        customerDialog.customDismiss();
    }

    @Override
    public void onDownloadSuccess(String path) {
        customerDialog.customDismiss();
    }
}
