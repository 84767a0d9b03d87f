/*
 * Image view whose measured height follows a stored width-to-height ratio set through setInitSize.
 * Until both stored sizes and the offered width are positive, it measures like an ordinary image
 * view.
 */
package com.privoza.tlt.ui.view.image;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 按图片原始宽高比确定高度的 ImageView (瀑布流封面)
 */
public class ScaleImageView extends AppCompatImageView {

    private int initWidth;
    private int initHeight;

    public ScaleImageView(Context context) {
        super(context);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInitSize(int initWidth, int initHeight) {
        this.initWidth = initWidth;
        this.initHeight = initHeight;
        // Asks for a new measure pass so that a view that is already laid out, for example a
        // reused list cell, picks up the new ratio.
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        if (initWidth > 0 && initHeight > 0 && width > 0) {
            // Example: an offered width of 540 with a stored size of 1080x1920 gives 540 * 1920 /
            // 1080 = 960. The height spec's mode and size are ignored, and any fraction is
            // truncated.
            int height = (int) ((float) width * initHeight / initWidth);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
