// Stand-in for LoadSir (com.kingja.loadsir.core.LoadLayout): takes the target's place and shows
// either the target (success) or one callback's view over it.
package com.kingja.loadsir.core;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;

import java.util.HashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {
    private final View successView;
    private final Callback.OnReloadListener onReloadListener;
    private final Map<Class<? extends Callback>, Callback> callbacks = new HashMap<>();
    private Callback current;

    LoadLayout(Context context, View successView, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.successView = successView;
        this.onReloadListener = onReloadListener;
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Each layout gets its own instance of the callback, so its view is its own. */
    void addCallback(Callback prototype) {
        Callback callback;
        try {
            // LoadSir copies the added callback by serializing it, so fields set on that instance
            // carry over to each layout. This stub builds a fresh instance through the no-argument
            // constructor instead, so any such field starts at its default.
            callback = prototype.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Callback needs a public no-argument constructor: " + prototype.getClass(), e);
        }
        callback.setCallback(null, getContext(), onReloadListener);
        callbacks.put(callback.getClass(), callback);
    }

    private Callback get(Class<? extends Callback> type) {
        Callback callback = callbacks.get(type);
        if (callback == null) {
            throw new IllegalArgumentException(type.getSimpleName() + " was not added to LoadSir (addCallback)");
        }
        return callback;
    }

    void setCallBack(Class<? extends Callback> type, Transport transport) {
        transport.order(getContext(), get(type).getRootView());
    }

    void showSuccess() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                detachCurrent();
                successView.setVisibility(VISIBLE);
            }
        });
    }

    void showCallback(final Class<? extends Callback> type) {
        final Callback callback = get(type);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                if (callback == current) {
                    return;
                }
                detachCurrent();
                View view = callback.getRootView();
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                successView.setVisibility(INVISIBLE);
                current = callback;
                callback.onAttach(getContext(), view);
            }
        });
    }

    private void detachCurrent() {
        if (current != null) {
            removeView(current.getRootView());
            current.onDetach();
            current = null;
        }
    }

    private void runOnMain(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            post(runnable);
        }
    }
}
