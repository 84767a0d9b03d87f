/*
 * A ConstraintLayout subclass whose three constructors only pass through to the superclass. Its
 * content is added separately, by calling initView, which inflates a layout into this view.
 */
package com.privoza.tlt.trct;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

public class CallBottomView extends ConstraintLayout {
    public CallBottomView(Context context) {
        super(context);
    }

    public CallBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * No constructor calls this, so the view stays empty until a caller invokes it.
     */
    public void initView() {
        inflate(getContext(), -1, this);
    }


}
