// Stand-in for AVLoadingIndicatorView (com.wang.avi): an open ring that turns round while it pulses.
package com.wang.avi.indicators;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.wang.avi.Indicator;

import java.util.ArrayList;

public class BallClipRotateIndicator extends Indicator {
    private float mScale = 1f;
    private float mDegrees;

    @Override
    public void draw(Canvas canvas, Paint paint) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.save();
        canvas.translate(cx, cy);
        canvas.scale(mScale, mScale);
        canvas.rotate(mDegrees);
        // Draws a circle of radius min(cx, cy) - 6, where the library draws an oval inset 12 px
        // from each side of the bounds.
        float r = Math.min(cx, cy) - 6;
        canvas.drawArc(new RectF(-r, -r, r, r), -45, 270, false, paint);
        canvas.restore();
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public ArrayList<ValueAnimator> onCreateAnimators() {
        ArrayList<ValueAnimator> animators = new ArrayList<>();
        ValueAnimator scale = ValueAnimator.ofFloat(1f, 0.6f, 0.5f, 1f);
        scale.setDuration(750);
        scale.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(scale, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        ValueAnimator rotate = ValueAnimator.ofFloat(0, 180, 360);
        rotate.setDuration(750);
        rotate.setRepeatCount(ValueAnimator.INFINITE);
        addUpdateListener(rotate, new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mDegrees = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        animators.add(scale);
        animators.add(rotate);
        return animators;
    }
}
