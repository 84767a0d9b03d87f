// Stand-in for RWidgetHelper (com.ruffian.library.widget): the TextView helper. Besides the background
// it keeps the text colour and the compound icon per state (normal, pressed, selected, disabled).
package com.ruffian.library.widget.helper;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class RTextViewHelper extends RBaseHelper<TextView> {
    public static final int ICON_DIR_LEFT = 1, ICON_DIR_TOP = 2, ICON_DIR_RIGHT = 3, ICON_DIR_BOTTOM = 4;

    private int mTextColorNormal;
    private Integer mTextColorPressed, mTextColorSelected, mTextColorUnable;
    private Drawable mIconNormal, mIconPressed, mIconSelected, mIconUnable;
    private int mIconWidth, mIconHeight;
    private int mIconDirection = ICON_DIR_LEFT;

    public RTextViewHelper(Context context, TextView view, AttributeSet attrs) {
        super(context, view, attrs);
        // This stub reads only these attributes. The library's TextView helper also reads more,
        // such as checked-state text colour and icon, and a typeface, and this stub ignores them.
        RAttrs a = new RAttrs(context, attrs, "text_color_normal", "text_color_pressed", "text_color_selected",
                "text_color_unable", "icon_src_normal", "icon_src_pressed", "icon_src_selected", "icon_src_unable",
                "icon_width", "icon_height", "icon_direction");
        mTextColorNormal = a.getColor("text_color_normal", view.getCurrentTextColor());
        mTextColorPressed = a.has("text_color_pressed") ? a.getColor("text_color_pressed", 0) : null;
        mTextColorSelected = a.has("text_color_selected") ? a.getColor("text_color_selected", 0) : null;
        mTextColorUnable = a.has("text_color_unable") ? a.getColor("text_color_unable", 0) : null;
        mIconNormal = a.getDrawable("icon_src_normal");
        mIconPressed = a.getDrawable("icon_src_pressed");
        mIconSelected = a.getDrawable("icon_src_selected");
        mIconUnable = a.getDrawable("icon_src_unable");
        mIconWidth = (int) a.getDimension("icon_width", 0);
        mIconHeight = (int) a.getDimension("icon_height", 0);
        mIconDirection = a.getInt("icon_direction", ICON_DIR_LEFT);
        boolean colors = a.has("text_color_normal") || mTextColorPressed != null || mTextColorSelected != null
                || mTextColorUnable != null;
        a.recycle();
        if (colors) {
            setTextColorState();
        }
        if (mIconNormal != null || mIconPressed != null || mIconSelected != null || mIconUnable != null) {
            setIconState();
        }
    }

    public void setTextColorNormal(int color) {
        mTextColorNormal = color;
        setTextColorState();
    }

    public void setTextColorPressed(int color) {
        mTextColorPressed = color;
        setTextColorState();
    }

    public void setTextColorSelected(int color) {
        mTextColorSelected = color;
        setTextColorState();
    }

    public void setTextColorUnable(int color) {
        mTextColorUnable = color;
        setTextColorState();
    }

    public int getTextColorNormal() {
        return mTextColorNormal;
    }

    public void setIconNormal(Drawable icon) {
        mIconNormal = icon;
        setIconState();
    }

    public void setIconPressed(Drawable icon) {
        mIconPressed = icon;
        setIconState();
    }

    public void setIconSelected(Drawable icon) {
        mIconSelected = icon;
        setIconState();
    }

    public void setIconUnable(Drawable icon) {
        mIconUnable = icon;
        setIconState();
    }

    public void setIconSize(int width, int height) {
        mIconWidth = width;
        mIconHeight = height;
        setIconState();
    }

    public void setIconDirection(int direction) {
        mIconDirection = direction;
        setIconState();
    }

    private void setTextColorState() {
        int n = 1 + (mTextColorUnable != null ? 1 : 0) + (mTextColorPressed != null ? 1 : 0)
                + (mTextColorSelected != null ? 1 : 0);
        int[][] states = new int[n][];
        int[] colors = new int[n];
        int i = 0;
        if (mTextColorUnable != null) {
            states[i] = new int[]{-android.R.attr.state_enabled};
            colors[i++] = mTextColorUnable;
        }
        if (mTextColorPressed != null) {
            states[i] = new int[]{android.R.attr.state_pressed};
            colors[i++] = mTextColorPressed;
        }
        if (mTextColorSelected != null) {
            states[i] = new int[]{android.R.attr.state_selected};
            colors[i++] = mTextColorSelected;
        }
        states[i] = new int[0];
        colors[i] = mTextColorNormal;
        mView.setTextColor(new ColorStateList(states, colors));
    }

    private void setIconState() {
        StateListDrawable icon = new StateListDrawable();
        if (mIconUnable != null) {
            icon.addState(new int[]{-android.R.attr.state_enabled}, mIconUnable);
        }
        if (mIconPressed != null) {
            icon.addState(new int[]{android.R.attr.state_pressed}, mIconPressed);
        }
        if (mIconSelected != null) {
            icon.addState(new int[]{android.R.attr.state_selected}, mIconSelected);
        }
        if (mIconNormal != null) {
            icon.addState(new int[0], mIconNormal);
        }
        Drawable any = mIconNormal != null ? mIconNormal : mIconPressed != null ? mIconPressed
                : mIconSelected != null ? mIconSelected : mIconUnable;
        if (any == null) {
            mView.setCompoundDrawables(null, null, null, null);
            return;
        }
        int w = mIconWidth > 0 ? mIconWidth : any.getIntrinsicWidth();
        int h = mIconHeight > 0 ? mIconHeight : any.getIntrinsicHeight();
        icon.setBounds(0, 0, Math.max(w, 0), Math.max(h, 0));
        icon.setState(mView.getDrawableState());
        mView.setCompoundDrawables(mIconDirection == ICON_DIR_LEFT ? icon : null,
                mIconDirection == ICON_DIR_TOP ? icon : null,
                mIconDirection == ICON_DIR_RIGHT ? icon : null,
                mIconDirection == ICON_DIR_BOTTOM ? icon : null);
    }
}
