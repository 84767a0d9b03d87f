/*
 * LoadSir callback that inflates view_privacy; LoadSirManager.showPrivacy shows it.
 */
package com.privoza.tlt.status.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.privoza.tlt.R;

public class PrivacyViewCallback extends Callback {

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
    }

    @Override
    protected int onCreateView() {
        return R.layout.view_privacy;
    }

    @Override
    protected boolean onRetry(Context context, View view) {
        // Returning false leaves taps to the reload listener given to register.
        return false;
    }
}
