/*
 * Previews a local video in a looping TXVodPlayer, with cancel and confirm buttons laid over the
 * bottom edge. A missing extra, or a path that is not a file, shows a toast and closes the screen
 * at once. Confirm reads the duration and posts a SELECT_VIDEO_SUCCESS event on EventBus. It also
 * sets the path and duration as an OK result, then finishes. The lifecycle callbacks pause, resume
 * and stop the player, and each one guards against a player that was never created.
 */
package com.lib.video.edit;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.base.BaseVideoActivity;
import com.lib.video.cons.VideoContants;
import com.lib.video.event.VideoEvent;
import com.lib.video.event.VideoEventMessage;
import com.tencent.qcloud.ugckit.utils.ToastUtil;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;

/**
 * 视频预览与确认: 循环播放 key_video_editer_path 指向的视频, 确定后以 VideoEvent.SELECT_VIDEO_SUCCESS
 * 把视频路径、封面路径(空则由接收方从视频取帧)和时长(毫秒)交给发布页面
 */
public class TCVideoEditerActivity extends BaseVideoActivity {
    private static final String TAG = "TCVideoEditerActivity";
    public static final String KEY_VIDEO_EDITER_PATH = "key_video_editer_path";

    private String mVideoPath;
    private TXVodPlayer mPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mVideoPath = getIntent().getStringExtra(KEY_VIDEO_EDITER_PATH);
        // The path is checked before any view or player is built, so an invalid path never reaches
        // startVodPlay.
        if (TextUtils.isEmpty(mVideoPath) || !new File(mVideoPath).isFile()) {
            ToastUtil.toastShortMessage(getString(R.string.ugckit_video_choose_activity_contains_corrupted_video_files));
            finish();
            // Returning here leaves mPlayer null, which is why onPause, onResume and onDestroy
            // check it.
            return;
        }

        FrameLayout root = new FrameLayout(this);
        TXCloudVideoView videoView = new TXCloudVideoView(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(this);
        Button cancel = new Button(this);
        cancel.setText(R.string.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Button confirm = new Button(this);
        confirm.setText(R.string.confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishResult();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(confirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        // The button bar is pinned to the bottom of the FrameLayout, over the full-screen video
        // view.
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setContentView(root);

        mPlayer = new TXVodPlayer(this);
        mPlayer.setPlayerView(videoView);
        mPlayer.setLoop(true);
        mPlayer.startVodPlay(mVideoPath);
    }

    private void publishResult() {
        long duration = getDuration(mVideoPath);
        MyLogger.d(TAG, "publishResult path:" + mVideoPath + " duration:" + duration);
        JSONObject data = new JSONObject();
        data.put(KEY_VIDEO_EDITER_PATH, mVideoPath);
        data.put("coverpath", "");
        data.put("duration", duration);
        // EventBus subscribers get the JSON, and a caller that started this screen for a result
        // gets the Intent below. Both carry the same path and duration; for example, a 12.3 s clip
        // gives 12300 in each.
        EventUtils.post(new VideoEventMessage(VideoEvent.SELECT_VIDEO_SUCCESS, data));

        Intent result = new Intent();
        result.putExtra(VideoContants.RESULT_KEY_FILE_PATH, mVideoPath);
        result.putExtra(VideoContants.RESULT_KEY_DURATION, duration);
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * 视频时长(毫秒), 读不出时为 0
     */
    private static long getDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // An absent or empty duration gives 0. A non-numeric value throws
            // NumberFormatException, a RuntimeException caught below, which also gives 0.
            return TextUtils.isEmpty(value) ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            MyLogger.e(TAG, "getDuration failed: " + e);
            return 0;
        } finally {
            // release is attempted on every path, and its own failure is swallowed so it cannot
            // replace the value already chosen.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPlayer != null) {
            mPlayer.resume();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPlayer != null) {
            mPlayer.stopPlay(true);
            // Clearing the field makes any later lifecycle callback skip the stopped player.
            mPlayer = null;
        }
    }
}
