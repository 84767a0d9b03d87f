package com.tencent.rtmp.downloader;

/**
 * Stand-in for LiteAV's video download listener. Called on the main thread.
 */
public interface ITXVodDownloadListener {

    void onDownloadStart(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadProgress(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadStop(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadFinish(TXVodDownloadMediaInfo mediaInfo);

    void onDownloadError(TXVodDownloadMediaInfo mediaInfo, int error, String reason);

    /** Asked for encrypted HLS only; the stand-in downloads plain files and never asks. */
    int hlsKeyVerify(TXVodDownloadMediaInfo mediaInfo, String url, byte[] data);
}
