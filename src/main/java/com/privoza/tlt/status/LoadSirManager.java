/*
 * Wraps a LoadSir LoadService to switch a registered target between content, error, empty,
 * no-network and privacy views. It also drives a separate loading dialog through TltLoaderManager.
 * A register overload must run first, because getLayout and every show method except showLoading
 * use mLoadService without a null check; StateManager does this. Each state change closes the
 * loading dialog before showing its view, while showLoading opens the dialog instead of a LoadSir
 * view. clear drops the service, so register must run again before any later show call.
 */
package com.privoza.tlt.status;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.core.LoadService;
import com.kingja.loadsir.core.LoadSir;
import com.kingja.loadsir.core.Transport;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.status.callback.EmptyViewCallback;
import com.privoza.tlt.status.callback.ErrorViewCallback;
import com.privoza.tlt.status.callback.NoNetViewCallback;
import com.privoza.tlt.status.callback.PrivacyViewCallback;
import com.privoza.tlt.utils.loader.TltLoaderManager;

public class LoadSirManager implements ViewStateListener {
    /**
     * Null until register runs and again after clear. register only creates a service while this
     * is null, so a second register call keeps the first target and listener.
     */
    private LoadService mLoadService = null;
    /**
     * Used only to open the loading dialog in showLoading.
     */
    private Context mContext;

    public LoadSirManager(Context context) {
        this.mContext = context;
    }

    /**
     * 注册视图状态监听
     */
    @Override
    public LoadSirManager register(Object target) {
        if (mLoadService == null) {
            mLoadService = LoadSir.getDefault().register(target);
        }
        return this;
    }

    /**
     * 注册视图状态监听(带重新加载回调)
     */
    @Override
    public LoadSirManager register(Object target, CustomerOnReloadListener listener) {
        if (mLoadService == null) {
            // The anonymous adapter turns each LoadSir reload, which carries the tapped view, into
            // a call to the argument-free CustomerOnReloadListener.onReload.
            mLoadService = LoadSir.getDefault().register(target, new Callback.OnReloadListener() {

                @Override
                public void onReload(View v) {
                    listener.onReload();
                }
            });
        }
        return this;
    }

    /**
     * 显示正常视图
     */
    @Override
    public void showSuccess() {
        // The dialog is closed first so that one opened by showLoading does not stay over the
        // restored content.
        TltLoaderManager.closeLoadingDialog();
        mLoadService.showSuccess();
    }

    /**
     * 显示加载视图
     */
    @Override
    public void showLoading() {
        // Opens only the dialog; the LoadSir layout keeps whatever state view it last showed.
        TltLoaderManager.showLoading(mContext);
    }

    /**
     * 显示错误视图
     */
    @Override
    public void showError() {
        TltLoaderManager.closeLoadingDialog();
        mLoadService.showCallback(ErrorViewCallback.class);
    }

    @Override
    public void showEmptyWithReload() {
        TltLoaderManager.closeLoadingDialog();
        mLoadService.showCallback(EmptyViewWithReloadCallback.class);
    }

    @Override
    public void showEmptyWithReload(String msg) {
        TltLoaderManager.closeLoadingDialog();

        // Customises the reload view's message and hides its image and retry button through a
        // Transport, then shows that view.
        mLoadService.setCallBack(EmptyViewWithReloadCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                // These ids are looked up in custom_common_view_state, the layout
                // EmptyViewWithReloadCallback inflates; tv_view_state and tv_view_state_retry must
                // be RTextViews for these assignments.
                RTextView tv = view.findViewById(R.id.tv_view_state);
                tv.setText(msg);

                ImageView iv = view.findViewById(R.id.iv_view_state);
                iv.setVisibility(View.GONE);

                RTextView reload = view.findViewById(R.id.tv_view_state_retry);
                // With both the image and the retry button gone, this variant shows only msg.
                reload.setVisibility(View.GONE);
            }
        });
        mLoadService.showCallback(EmptyViewWithReloadCallback.class);
    }

    /**
     * 显示空视图
     */
    @Override
    public void showEmpty() {
        TltLoaderManager.closeLoadingDialog();
        mLoadService.showCallback(EmptyViewCallback.class);
    }

    /**
     * 显示空视图(传入错误信息)
     */
    @Override
    public void showEmpty(String msg) {
        TltLoaderManager.closeLoadingDialog();

        // Sets the message in the empty view's tv_empty_describe, then shows the empty view.
        mLoadService.setCallBack(EmptyViewCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                // tv_empty_describe belongs to the view_empty layout that EmptyViewCallback
                // inflates.
                TextView textView = view.findViewById(R.id.tv_empty_describe);
                textView.setText(msg);
            }
        });
        mLoadService.showCallback(EmptyViewCallback.class);
    }

    /**
     * 显示无网络连接视图
     */
    @Override
    public void showNoNetWork() {
        TltLoaderManager.closeLoadingDialog();
        // NoNetViewCallback consumes taps itself, so the listener given to register is not called
        // from this view.
        mLoadService.showCallback(NoNetViewCallback.class);
    }

    /**
     * 隐私视图
     */
    @Override
    public void showPrivacy() {
        TltLoaderManager.closeLoadingDialog();
        mLoadService.showCallback(PrivacyViewCallback.class);
    }

    /**
     * 移除视图状态监听
     */
    @Override
    public void clear() {
        // The dialog is closed even when nothing was registered. The null check means repeated
        // clear calls only close the dialog again.
        TltLoaderManager.closeLoadingDialog();
        if (mLoadService != null) {
            mLoadService = null;
        }
    }

    @Override
    public View getLayout() {
        // Returns the LoadSir layout that holds the state views; register must have run first.
        return mLoadService.getLoadLayout();
    }
}
