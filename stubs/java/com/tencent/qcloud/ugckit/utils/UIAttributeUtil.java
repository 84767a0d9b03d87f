package com.tencent.qcloud.ugckit.utils;

import android.content.Context;
import android.content.res.TypedArray;

/**
 * Stand-in for UGCKit's UIAttributeUtil: a resource id from the theme attribute, or the default.
 */
public class UIAttributeUtil {

    public static int getResResources(Context context, int attrId, int defaultResId) {
        TypedArray a = context.getTheme().obtainStyledAttributes(new int[]{attrId});
        try {
            return a.getResourceId(0, defaultResId);
        } finally {
            a.recycle();
        }
    }
}
