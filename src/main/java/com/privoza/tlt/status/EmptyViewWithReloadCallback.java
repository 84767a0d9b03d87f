/*
 * LoadSir state callback that inflates custom_common_view_state. LoadSirManager shows it from
 * showEmptyWithReload, which may first replace its text and hide its image and retry button.
 */
package com.privoza.tlt.status;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.privoza.tlt.R;

public class EmptyViewWithReloadCallback extends Callback {


    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    protected int onCreateView() {
        return R.layout.custom_common_view_state;
    }

    @Override
    protected boolean onRetry(Context context, View view) {
        // Returning false lets LoadSir pass a tap on this view on to the reload listener.
        return false;
    }
}
