/*
 * Base holder for one page of the video list: subclasses bind the page layout and expose its root
 * container and its TCVideoPlayView through the two abstract getters.
 */
package com.lib.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.video.play.view.TCVideoPlayView;

/**
 * 视频列表一页的 ViewHolder: 子类给出页面的容器和播放控件
 */
public abstract class BaseVideoViewHolder extends BaseViewHolder {

    public BaseVideoViewHolder(View view) {
        super(view);
    }

    /**
     * 页面的根容器
     */
    public abstract ViewGroup getContainerView();

    /**
     * 页面中的播放控件
     */
    public abstract TCVideoPlayView getVideoPlayView();
}
