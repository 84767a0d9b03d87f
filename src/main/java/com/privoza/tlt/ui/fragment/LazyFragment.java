/*
 * Abstract base that calls the subclass's lazyLoad from onLazyInitView, after BaseLazyFragment has
 * done its own lazy-init handling.
 */
package com.privoza.tlt.ui.fragment;

import android.os.Bundle;

import com.privoza.tlt.base.BaseLazyFragment;

public abstract class LazyFragment extends BaseLazyFragment {
    /**
     * 是否可见状态
     */
    protected boolean isVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    protected void onVisible() {

    }

    protected void onInvisible() {

    }

    /**
     * This sets isVisible to true; no method in this class sets it back to false.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        isVisible = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        lazyLoad();
    }

    /**
     * 当选中后，加载数据
     */
    protected abstract void lazyLoad();


}
