/*
 * A RelativeLayout that inflates a Tencent cloud video view, a cover image, a play icon and a seek
 * bar, then drives playback through the shared VideoPlayerManager singleton instead of holding its
 * own player. startPlay reuses a player the manager already prepared for the video id, or prepares
 * one from the URL first, then attaches it to the cloud view. The host's lifecycle calls (onPause,
 * onResume, onStop, onDestroy) are passed to both the view and the manager. The seek bar is filled
 * from outside through setSeekBarValue, and releasing it seeks the manager's playing player.
 */
package com.lib.video.play.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.play.VideoPlayerManager;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

public class TCVideoPlayView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "VideoPlayView";

    private TXCloudVideoView cloudVideoView;// 腾讯云播放器控件
    private AppCompatSeekBar seekBar;
    private ImageView ivCoverView;

    private ImageView ivPlayIcon;


    /**
     * Set when the user starts dragging and cleared 500 ms after release, so isStartSeek stays
     * true briefly after the seek is issued.
     */
    private boolean mStartSeek = false;


    public TCVideoPlayView(Context context) {
        this(context, null);
    }

    public TCVideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // initView must run first because every setter here uses the views it looks up.
        initView();
        initPlayer();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_tc_video_play, this);

        cloudVideoView = findViewById(R.id.player_cloud_view);
        ivCoverView = findViewById(R.id.player_iv_cover);
        ivPlayIcon = findViewById(R.id.player_iv_icon);
        seekBar = findViewById(R.id.player_seek_bar);
        seekBar.setOnSeekBarChangeListener(this);

    }

    public void setPlayIcon(int imgResId) {
        ivPlayIcon.setImageResource(imgResId);
    }

    public void setPlayIconVisibility(boolean visible) {
        ivPlayIcon.setVisibility(visible ? VISIBLE : GONE);
    }




    private void initPlayer() {

    }

    /**
     * 获取控制器
     */
    public TXVodPlayer getVodPlayer() {
        return VideoPlayerManager.getInstance().getPlayingPlayer();
    }

    /**
     * 获取进度条
     */
    public SeekBar getSeekBar() {
        return seekBar;
    }

    /**
     * 获取封面
     */
    public ImageView getCoverView() {
        return ivCoverView;
    }

    public void setCoverViewVisibility(boolean visible) {
        ivCoverView.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 开始播放
     */
    public void startPlay(String videoUrl, String videoId) {
        // A video id the manager already prepared skips preparation; otherwise the URL is used to
        // prepare it first.
        if (isPrepared(videoId)) {
            resumePlay(videoId);
        } else
            startWithoutPrepare(videoUrl, videoId);


    }

    /**
     * 恢复播放
     */
    private void resumePlay(String videoId) {
        VideoPlayerManager.getInstance().startPlay(cloudVideoView, videoId);
    }

    /**
     * 无需准备播放
     */
    private void startWithoutPrepare(String videoUrl, String videoId) {
        // Prepared under videoId before startPlay, which receives only the id and not the URL.
        VideoPlayerManager.getInstance().setPreparedPlayer(videoUrl, videoId);
        VideoPlayerManager.getInstance().startPlay(cloudVideoView, videoId);

    }

    /**
     * 是否以及准备视频
     */
    private boolean isPrepared(String videoId) {
        boolean bPrepared = VideoPlayerManager.getInstance().isPrepared(videoId);
        MyLogger.d(TAG, "isPrepared videoId:" + videoId + "\nisPrepared:" + bPrepared);
        return bPrepared;
    }


    /**
     * 暂停
     */
    public void onPause() {
        // The icon is shown while paused and hidden again in onResume.
        setPlayIconVisibility(true);
        if (cloudVideoView != null)
            cloudVideoView.onPause();

        VideoPlayerManager.getInstance().onPause();
    }

    public void onResume() {
        setPlayIconVisibility(false);
        if (cloudVideoView != null)
            cloudVideoView.onResume();
        VideoPlayerManager.getInstance().onResume();
    }

    public void onStop() {
        // Because onDestroy calls this, destroying the view also resets the bar to the start.
        seekBar.setProgress(0);
        VideoPlayerManager.getInstance().onPlayingStop();
    }


    /**
     * 销毁
     */
    public void onDestroy() {
        // onDestroy sets cloudVideoView to null, so the null checks in onPause and onResume skip
        // it afterwards; a second onDestroy only stops again.
        if (cloudVideoView != null) {
            cloudVideoView.onDestroy();
            cloudVideoView = null;
        }
        onStop();
    }


    /**
     * All three values use the seek bar's unit, milliseconds, as the seek conversion in
     * onStopTrackingTouch assumes.
     */
    public void setSeekBarValue(int progress, int secondaryProgress, int totalDuration) {
        if (seekBar != null) {
            seekBar.setProgress(progress);
            seekBar.setSecondaryProgress(secondaryProgress);
            seekBar.setMax(totalDuration);
        }
    }

    /**
     * 设置进度
     *
     * @param newProgress 新的进度
     */
    public void setSeekProgress(int newProgress) {
        if (seekBar != null)
            seekBar.setProgress(newProgress);

    }



    /**
     * 是否移动到某个时间段播放
     */
    public boolean isStartSeek() {
        return mStartSeek;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mStartSeek = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The progress is converted to seconds: for example, 65000 becomes seek(65.0).
        if (getVodPlayer() != null) {
            // 进度单位为毫秒，seek 以秒为单位
            getVodPlayer().seek(seekBar.getProgress() / 1000.0F);

        }
        // mStartSeek is cleared 500 ms after release rather than at once. The Handler is bound to
        // the calling thread's looper, which is the UI thread for touch callbacks.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mStartSeek = false;

            }
        }, 500L);
    }
}
