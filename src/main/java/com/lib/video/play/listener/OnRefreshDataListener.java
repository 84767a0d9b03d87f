package com.lib.video.play.listener;

/**
 * 刷新的监听
 */
public interface OnRefreshDataListener {

    /**
     * 刷新
     */
    void onRefresh();
    /**
     * 加载更多
     */
    void onLoadMore();

}
