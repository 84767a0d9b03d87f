/*
 * Contract for switching a target between content, loading, error, empty, no-network and privacy
 * states. LoadSirManager implements it, and StateManager hands out instances that are already
 * registered.
 */
package com.privoza.tlt.status;

import android.view.View;

public interface ViewStateListener {

    /**
     * 注册视图状态监听
     * @param target
     */
    ViewStateListener register(Object target);

    /**
     * Like register(target), but also takes a listener for reload requests from the state views.
     */
    ViewStateListener register(Object target, CustomerOnReloadListener listener);

    /**
     * 显示正常视图
     */
    void showSuccess();

    /**
     * 显示加载视图
     */
    void showLoading();

    /**
     * 显示错误视图
     */
    void showError();

    /**
     * Shows the empty state in its reload-capable layout.
     */
    void showEmptyWithReload();

    /**
     * Shows that layout with msg as its text.
     */
    void showEmptyWithReload(String msg);

    /**
     * 显示空视图
     */
    void showEmpty();

    /**
     * 显示空视图(传入错误信息)
     */
    void showEmpty(String msg);

    /**
     * 显示无网络链接视图
     */
    void showNoNetWork();
    /**
     * 显示隐私视图
     */
    void showPrivacy();

    /**
     * 移除视图状态监听
     */
    void clear();

    View getLayout();
}
