package com.tencent.qcloud.tim.uikit.utils;

import android.content.res.Resources;

/**
 * Stand-in for TUIKit's ScreenUtil: dp to pixels with the screen's density.
 */
public class ScreenUtil {

    public static int getPxByDp(float dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }
}
