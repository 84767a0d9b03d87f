package com.lib.video.play.listener;

/**
 * 加载状态的接口
 */
public interface OnLoadingStatusListener {

    /**
     * 加载进度
     *
     * @param loadingProgress 已加载的进度
     * @param schedule        进度
     */
    void onLoadingProgress(int loadingProgress, float schedule);

    /**
     * 0开始loading
     */
    void onLoadingBegin();

    /**
     * 1结束loading
     */
    void onLoadingEnd();
}
