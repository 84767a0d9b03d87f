package com.tencent.rtmp;

/**
 * Stand-in for LiteAV's TXVodPlayConfig. The stand-in player streams through
 * android.media.MediaPlayer and keeps no cache of its own, so these settings are only held.
 */
public class TXVodPlayConfig {
    private String mCacheFolderPath;
    private int mMaxCacheItems;

    public void setCacheFolderPath(String path) {
        mCacheFolderPath = path;
    }

    public void setMaxCacheItems(int maxCacheItems) {
        mMaxCacheItems = maxCacheItems;
    }
}
