// Stand-in for AVLoadingIndicatorView (com.wang.avi): a view that runs an animated Indicator while it
// is shown. XML attributes (looked up by name in the app's resources): indicatorName (a class name in
// com.wang.avi.indicators, or a full class name; default BallPulseIndicator) and indicatorColor.
package com.wang.avi;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.wang.avi.indicators.BallPulseIndicator;

public class AVLoadingIndicatorView extends View {
    private static final String TAG = "AVLoadingIndicatorView";

    private Indicator mIndicator;
    private int mIndicatorColor = Color.WHITE;
    private boolean mShown = true;

    public AVLoadingIndicatorView(Context context) {
        this(context, null);
    }

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        String name = null;
        int nameId = context.getResources().getIdentifier("indicatorName", "attr", context.getPackageName());
        int colorId = context.getResources().getIdentifier("indicatorColor", "attr", context.getPackageName());
        if (attrs != null && nameId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{nameId});
            name = a.getString(0);
            a.recycle();
        }
        if (attrs != null && colorId != 0) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{colorId});
            mIndicatorColor = a.getColor(0, mIndicatorColor);
            a.recycle();
        }
        setIndicator(name);
        if (mIndicator == null) {
            setIndicator(new BallPulseIndicator());
        }
    }

    public Indicator getIndicator() {
        return mIndicator;
    }

    public void setIndicator(Indicator indicator) {
        if (mIndicator == indicator) {
            return;
        }
        if (mIndicator != null) {
            mIndicator.setCallback(null);
            mIndicator.stop();
        }
        mIndicator = indicator;
        if (indicator != null) {
            indicator.setColor(mIndicatorColor);
            indicator.setCallback(this);
            updateBounds(getWidth(), getHeight());
            updateAnimation();
        }
        postInvalidate();
    }

    /** @param indicatorName a class name in com.wang.avi.indicators, or a full class name */
    public void setIndicator(String indicatorName) {
        if (indicatorName == null || indicatorName.isEmpty()) {
            return;
        }
        String className = indicatorName.contains(".") ? indicatorName
                : getClass().getPackage().getName() + ".indicators." + indicatorName;
        try {
            setIndicator((Indicator) Class.forName(className).newInstance());
        } catch (Exception e) {
            Log.e(TAG, "No indicator " + className, e);
        }
    }

    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
        if (mIndicator != null) {
            mIndicator.setColor(color);
        }
    }

    /**
     * Shows the view at once in this stub; the library's show() waits about 500 ms before showing,
     * and its hide() keeps a just-shown view up until about 500 ms have passed.
     */
    public void show() {
        mShown = true;
        setVisibility(VISIBLE);
        updateAnimation();
    }

    public void hide() {
        mShown = false;
        setVisibility(GONE);
        updateAnimation();
    }

    public void smoothToShow() {
        setAlpha(0f);
        show();
        animate().alpha(1f).setDuration(200).start();
    }

    public void smoothToHide() {
        animate().alpha(0f).setDuration(200).withEndAction(new Runnable() {
            @Override
            public void run() {
                hide();
                setAlpha(1f);
            }
        }).start();
    }

    private void updateAnimation() {
        if (mIndicator == null) {
            return;
        }
        if (mShown && getVisibility() == VISIBLE && isAttachedToWindow() && getWindowVisibility() == VISIBLE) {
            mIndicator.start();
        } else {
            mIndicator.stop();
        }
    }

    private void updateBounds(int w, int h) {
        if (mIndicator == null) {
            return;
        }
        int left = getPaddingLeft(), top = getPaddingTop();
        int width = Math.max(0, w - left - getPaddingRight());
        int height = Math.max(0, h - top - getPaddingBottom());
        int size = Math.min(width, height);
        // centred square
        int l = left + (width - size) / 2, t = top + (height - size) / 2;
        mIndicator.setBounds(l, t, l + size, t + size);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = Math.round(48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(size + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBounds(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mIndicator != null) {
            int save = canvas.save();
            canvas.translate(mIndicator.getBounds().left, mIndicator.getBounds().top);
            mIndicator.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        return who == mIndicator || super.verifyDrawable(who);
    }

    @Override
    public void invalidateDrawable(Drawable drawable) {
        if (drawable == mIndicator) {
            invalidate();
        } else {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mIndicator != null) {
            mIndicator.stop();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateAnimation();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }
}
