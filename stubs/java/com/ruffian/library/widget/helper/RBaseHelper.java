// Stand-in for RWidgetHelper (com.ruffian.library.widget): the background part of the helper. It draws
// the view's background as a rounded GradientDrawable per state (normal, pressed, selected, disabled)
// with an optional border.
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;

public class RBaseHelper<T extends View> {
    private static final int UNSET = 1; // never a real ARGB value used as "not given" (alpha 0 + blue 1)

    protected final Context mContext;
    protected final T mView;

    private int mBackgroundColorNormal = UNSET;
    private int mBackgroundColorPressed = UNSET;
    private int mBackgroundColorSelected = UNSET;
    private int mBackgroundColorUnable = UNSET;
    private Drawable mBackgroundDrawableNormal;
    private int mBorderColorNormal = UNSET;
    private int mBorderColorPressed = UNSET;
    private int mBorderColorSelected = UNSET;
    private int mBorderWidthNormal;
    private float mCornerRadius;
    private boolean mUsed;

    public RBaseHelper(Context context, T view, AttributeSet attrs) {
        mContext = context;
        mView = view;
        // This stub reads only these nine attributes. The library's helper also reads others, such
        // as per-corner radii, gradient, ripple, shadow and checked-state attributes, and this
        // stub ignores them.
        RAttrs a = new RAttrs(context, attrs, "background_normal", "background_pressed", "background_selected",
                "background_unable", "border_color_normal", "border_color_pressed", "border_color_selected",
                "border_width_normal", "corner_radius");
        mBackgroundColorNormal = a.getColor("background_normal", UNSET);
        mBackgroundColorPressed = a.getColor("background_pressed", UNSET);
        mBackgroundColorSelected = a.getColor("background_selected", UNSET);
        mBackgroundColorUnable = a.getColor("background_unable", UNSET);
        mBorderColorNormal = a.getColor("border_color_normal", UNSET);
        mBorderColorPressed = a.getColor("border_color_pressed", UNSET);
        mBorderColorSelected = a.getColor("border_color_selected", UNSET);
        mBorderWidthNormal = (int) a.getDimension("border_width_normal", 0);
        mCornerRadius = a.getDimension("corner_radius", 0);
        a.recycle();
        mUsed = mBackgroundColorNormal != UNSET || mBackgroundColorPressed != UNSET
                || mBackgroundColorSelected != UNSET || mBackgroundColorUnable != UNSET
                || mBorderWidthNormal > 0 || mCornerRadius > 0;
        if (mUsed) {
            setBackgroundState();
        }
    }

    public void setBackgroundColorNormal(int color) {
        mBackgroundColorNormal = color;
        setBackgroundState();
    }

    public int getBackgroundColorNormal() {
        return mBackgroundColorNormal;
    }

    public void setBackgroundColorPressed(int color) {
        mBackgroundColorPressed = color;
        setBackgroundState();
    }

    public void setBackgroundColorSelected(int color) {
        mBackgroundColorSelected = color;
        setBackgroundState();
    }

    public void setBackgroundColorUnable(int color) {
        mBackgroundColorUnable = color;
        setBackgroundState();
    }

    /** A drawable (e.g. a loaded image) in place of the normal background colour. */
    public void setBackgroundDrawableNormal(Drawable drawable) {
        mBackgroundDrawableNormal = drawable;
        setBackgroundState();
    }

    public void setBorderColorNormal(int color) {
        mBorderColorNormal = color;
        setBackgroundState();
    }

    public void setBorderColorPressed(int color) {
        mBorderColorPressed = color;
        setBackgroundState();
    }

    public void setBorderWidthNormal(int width) {
        mBorderWidthNormal = width;
        setBackgroundState();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;
        setBackgroundState();
    }

    public float getCornerRadius() {
        return mCornerRadius;
    }

    private GradientDrawable shape(int color, int borderColor) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.RECTANGLE);
        d.setCornerRadius(mCornerRadius);
        d.setColor(color == UNSET ? 0 : color);
        if (mBorderWidthNormal > 0) {
            int border = borderColor != UNSET ? borderColor : mBorderColorNormal;
            d.setStroke(mBorderWidthNormal, border == UNSET ? 0 : border);
        }
        return d;
    }

    private int or(int color, int fallback) {
        return color != UNSET ? color : fallback;
    }

    /**
     * Every state here gets the single normal border width. The library also takes per-state
     * border widths, such as border_width_pressed.
     */
    protected void setBackgroundState() {
        mUsed = true;
        Drawable normal = mBackgroundDrawableNormal != null
                ? mBackgroundDrawableNormal : shape(mBackgroundColorNormal, mBorderColorNormal);
        StateListDrawable states = new StateListDrawable();
        states.addState(new int[]{-android.R.attr.state_enabled},
                shape(or(mBackgroundColorUnable, mBackgroundColorNormal), mBorderColorNormal));
        if (mBackgroundColorPressed != UNSET || mBorderColorPressed != UNSET) {
            states.addState(new int[]{android.R.attr.state_pressed},
                    shape(or(mBackgroundColorPressed, mBackgroundColorNormal), mBorderColorPressed));
        }
        if (mBackgroundColorSelected != UNSET || mBorderColorSelected != UNSET) {
            states.addState(new int[]{android.R.attr.state_selected},
                    shape(or(mBackgroundColorSelected, mBackgroundColorNormal), mBorderColorSelected));
        }
        states.addState(new int[0], normal);
        mView.setBackground(states);
    }
}
