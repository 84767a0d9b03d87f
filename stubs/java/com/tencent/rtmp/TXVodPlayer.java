package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * Stand-in for LiteAV's TXVodPlayer, playing the file or URL given through
 * android.media.MediaPlayer. Events on the main thread: PLAY_EVT_CHANGE_RESOLUTION and
 * PLAY_EVT_VOD_PLAY_PREPARED once loaded; PLAY_EVT_PLAY_BEGIN and PLAY_EVT_RCV_FIRST_I_FRAME when
 * playback first starts (at once with auto play, else on resume); PLAY_EVT_PLAY_PROGRESS every
 * 500 ms while playing; PLAY_EVT_PLAY_END at the end (then from the start again with loop);
 * PLAY_ERR_FILE_NOT_FOUND for a missing or unreadable file, PLAY_ERR_NET_DISCONNECT when a URL
 * fails.
 */
public class TXVodPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnVideoSizeChangedListener {
    private static final String TAG = "TXVodPlayer";
    private static final long PROGRESS_INTERVAL_MS = 500;

    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private ITXVodPlayListener mListener;
    private TXVodPlayConfig mConfig;
    private TXCloudVideoView mPlayerView;
    private int mRenderMode = TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION;
    private boolean mLoop;
    private boolean mAutoPlay = true;
    private float mStartTime;

    private MediaPlayer mMediaPlayer;
    private String mUrl;
    private boolean mPrepared;
    private boolean mStartWhenPrepared;
    private boolean mBegun;
    private int mBufferPercent;
    private int mWidth;
    private int mHeight;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
                sendProgress();
                mMainHandler.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    private final TXCloudVideoView.SurfaceListener mSurfaceListener = new TXCloudVideoView.SurfaceListener() {
        @Override
        public void onSurface(Surface surface) {
            if (mMediaPlayer != null) {
                mMediaPlayer.setSurface(surface);
            }
        }
    };

    public TXVodPlayer(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Nothing reads the stored config, so its cache settings have no effect in this stub; LiteAV
     * uses them to cache played videos on disk.
     */
    public void setConfig(TXVodPlayConfig config) {
        mConfig = config;
    }

    public void setVodListener(ITXVodPlayListener listener) {
        mListener = listener;
    }

    public void setPlayerView(TXCloudVideoView view) {
        if (mPlayerView == view) {
            return;
        }
        if (mPlayerView != null) {
            mPlayerView.setSurfaceListener(null);
        }
        mPlayerView = view;
        if (view != null) {
            view.setSurfaceListener(mSurfaceListener);
            view.setVideoSize(mWidth, mHeight, mRenderMode);
        } else if (mMediaPlayer != null) {
            mMediaPlayer.setSurface(null);
        }
    }

    public void setRenderMode(int mode) {
        mRenderMode = mode;
        if (mPlayerView != null) {
            mPlayerView.setVideoSize(mWidth, mHeight, mRenderMode);
        }
    }

    public void setRenderRotation(int rotation) {
        if (mPlayerView != null) {
            mPlayerView.setRotation(rotation);
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public void setAutoPlay(boolean autoPlay) {
        mAutoPlay = autoPlay;
    }

    /**
     * Where the next startVodPlay begins, in seconds.
     */
    public void setStartTime(float seconds) {
        mStartTime = seconds;
    }

    /**
     * Loads the file path, file:// or content:// URI, or http(s) URL. Returns 0, or -1 for an
     * empty url.
     */
    public int startVodPlay(String url) {
        stopPlay(false);
        if (TextUtils.isEmpty(url)) {
            return -1;
        }
        mUrl = url;
        mStartWhenPrepared = mAutoPlay;
        File file = localFile(url);
        if (file != null && !file.isFile()) {
            sendEvent(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, "file not found: " + file, null);
            return 0;
        }
        MediaPlayer player = new MediaPlayer();
        mMediaPlayer = player;
        player.setOnPreparedListener(this);
        player.setOnCompletionListener(this);
        player.setOnErrorListener(this);
        player.setOnBufferingUpdateListener(this);
        player.setOnVideoSizeChangedListener(this);
        try {
            if (file != null) {
                player.setDataSource(file.getPath());
            } else if (url.startsWith("content:") || url.startsWith("android.resource:")) {
                player.setDataSource(mContext, Uri.parse(url));
            } else {
                player.setDataSource(url);
            }
            if (mPlayerView != null) {
                mPlayerView.setSurfaceListener(mSurfaceListener);
            }
            player.prepareAsync();
            sendEvent(TXLiveConstants.PLAY_EVT_PLAY_LOADING, "loading " + url, null);
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + url, e);
            releasePlayer();
            sendEvent(errorEvent(url), "cannot open " + url + ": " + e, null);
        }
        return 0;
    }

    public void pause() {
        mStartWhenPrepared = false;
        if (mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            mMainHandler.removeCallbacks(mProgressTask);
        }
    }

    public void resume() {
        if (mMediaPlayer == null) {
            return;
        }
        if (mPrepared) {
            start();
        } else {
            mStartWhenPrepared = true;
        }
    }

    /**
     * Moves to the position in seconds.
     */
    public void seek(float seconds) {
        if (mMediaPlayer != null && mPrepared) {
            mMediaPlayer.seekTo((int) (seconds * 1000));
        }
    }

    /**
     * clearLastFrame is ignored in this stub; in LiteAV, true also clears the last shown frame
     * from the view.
     */
    public int stopPlay(boolean clearLastFrame) {
        releasePlayer();
        mUrl = null;
        return 0;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mPrepared && mMediaPlayer.isPlaying();
    }

    /**
     * Video width in pixels, 0 until loaded.
     */
    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    private void start() {
        if (!mBegun && mStartTime > 0) {
            mMediaPlayer.seekTo((int) (mStartTime * 1000));
        }
        mMediaPlayer.start();
        if (!mBegun) {
            mBegun = true;
            sendEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, "play begin", null);
            // This stub reports the first frame together with play begin, not when the first video
            // frame arrives, as LiteAV does.
            sendEvent(TXLiveConstants.PLAY_EVT_RCV_FIRST_I_FRAME, "first frame", null);
        }
        mMainHandler.removeCallbacks(mProgressTask);
        mMainHandler.post(mProgressTask);
    }

    private void releasePlayer() {
        mMainHandler.removeCallbacks(mProgressTask);
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mPrepared = false;
        mBegun = false;
        mStartWhenPrepared = false;
        mBufferPercent = 0;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (mp != mMediaPlayer) {
            return;
        }
        mPrepared = true;
        mWidth = mp.getVideoWidth();
        mHeight = mp.getVideoHeight();
        if (mPlayerView != null) {
            mPlayerView.setVideoSize(mWidth, mHeight, mRenderMode);
        }
        Bundle size = new Bundle();
        size.putInt(TXLiveConstants.EVT_PARAM1, mWidth);
        size.putInt(TXLiveConstants.EVT_PARAM2, mHeight);
        sendEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, "resolution " + mWidth + "x" + mHeight, size);
        sendNetStatus();
        sendEvent(TXLiveConstants.PLAY_EVT_VOD_PLAY_PREPARED, "prepared", null);
        sendEvent(TXLiveConstants.PLAY_EVT_VOD_LOADING_END, "loading end", null);
        if (mStartWhenPrepared) {
            start();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if (mp != mMediaPlayer) {
            return;
        }
        mMainHandler.removeCallbacks(mProgressTask);
        sendProgress();
        sendEvent(TXLiveConstants.PLAY_EVT_PLAY_END, "play end", null);
        if (mLoop && mMediaPlayer == mp) {
            mp.seekTo(0);
            mp.start();
            mMainHandler.post(mProgressTask);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp != mMediaPlayer) {
            return true;
        }
        String url = mUrl;
        releasePlayer();
        sendEvent(errorEvent(url), "play error " + what + "/" + extra + ": " + url, null);
        return true;
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        mBufferPercent = percent;
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (mp != mMediaPlayer || width == 0 || height == 0 || (width == mWidth && height == mHeight)) {
            return;
        }
        mWidth = width;
        mHeight = height;
        if (mPlayerView != null) {
            mPlayerView.setVideoSize(mWidth, mHeight, mRenderMode);
        }
        Bundle size = new Bundle();
        size.putInt(TXLiveConstants.EVT_PARAM1, width);
        size.putInt(TXLiveConstants.EVT_PARAM2, height);
        sendEvent(TXLiveConstants.PLAY_EVT_CHANGE_RESOLUTION, "resolution " + width + "x" + height, size);
    }

    private void sendProgress() {
        if (mMediaPlayer == null || !mPrepared) {
            return;
        }
        int duration = Math.max(0, mMediaPlayer.getDuration());
        int position = Math.max(0, mMediaPlayer.getCurrentPosition());
        int playable = localFile(mUrl) != null ? duration : duration * mBufferPercent / 100;
        Bundle param = new Bundle();
        param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS_MS, position);
        param.putInt(TXLiveConstants.EVT_PLAY_DURATION_MS, duration);
        param.putInt(TXLiveConstants.EVT_PLAYABLE_DURATION_MS, Math.max(playable, position));
        sendEvent(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, "progress", param);
    }

    private void sendNetStatus() {
        final ITXVodPlayListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Bundle status = new Bundle();
        status.putInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH, mWidth);
        status.putInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT, mHeight);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == listener) {
                    listener.onNetStatus(TXVodPlayer.this, status);
                }
            }
        });
    }

    /**
     * Posted, so that a listener never runs inside the call that caused the event.
     */
    private void sendEvent(final int event, String description, Bundle extra) {
        final ITXVodPlayListener listener = mListener;
        if (listener == null) {
            return;
        }
        final Bundle param = extra != null ? extra : new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, description);
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener == listener) {
                    listener.onPlayEvent(TXVodPlayer.this, event, param);
                }
            }
        });
    }

    private static int errorEvent(String url) {
        return localFile(url) != null ? TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND : TXLiveConstants.PLAY_ERR_NET_DISCONNECT;
    }

    /**
     * The file of a plain path or file:// URI; null for any other URL.
     */
    private static File localFile(String url) {
        if (url == null) {
            return null;
        }
        if (url.startsWith("/")) {
            return new File(url);
        }
        if (url.startsWith("file://")) {
            return new File(Uri.parse(url).getPath());
        }
        return null;
    }
}
