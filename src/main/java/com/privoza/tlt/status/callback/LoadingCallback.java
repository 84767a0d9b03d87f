/*
 * LoadSir callback that inflates dialog_loading. Its setCallback, onAttach and onDetach overrides
 * only call the superclass.
 */
package com.privoza.tlt.status.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.privoza.tlt.R;

public class LoadingCallback extends Callback {


    @Override
    public Callback setCallback(View targetView, Context context, OnReloadListener onReloadListener) {
        return super.setCallback(targetView, context, onReloadListener);
    }

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    protected int onCreateView() {
        // LoadSirManager.showLoading opens TltLoaderManager's dialog rather than showing this
        // callback.
        return R.layout.dialog_loading;
    }
}
