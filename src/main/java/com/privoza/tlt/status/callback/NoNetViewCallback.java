/*
 * LoadSir callback for the no-network state. It reuses custom_common_view_state and sets its text
 * to the net_error string on attach.
 */
package com.privoza.tlt.status.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class NoNetViewCallback extends Callback {


    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        RTextView textView = view.findViewById(R.id.tv_view_state);
        textView.setText(context.getString(R.string.net_error));
    }

    @Override
    protected int onCreateView() {
        return R.layout.custom_common_view_state;
    }

    @Override
    protected boolean onRetry(Context context, View view) {
        // Returning true consumes a tap on this view, so LoadSir does not forward it to the reload
        // listener registered through LoadSirManager.
        return true;
    }
}
