package com.lib.video.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 视频列表的 Adapter: 每页一个视频, 播放由 VideoListPlayView 控制, 子类在 convert 中绑定页面内容
 */
public class BaseQuickVideoListAdapter<T, VH extends BaseVideoViewHolder> extends BaseQuickAdapter<T, VH> {

    public BaseQuickVideoListAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    /**
     * 播放控件的状态(封面、图标、进度)由播放流程管理, 这里不改动, 以免刷新页面时打断正在播放的视频
     */
    @Override
    protected void convert(VH helper, T item) {
    }
}
