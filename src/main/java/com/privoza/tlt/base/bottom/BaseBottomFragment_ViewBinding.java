/*
 * Connects BaseBottomFragment's mBottomBar to the view with id bottom_bar_container, and clears it
 * again on unbind.
 */
package com.privoza.tlt.base.bottom;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.privoza.tlt.R;

public class BaseBottomFragment_ViewBinding implements Unbinder {
    private BaseBottomFragment target;

    public BaseBottomFragment_ViewBinding(BaseBottomFragment target, View source) {
        this.target = target;

        // Fails if the view is missing or is not a LinearLayout, naming the field in the message.
        target.mBottomBar = Utils.findRequiredViewAsType(source, R.id.bottom_bar_container, "field 'mBottomBar'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        BaseBottomFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBottomBar = null;
    }
}
