package com.tencent.rtmp.downloader;

/**
 * Stand-in for LiteAV's TXVodDownloadMediaInfo: one download, its file and how far it got.
 */
public class TXVodDownloadMediaInfo {
    private final String url;
    private final String playPath;
    volatile long size;
    volatile long downloadSize;

    TXVodDownloadMediaInfo(String url, String playPath) {
        this.url = url;
        this.playPath = playPath;
    }

    public String getUrl() {
        return url;
    }

    /**
     * The local file the video is written to.
     */
    public String getPlayPath() {
        return playPath;
    }

    /**
     * Bytes in total, 0 while unknown.
     */
    public long getSize() {
        return size;
    }

    public long getDownloadSize() {
        return downloadSize;
    }

    /**
     * 0 to 1; 0 while the total size is unknown.
     */
    public float getProgress() {
        long total = size;
        return total > 0 ? (float) downloadSize / total : 0f;
    }
}
