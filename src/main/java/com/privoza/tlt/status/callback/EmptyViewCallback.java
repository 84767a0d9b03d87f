/*
 * LoadSir callback that inflates view_empty. LoadSirManager.showEmpty shows it, optionally setting
 * tv_empty_describe first.
 */
package com.privoza.tlt.status.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.privoza.tlt.R;

public class EmptyViewCallback extends Callback {

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_empty;
    }

    @Override
    protected boolean onRetry(Context context, View view) {
        // Returning false lets LoadSir pass a tap on this view to the reload listener given to
        // register.
        return false;
    }
}
