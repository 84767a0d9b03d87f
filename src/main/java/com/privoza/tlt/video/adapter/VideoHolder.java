/*
 * Gives the base video holder the two views it needs from each item layout: root_view as the
 * container and view_video_play as the TCVideoPlayView.
 */
package com.privoza.tlt.video.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.lib.video.adapter.BaseVideoViewHolder;
import com.lib.video.play.view.TCVideoPlayView;
import com.privoza.tlt.R;

public class VideoHolder extends BaseVideoViewHolder {
    public VideoHolder(View itemView) {
        super(itemView);
    }

    @Override
    public ViewGroup getContainerView() {
        return getView(R.id.root_view);
    }

    @Override
    public TCVideoPlayView getVideoPlayView() {
        return getView(R.id.view_video_play);
    }
}
