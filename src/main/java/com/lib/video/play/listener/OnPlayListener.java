package com.lib.video.play.listener;

import com.lib.video.play.PlayerModel;

/**
 * Playback callbacks. Every method receives the PlayerModel it concerns, so one listener can tell
 * which player fired.
 */
public interface OnPlayListener {

    /**
     * 准备完成
     *
     * @param resolutionWidth  分辩率宽
     * @param resolutionHeight 分辩率高
     */
    void onPrepared(PlayerModel model, int resolutionWidth, int resolutionHeight);


    /**
     * 播放结束
     */
    void onPlayEnd(PlayerModel model);

    /**
     * 播放时
     *
     * @param duration        视频长度
     * @param progress        播放进度
     * @param secondaryProgress 缓冲进度
     */
    void onPlayProgress(PlayerModel model, int duration, int progress, int secondaryProgress);


    void onStartPlay(PlayerModel model);

    void onHideCoverView(PlayerModel model);

    void onPlayNetDisconnect(PlayerModel model);

    void onChangeResolution(PlayerModel model, int bitrate, int height);


}
