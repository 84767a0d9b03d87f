/*
 * Callbacks a download reports through: start, progress, stop, success or error.
 */
package com.lib.video.downlaod;

public interface VideoDownloadListener {

    void onStartDownload();

    void onStopDownload();

    void onDownloadProgress(float progress);

    void onDownloadSuccess(String downloadedFile);

    void onDownloadError(String msg);
}
