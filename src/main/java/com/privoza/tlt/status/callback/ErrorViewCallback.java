/*
 * LoadSir callback for the error state. It reuses custom_common_view_state and sets that layout's
 * text to the load_error string each time it attaches.
 */
package com.privoza.tlt.status.callback;

import android.content.Context;
import android.view.View;

import com.kingja.loadsir.callback.Callback;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;

public class ErrorViewCallback extends Callback {

    @Override
    public void onAttach(Context context, View view) {
        super.onAttach(context, view);
        // NoNetViewCallback and EmptyViewWithReloadCallback inflate this same layout, so the text
        // is set here; tv_view_state must be an RTextView.
        RTextView textView = view.findViewById(R.id.tv_view_state);
        textView.setText(context.getString(R.string.load_error));
    }

    @Override
    protected int onCreateView() {
        return R.layout.custom_common_view_state;
    }

}
