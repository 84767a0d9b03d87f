package com.umeng.socialize.media;

import android.content.ContentResolver;
import android.content.Context;

/**
 * Stand-in for Umeng share's UMImage: an image given by URL, file path or drawable resource,
 * with an optional thumbnail.
 */
public class UMImage {

    public enum CompressStyle {
        SCALE, QUALITY
    }

    public CompressStyle compressStyle = CompressStyle.SCALE;

    private final String mSource;
    private UMImage mThumb;

    public UMImage(Context context, String urlOrPath) {
        mSource = urlOrPath;
    }

    public UMImage(Context context, int resId) {
        mSource = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + resId;
    }

    public void setThumb(UMImage thumb) {
        mThumb = thumb;
    }

    /**
     * The URL, path or resource URI the image was made from.
     */
    public String asUrl() {
        return mSource;
    }
}
