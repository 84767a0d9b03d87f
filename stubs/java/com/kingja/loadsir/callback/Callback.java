// Stand-in for LoadSir (com.kingja.loadsir.callback.Callback): one state view (loading, empty,
// error...) shown over a registered target. A tap on it reloads, unless onRetry says it handled it.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {
    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public interface OnReloadListener {
        void onReload(View v);
    }

    public Callback() {
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** The state view, inflated from onCreateView() on first use (an empty view for 0). */
    public View getRootView() {
        if (rootView == null) {
            int layoutId = onCreateView();
            rootView = layoutId != 0 ? LayoutInflater.from(context).inflate(layoutId, null, false)
                    : new View(context);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRetry(context, rootView)) {
                        return;
                    }
                    if (onReloadListener != null) {
                        onReloadListener.onReload(v);
                    }
                }
            });
        }
        return rootView;
    }

    protected abstract int onCreateView();

    /** Called on a tap; true means handled here, and the OnReloadListener is not called. */
    protected boolean onRetry(Context context, View view) {
        return false;
    }

    /** The view was put on screen. */
    public void onAttach(Context context, View view) {
    }

    /** The view was taken off screen. */
    public void onDetach() {
    }
}
