/*
 * Runs a ValueAnimator from 0 to 1 every 600 ms, repeating without end; each update stores the
 * fraction and redraws. The animator starts on attach while the view is visible. It is cancelled
 * on detach, or by cancle(), which also hides the view.
 */
package com.lib.video.play.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 视频加载中的细线动画: 一条白线从中间向两边展开并淡出, 循环播放, cancle() 后停止并隐藏
 */
public class LoadingView extends View {
    private static final long DURATION = 600L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 1f);
    private float mFraction;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.WHITE);
        mAnimator.setDuration(DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mFraction = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only attachment starts the animator, so a view attached while hidden stays still even if
        // it is shown later.
        if (getVisibility() == VISIBLE) {
            mAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mAnimator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // At fraction f the bar spans f of the width around the centre, with alpha 255·(1−f). For
        // example, width 200 and f 0.5 draw x from 50 to 150 at alpha 127.
        float half = getWidth() / 2f * mFraction;
        mPaint.setAlpha((int) (255 * (1f - mFraction)));
        canvas.drawRect(getWidth() / 2f - half, 0, getWidth() / 2f + half, getHeight(), mPaint);
    }

    /**
     * 停止加载动画并隐藏
     */
    public void cancle() {
        mAnimator.cancel();
        setVisibility(GONE);
    }
}
