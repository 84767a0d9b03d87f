/*
 * Keeps a fixed pool of Tencent VOD players, each wrapped in a PlayerModel tagged with a status,
 * so a video can be buffered ahead of time and later attached to a view. setPreparedPlayer takes
 * an IDLE or STOP model, starts loading its URL without autoplay and marks it PREPARED. startPlay
 * or resumePlay later finds that model by video id, marks it PLAYING and binds it to a
 * TXCloudVideoView. onPause, onResume, onPlayingStop and release act on the first model found in a
 * given status. Every pooled player reports to this singleton, which maps the player back to its
 * model and forwards events to one OnPlayListener.
 */
package com.lib.video.play;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.VideoHelper;
import com.lib.video.play.listener.OnPlayListener;
import com.lib.video.utils.UriUtils;
import com.tencent.qcloud.ugckit.utils.LogReport;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

public final class VideoPlayerManager implements ITXVodPlayListener {
    private final String TAG = "VideoPlayerManager";
    private final String PLAY_EVENT_TAG = TAG + "_onPlayEvent";
    /**
     * Pool size the constructor creates; initPlayerManager appends, so calling it again grows the
     * pool rather than resizing it.
     */
    private static final int DEFAULT_PLAYERS = 5;
    private static VideoPlayerManager instance;
    /**
     * Static and shared by the singleton; every lookup scans it in insertion order, so when
     * several models share a status or video id the earliest one wins.
     */
    private static List<PlayerModel> mPlayerList = new ArrayList<>();
    /**
     * Only one listener is held; setting a new one replaces the old, and while it is null events
     * are only logged.
     */
    private OnPlayListener playListener;

    /**
     * The holder class is loaded on the first call, so the five players are built then, and
     * VideoHelper.getAppContext must already return a context at that point.
     */
    public static VideoPlayerManager getInstance() {
        return VideoPlayerManager.Holder.INSTANCE;
    }

    private static final class Holder {
        private static final VideoPlayerManager INSTANCE = new VideoPlayerManager();
    }

    private VideoPlayerManager() {
        //默认开启5个Player
        initPlayerManager(DEFAULT_PLAYERS);
    }

    /**
     * Creates a looping player whose cache lives in a "player_cache" folder under the app cache
     * dir, holding at most 5 items, with this manager as its event listener.
     */
    private TXVodPlayer initPlayer() {
        TXVodPlayer player = new TXVodPlayer(VideoHelper.getAppContext());
        player.setRenderRotation(0);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        TXVodPlayConfig mTXPlayConfig = new TXVodPlayConfig();
        //缓存设置
        mTXPlayConfig.setCacheFolderPath(UriUtils.getCacheDir(VideoHelper.getAppContext()) + "/" + "player_cache");
        mTXPlayConfig.setMaxCacheItems(5);
        player.setConfig(mTXPlayConfig);
        player.setVodListener(this);
        player.setLoop(true);
        return player;
    }

    /**
     * Returns the first non-null model whose status matches, or null when none does.
     */
    private PlayerModel getPlayByStatus(PlayerModel.PlayerStatus status) {
        PlayerModel anyPlay = null;
        for (int i = 0; i < mPlayerList.size(); i++) {
            PlayerModel playerModel = mPlayerList.get(i);
            if (playerModel != null && status == playerModel.getPlayerStatus()) {
                anyPlay = playerModel;
                break;
            }
        }
        return anyPlay;
    }

    /**
     * Null for an empty id or an empty pool; otherwise the first model whose stored id equals
     * videoId.
     */
    private PlayerModel getPlayModelById(String videoId) {
        if (TextUtils.isEmpty(videoId) || mPlayerList.size() <= 0) {
            return null;
        }
        for (PlayerModel play : mPlayerList) {
            if (TextUtils.equals(videoId, play.getVideoId())) {
                return play;
            }
        }
        return null;
    }

    private PlayerModel getPreparedPlayer() {
        return getPlayByStatus(PlayerModel.PlayerStatus.PREPARED);
    }

    /**
     * Only the first model in that status is reset; any others with the same status keep it.
     */
    private void setPlayerStopByStatus(PlayerModel.PlayerStatus status) {
        PlayerModel playerModel = getPlayByStatus(status);
        if (playerModel != null) {
            playerModel.reset();
        }
    }

    /**
     * Zero or a negative count adds nothing; each new model starts IDLE.
     */
    public void initPlayerManager(int maxPlayers) {
        for (int i = 0; i < maxPlayers; i++) {
            PlayerModel playerModel = new PlayerModel(PlayerModel.PlayerStatus.IDLE, initPlayer());
            mPlayerList.add(playerModel);
        }
    }

    public void  setPlayListener(OnPlayListener listener){
        this.playListener = listener;
    }

    /**
     * 播放视频通过videoid
     *
     * @param videoId
     */
    public void startPlay(TXCloudVideoView cloudView, String videoId) {
        // No playback call is made here; this only marks the model PLAYING and binds the view, and
        // an id that was never prepared is silently ignored. Models already PLAYING keep that
        // status.
        PlayerModel playerModel = getPlayModelById(videoId);

        MyLogger.d(TAG, "startPlay videoId:" + videoId);
        if (playerModel != null) {
            MyLogger.d(TAG, "startPlay PlayerModel:" + playerModel.toString());
            playerModel.setPlayerStatus(PlayerModel.PlayerStatus.PLAYING);
            playerModel.getPlayer().setPlayerView(cloudView);
        }
    }

    public void resumePlay(TXCloudVideoView cloudView, String videoId) {
        PlayerModel playerModel = getPlayModelById(videoId);

        MyLogger.d(TAG, "resumePlay videoId:" + videoId);
        if (playerModel != null) {
            MyLogger.d(TAG, "resumePlay PlayerModel:" + playerModel.toString());
            playerModel.setPlayerStatus(PlayerModel.PlayerStatus.PLAYING);
            playerModel.getPlayer().setPlayerView(cloudView);
            // Restart from the beginning with autoplay on before resume() is called.
            playerModel.getPlayer().setStartTime(0);
            playerModel.getPlayer().setAutoPlay(true);
            // Tall video picks full-fill, e.g. 720x1280 gives 0.5625 < 0.6; 1080x1080 gives 1.0
            // and keeps adjust-resolution. A zero height yields Infinity or NaN, neither below
            // 0.6, so adjust-resolution is used.
            if ((float) playerModel.getPlayer().getWidth() / playerModel.getPlayer().getHeight() < 0.6f) {
                playerModel.getPlayer().setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } else {
                playerModel.getPlayer().setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
            playerModel.getPlayer().resume();
        }
    }

    /**
     * Null when no model is PLAYING; otherwise the first one found.
     */
    public TXVodPlayer getPlayingPlayer() {
        PlayerModel mPlay = getPlayByStatus(PlayerModel.PlayerStatus.PLAYING);
        if(mPlay != null){
            return mPlay.getPlayer();
        }else return null;
    }


    /**
     * 预加载视频
     *
     * @param playUrl
     */
    public void setPreparedPlayer(String playUrl, String videoId) {
        MyLogger.d("缓冲的视频", "setPreparedPlayer 缓冲的视频id:" + videoId);
        // When no IDLE or STOP model exists, the request is dropped with no callback or error.
        PlayerModel avaliablePlayer = getNewPlayer();
        if (avaliablePlayer != null) {
            avaliablePlayer.setPlayUrl(playUrl);
            avaliablePlayer.setVideoId(videoId);
            avaliablePlayer.getPlayer().setStartTime(0);
            // Autoplay off makes startVodPlay only load and buffer, so the video waits for
            // startPlay or resumePlay.
            avaliablePlayer.getPlayer().setAutoPlay(false);
            avaliablePlayer.getPlayer().setVodListener(this);
            avaliablePlayer.getPlayer().startVodPlay(playUrl);
            // Status changes after startVodPlay, so an event delivered during that call would
            // still see the old status.
            avaliablePlayer.setPlayerStatus(PlayerModel.PlayerStatus.PREPARED);
        }
    }


    public boolean isPrepared(String videoId) {
        return false;
    }


    /**
     * IDLE is preferred over STOP; PREPARED, PLAYING and PAUSE models are never handed out, so at
     * most pool-size videos can be held at once.
     */
    public PlayerModel getNewPlayer() {
        PlayerModel playerModel = getPlayByStatus(PlayerModel.PlayerStatus.IDLE);
        if (playerModel == null) {
            playerModel = getPlayByStatus(PlayerModel.PlayerStatus.STOP);
        }
        return playerModel;
    }

    /**
     * Pauses only the first PLAYING model and moves it to PAUSE so onResume can find it.
     */
    public void onPause() {
        PlayerModel playing = getPlayByStatus(PlayerModel.PlayerStatus.PLAYING);
        if (playing != null) {
            playing.getPlayer().pause();
            playing.setPlayerStatus(PlayerModel.PlayerStatus.PAUSE);
        }
    }

    /**
     * Uses PlayerModel.reset on the first PLAYING model; what status that leaves depends on reset.
     */
    public void onPlayingStop() {
        setPlayerStopByStatus(PlayerModel.PlayerStatus.PLAYING);
    }

    /**
     * Resumes only the first PAUSE model and marks it PLAYING again.
     */
    public void onResume() {
        PlayerModel pausePlayer = getPlayByStatus(PlayerModel.PlayerStatus.PAUSE);
        if (pausePlayer != null) {
            pausePlayer.getPlayer().resume();
            pausePlayer.setPlayerStatus(PlayerModel.PlayerStatus.PLAYING);
        }
    }

    /**
     * Resets at most one model per status (PREPARED, PAUSE, PLAYING); the pool itself and its
     * players are kept.
     */
    public void release() {
        if (!CollectionUtils.isEmpty(mPlayerList)) {
            setPlayerStopByStatus(PlayerModel.PlayerStatus.PREPARED);
            setPlayerStopByStatus(PlayerModel.PlayerStatus.PAUSE);
            setPlayerStopByStatus(PlayerModel.PlayerStatus.PLAYING);
        }
    }

    /**
     * Matches by reference, so only player instances created by this pool are found.
     */
    private PlayerModel getEqualPlayerModel(TXVodPlayer playerInstant) {
        PlayerModel mPlayerModel = null;

        for (PlayerModel player : mPlayerList) {
            if (player != null && player.getPlayer() != null) {
                if (player.getPlayer() == playerInstant) {
                    mPlayerModel = player;
                    break;
                }
            }
        }
        return mPlayerModel;
    }

    /**
     * Only logs, and only when the event came from the first PREPARED model in the pool.
     */
    private void preLoadVideo(TXVodPlayer txVodPlayer) {
        PlayerModel playerModel = getPreparedPlayer();
        if (playerModel != null && playerModel.getPlayer() == txVodPlayer) {
            MyLogger.d("缓冲的视频", "preLoadVideo id:" + playerModel.getVideoId());
        }
    }

    /**
     * |------------------事件回调--------------------|
     */
    /**
     * @param txVodPlayer 点播对象
     * @param event       事件id
     * @param param       参数.
     */
    @Override
    public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
        // Runs for every event from any pooled player; events from a player not in the pool are
        // logged and dropped before the switch.
        MyLogger.i(PLAY_EVENT_TAG, "event = " + event);
        preLoadVideo(txVodPlayer);
        PlayerModel playerModel = getEqualPlayerModel(txVodPlayer);
        if (playerModel == null) {
            MyLogger.e(PLAY_EVENT_TAG, "playerModel is not equal player,player:" + txVodPlayer);
            return;
        }
        MyLogger.e(TAG, "videoId:" + playerModel.getVideoId());
        switch (event) {
            case TXLiveConstants.PLAY_EVT_VOD_LOADING_END:
                MyLogger.d(PLAY_EVENT_TAG, "event vod_loading_end");
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                MyLogger.i(PLAY_EVENT_TAG, "event begin, player =  " + txVodPlayer);
                MyLogger.e(PLAY_EVENT_TAG, "event begin,videoId:" + playerModel.getVideoId());
                MyLogger.i(TAG, "event begin,playerUrl= " + playerModel.getPlayUrl());
                if(playListener != null){
                    playListener.onStartPlay(playerModel);
                }
                break;
            case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                ToastUtil.toastLongMessage(VideoHelper.getAppContext().getString(R.string.ugckit_constants_error_msg_net_disconnecte));
                if (playListener!=null) {
                    playListener.onPlayNetDisconnect(playerModel);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_END:
                MyLogger.i(PLAY_EVENT_TAG, "event play end,player= " + txVodPlayer);
                MyLogger.i(PLAY_EVENT_TAG, "event play end,playerUrl= " + playerModel.getPlayUrl());
                MyLogger.e(PLAY_EVENT_TAG, "event play end,videoId:" + playerModel.getVideoId());

                if(playListener != null){
                    playListener.onPlayEnd(playerModel);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                // Values are in milliseconds; Bundle.getInt returns 0 for a missing key, so absent
                // fields arrive as 0.
                int playable = param.getInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS);
                int curProgress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS);
                int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION_MS);
                if (playListener!=null) {
                    playListener.onPlayProgress(playerModel, curProgress, playable, duration);
                }
                break;
            case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                MyLogger.d(PLAY_EVENT_TAG, "event play_loading");
                break;
            case TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME:
                MyLogger.i(PLAY_EVENT_TAG, "event I FRAME, player = " + txVodPlayer);
                MyLogger.i(PLAY_EVENT_TAG, "event I FRAME,playerUrl= " + playerModel.getPlayUrl());
                MyLogger.e(PLAY_EVENT_TAG, "event I FRAME,videoId:" + playerModel.getVideoId());
                if (playListener!=null) {
                    playListener.onHideCoverView(playerModel);
                }
                break;
            case TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION:
                MyLogger.i(PLAY_EVENT_TAG, "event play change resolution,player= " + txVodPlayer);
                MyLogger.i(PLAY_EVENT_TAG, "event play change resolution,playerUrl= " + playerModel.getPlayUrl());
                MyLogger.e(PLAY_EVENT_TAG, "event play change resolution,videoId:" + playerModel.getVideoId());

                // New video size is read from the generic EVT_PARAM1 and EVT_PARAM2 keys, width
                // then height.
                int width = param.getInt("EVT_PARAM1");
                int height = param.getInt("EVT_PARAM2");
                if (playListener != null) {
                    playListener.onChangeResolution(playerModel, width, height);
                }

                break;
            case TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED:
                MyLogger.i(PLAY_EVENT_TAG, "event prepared, player =  " + txVodPlayer);
                MyLogger.e(PLAY_EVENT_TAG, "event prepared,videoId:" + playerModel.getVideoId());
                MyLogger.i(PLAY_EVENT_TAG, "event prepared,playerUrl= " + playerModel.getPlayUrl());
                // The prepared flag is set before the callback so the listener already sees it as
                // true.
                playerModel.setVideoPrepared(true);
                if (playListener != null) {
                    playListener.onPrepared(playerModel,txVodPlayer.getWidth(),txVodPlayer.getHeight());
                }
                break;
            case TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND:
                // Only a toast is shown; the listener gets no callback for this case.
                ToastUtil.toastLongMessage(VideoHelper.getAppContext().getString(R.string.ugckit_video_choose_activity_contains_corrupted_video_files));
                break;
            default:

                break;
        }

        // 错误回调
        if (event < 0) {
            MyLogger.i(PLAY_EVENT_TAG, "onPlayEvent, event prepared, player = " + txVodPlayer);
            LogReport.getInstance().reportVodPlayFail(event);
        }
    }

    /**
     * @param txVodPlayer
     * @param netBundle   VIDEO_WIDTH, VIDEO_HEIGHT分别代表视频分辨率的宽和高。
     */
    @Override
    public void onNetStatus(TXVodPlayer txVodPlayer, Bundle netBundle) {
        // Reads the video size from the network status bundle and only logs it next to the
        // player's own size; missing keys read as 0.
        int videoW = netBundle.getInt("VIDEO_WIDTH");
        int videoH = netBundle.getInt("VIDEO_HEIGHT");
        MyLogger.d("VideoPlayerManager_onNetStatus", "txVodPlayer width:" + txVodPlayer.getWidth());
        MyLogger.d("VideoPlayerManager_onNetStatus", "txVodPlayer height:" + txVodPlayer.getHeight());
        MyLogger.d("VideoPlayerManager_onNetStatus", "videoWidth:" + videoW);
        MyLogger.d("VideoPlayerManager_onNetStatus", "videoHeight:" + videoH);
    }

}
