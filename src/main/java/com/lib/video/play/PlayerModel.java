/*
 * Holds one video player together with the status its callers record for it, whether its video is
 * prepared, and the URL and id it is playing. The fields change only through the setters, except
 * in reset(). reset() clears the URL and id to empty strings, marks the video unprepared with STOP
 * status, detaches the listener and stops playback. reset() needs a non-null player, so it throws
 * a NullPointerException if the model was built or set with null.
 */
package com.lib.video.play;

import com.tencent.rtmp.TXVodPlayer;

/**
 * <p>Description:  <p>
 *  .MediaPlay管理
 *         描述状态
 *         描述player
 */
public class PlayerModel{
    /**
     * Nothing in this class moves between these states except reset(), which always sets STOP.
     */
    public enum PlayerStatus {
        IDLE, PREPARED, PLAYING, PAUSE, STOP
    }

    private PlayerStatus playerStatus;   //供记录播放器的状态
    private TXVodPlayer player;
    private boolean isVideoPrepared; //视频是否准备好
    private String playUrl;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    private String videoId;

    /**
     * playUrl and videoId stay null until they are set or reset() runs, so toString prints null
     * for them before then.
     */
    public PlayerModel(PlayerStatus playerStatus, TXVodPlayer player) {
        this.playerStatus = playerStatus;
        this.player = player;
        this.isVideoPrepared = false;
    }

    public PlayerStatus getPlayerStatus() {
        return playerStatus;
    }

    public void setPlayerStatus(PlayerStatus playerStatus) {
        this.playerStatus = playerStatus;
    }

    public TXVodPlayer getPlayer() {
        return player;
    }

    public void setPlayer(TXVodPlayer player) {
        this.player = player;
    }

    public boolean isVideoPrepared() {
        return isVideoPrepared;
    }

    public void setVideoPrepared(boolean videoPrepared) {
        isVideoPrepared = videoPrepared;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * The listener is removed before the stop call, so this model's former listener is no longer
     * attached when playback stops.
     */
    public void reset(){
        this.playUrl = "";
        this.videoId = "";
        this.isVideoPrepared = false;
        this.playerStatus = PlayerStatus.STOP;
        player.setVodListener(null);
        player.stopPlay(false);
    }

    @Override
    public String toString() {
        return "PlayerModel{" +
                "playerStatus=" + playerStatus +
                ", player=" + player +
                ", playUrl='" + playUrl + '\'' +
                ", videoId='" + videoId + '\'' +
                ", isVideoPrepared=" + isVideoPrepared +
                '}';
    }
}
