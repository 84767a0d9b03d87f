package com.tencent.qcloud.ugckit.component;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for UGCKit's TitleBarLayout: a back button and a title.
 */
public class TitleBarLayout extends LinearLayout {
    private final TextView mBack;
    private final TextView mTitle;

    public TitleBarLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = (int) (getResources().getDisplayMetrics().density * 12);
        mBack = new TextView(context);
        mBack.setText("\u2190");
        mBack.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        mBack.setPadding(padding, padding, padding, padding);
        addView(mBack);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        addView(mTitle);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        mBack.setOnClickListener(listener);
    }
}
