/*
 * Gives a RecyclerView list a solid-color divider exactly one raw pixel thick, whichever
 * orientation the list uses, in place of the default divider drawable.
 */
package com.privoza.tlt.ui.view.divider;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * 1 像素浅灰色分割线
 */
public class CustomerDividerItemDecoration extends DividerItemDecoration {

    public CustomerDividerItemDecoration(Context context, int orientation) {
        super(context, orientation);
        // DividerItemDecoration takes the divider thickness from the drawable's intrinsic height
        // (vertical lists) or width (horizontal lists). A plain ColorDrawable reports -1 for both,
        // so these overrides supply the 1 px size; it is pixels, not dp.
        ColorDrawable divider = new ColorDrawable(0xFFE5E5E5) {
            @Override
            public int getIntrinsicHeight() {
                return 1;
            }

            @Override
            public int getIntrinsicWidth() {
                return 1;
            }
        };
        setDrawable(divider);
    }
}
