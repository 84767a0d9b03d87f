/*
 * Drawing helpers: one sets a TextView's left compound icon at its natural size, the other
 * flattens a bitmap onto a solid colour.
 */
package com.privoza.tlt.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class ImageUtil {

    /**
     * 设置 TextView 左侧图标
     */
    public static void setDrawbleLef(int drawableRes, TextView textView) {
        Drawable drawable = ContextCompat.getDrawable(textView.getContext(), drawableRes);
        if (drawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
            // intrinsic size first; a null drawable just clears the left icon.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        textView.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * 给图片加上纯色背景 (如透明的二维码)
     */
    public static Bitmap drawBg4Bitmap(int color, Bitmap orginBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The colour is painted first and the source is drawn over it, so only transparent pixels
        // show the colour; the source bitmap is left unchanged.
        canvas.drawColor(color);
        canvas.drawBitmap(orginBitmap, 0, 0, null);
        return bitmap;
    }
}
