// Stand-in for RWidgetHelper (com.ruffian.library.widget): an ImageView drawn as a circle ("is_circle")
// or with rounded corners ("corner_radius"), with an optional border ("border_width", "border_color").
package com.ruffian.library.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ruffian.library.widget.helper.RAttrs;

public class RImageView extends ImageView {
    private boolean mIsCircle;
    private float mCornerRadius;
    private float mBorderWidth;
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mClip = new Path();
    private final RectF mRect = new RectF();

    public RImageView(Context context) {
        this(context, null);
    }

    public RImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RAttrs a = new RAttrs(context, attrs, "is_circle", "corner_radius", "border_width", "border_color");
        mIsCircle = a.getBoolean("is_circle", false);
        mCornerRadius = a.getDimension("corner_radius", 0);
        mBorderWidth = a.getDimension("border_width", 0);
        mBorderPaint.setColor(a.getColor("border_color", 0));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setIsCircle(boolean isCircle) {
        mIsCircle = isCircle;
        invalidate();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        invalidate();
    }

    public void setBorderWidth(float width) {
        mBorderWidth = width;
        invalidate();
    }

    public void setBorderColor(int color) {
        mBorderPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!mIsCircle && mCornerRadius <= 0) {
            super.onDraw(canvas);
            drawBorder(canvas);
            return;
        }
        float half = mBorderWidth / 2f;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        float radius = mIsCircle ? Math.min(mRect.width(), mRect.height()) / 2f : mCornerRadius;
        mClip.reset();
        if (mIsCircle) {
            mClip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        } else {
            mClip.addRoundRect(mRect, radius, radius, Path.Direction.CW);
        }
        int save = canvas.save();
        canvas.clipPath(mClip);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        if (mBorderWidth <= 0) {
            return;
        }
        mBorderPaint.setStrokeWidth(mBorderWidth);
        if (mIsCircle) {
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f,
                    (Math.min(getWidth(), getHeight()) - mBorderWidth) / 2f, mBorderPaint);
        } else {
            float half = mBorderWidth / 2f;
            mRect.set(half, half, getWidth() - half, getHeight() - half);
            canvas.drawRoundRect(mRect, mCornerRadius, mCornerRadius, mBorderPaint);
        }
    }
}
