/*
 * Reads the screen width and height in pixels from the application's current display metrics, so
 * the values follow the current orientation.
 */
package com.privoza.tlt.utils.dimen;

import android.util.DisplayMetrics;

import com.privoza.tlt.MyApplication;

/**
 * 屏幕尺寸 (像素)
 */
public class DimenUtil {

    public static int getScreenWidth() {
        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight() {
        DisplayMetrics dm = MyApplication.getContext().getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
}
