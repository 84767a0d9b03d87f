/*
 * Builds one participant tile in code, with no XML: a full-size video surface, a centred avatar
 * shown when there is no video, a top bar with role tag and nickname, and a thin volume bar along
 * the bottom. Callers fill the text and avatar through the exposed views and switch between video
 * and avatar with setVideoAvailable. The moveable flag is only stored here for callers to read
 * back.
 */
package com.privoza.tlt.trct.interview.layout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * 面试房间里一个参与人的画面: 视频 (无视频时显示头像), 角色标签, 昵称和音量条
 */
public class TRTCVideoRoleLayout extends RelativeLayout {
    private TXCloudVideoView mVideoView;
    private ImageView mHeadImg;
    private TextView mUserFlagTv;
    private TextView mUserNameTv;
    private ProgressBar mAudioVolumeProgressBar;
    /**
     * Stored flag only; this class never reads it to change layout or touch handling.
     */
    private boolean mMoveable;

    public TRTCVideoRoleLayout(Context context) {
        this(context, null);
    }

    public TRTCVideoRoleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setBackgroundColor(Color.DKGRAY);
        // Children are added in drawing order, so the video sits at the back and the avatar, info
        // bar and volume bar draw over it.
        mVideoView = new TXCloudVideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mHeadImg = new ImageView(context);
        mHeadImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // At a density of 3.0, 60dp becomes 60 * 3.0 + 0.5 = 180.5, truncated to 180 px.
        int headSize = dp2px(60);
        LayoutParams headParams = new LayoutParams(headSize, headSize);
        headParams.addRule(CENTER_IN_PARENT);
        addView(mHeadImg, headParams);

        LinearLayout infoLayout = new LinearLayout(context);
        infoLayout.setOrientation(LinearLayout.HORIZONTAL);
        infoLayout.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp2px(4);
        infoLayout.setPadding(padding, padding, padding, padding);
        mUserFlagTv = new TextView(context);
        mUserFlagTv.setTextColor(Color.WHITE);
        mUserFlagTv.setTextSize(12);
        mUserFlagTv.setPadding(padding, 0, padding, 0);
        infoLayout.addView(mUserFlagTv);
        mUserNameTv = new TextView(context);
        mUserNameTv.setTextColor(Color.WHITE);
        mUserNameTv.setTextSize(12);
        infoLayout.addView(mUserNameTv);
        LayoutParams infoParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        infoParams.addRule(ALIGN_PARENT_TOP);
        addView(infoLayout, infoParams);

        mAudioVolumeProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // With a maximum of 100, setAudioVolumeProgress expects values from 0 to 100; larger
        // values fill the bar.
        mAudioVolumeProgressBar.setMax(100);
        LayoutParams volumeParams = new LayoutParams(LayoutParams.MATCH_PARENT, dp2px(4));
        volumeParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(mAudioVolumeProgressBar, volumeParams);
        // Hidden at start; callers must show it through setAudioVolumeProgressBarVisibility before
        // volume updates are visible.
        mAudioVolumeProgressBar.setVisibility(GONE);

        // New tiles start in avatar mode until a caller reports that video is available.
        setVideoAvailable(false);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel instead of always rounding
        // down.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 有视频时显示画面, 否则显示头像
     */
    public void setVideoAvailable(boolean available) {
        // The two views are always set to opposite visibility, so exactly one of video or avatar
        // is shown.
        mVideoView.setVisibility(available ? VISIBLE : GONE);
        mHeadImg.setVisibility(available ? GONE : VISIBLE);
    }

    public void setUserRole(String role) {
        mUserFlagTv.setText(role);
    }

    public TextView getUserFlagTv() {
        return mUserFlagTv;
    }

    public TextView getUserNameTv() {
        return mUserNameTv;
    }

    public ImageView getHeadImg() {
        return mHeadImg;
    }

    public TXCloudVideoView getVideoView() {
        return mVideoView;
    }

    public void setMoveable(boolean moveable) {
        mMoveable = moveable;
    }

    public boolean isMoveable() {
        return mMoveable;
    }

    public void setAudioVolumeProgressBarVisibility(int visibility) {
        mAudioVolumeProgressBar.setVisibility(visibility);
    }

    public void setAudioVolumeProgress(int progress) {
        mAudioVolumeProgressBar.setProgress(progress);
    }
}
