/*
 * Combines a VideoListPlayView and a thin LoadingView strip in one FrameLayout that a host screen
 * drives. The constructor builds the list first, with a VideoAdapter that starts with no data, and
 * then lays the loading strip over its bottom edge. Data arrives through refreshVideoList,
 * addMoreData or addVideo. refreshVideoList and addMoreData cancel the loading strip, and so do
 * loadFailure and onStop. onResume and onPause pass the foreground or background state on to the
 * list.
 */
package com.privoza.tlt.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ConvertUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.model.IVideoSourceEntity;
import com.lib.video.play.VideoListPlayView;
import com.lib.video.play.listener.OnRefreshDataListener;
import com.lib.video.play.view.LoadingView;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.video.adapter.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

public class VideoPlayView extends FrameLayout {

    public static final String TAG = "VideoPlayView";

    private Context mContext;

    private VideoListPlayView videoListPlayView;

    private VideoAdapter mVideoAdapter;


    private LoadingView mLoadingView;

    public VideoPlayView(Context context) {
        this(context, null);
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Order matters here: FrameLayout draws children in the order they are added, so the
        // loading strip, added second, sits above the video list.
        initPlayListView();
        initLoadingView();
    }

    private void initPlayListView() {
        videoListPlayView = new VideoListPlayView(mContext);
        mVideoAdapter = new VideoAdapter(0, null);
        videoListPlayView.setAdapter(mVideoAdapter);
        addSubView(videoListPlayView);
        videoListPlayView.setPlayIcon(R.mipmap.video_play);
    }

    private void initLoadingView() {
        mLoadingView = new LoadingView(mContext);
        // The height is 5 raw pixels, not dp, while the bottom margin of 4 is converted from dp.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 5);
        layoutParams.setMargins(0, 0, 0, ConvertUtils.dp2px(4));
        layoutParams.gravity = Gravity.BOTTOM;
        addView(mLoadingView, layoutParams);
    }


    private void addSubView(View subView) {
        addView(subView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }


    public void addVideo(ForumItemModel itemModel) {
        videoListPlayView.addVideoData(itemModel);
    }

    public void onResume() {
        videoListPlayView.setOnBackground(false);
    }

    public void onStop() {
        mLoadingView.cancle();
    }

    public void onPause() {
        videoListPlayView.setOnBackground(true);
    }

    public void loadFailure() {
        mLoadingView.cancle();
    }

    public void refreshVideoList(List<? extends IVideoSourceEntity> videoSourceEntities) {
        MyLogger.d(TAG, "refreshVideoList:" + videoSourceEntities.size());
        // The wildcard-typed list is copied into a List<IVideoSourceEntity> before it is passed to
        // refreshVideoData, whereas addMoreData passes its list on directly.
        List<IVideoSourceEntity> iVideoSourceEntities = new ArrayList<>();
        iVideoSourceEntities.addAll(videoSourceEntities);
        videoListPlayView.refreshVideoData(iVideoSourceEntities);
        mLoadingView.cancle();
    }

    public void removeVideo(int position) {
        videoListPlayView.removeCurrentPlayVideo();
    }

    public void addMoreData(List<? extends IVideoSourceEntity> datas) {
        MyLogger.d(TAG, "addMoreData list:" + datas.size());
        videoListPlayView.addVideoDataList(datas);
        mLoadingView.cancle();
    }

    public void setOnRefreshDataListener(OnRefreshDataListener refreshDataListener) {
        // A null listener is ignored, so any listener already set stays in place.
        if (null != refreshDataListener) {
            videoListPlayView.setOnRefreshDataListener(refreshDataListener);
        }
    }

    public List<ForumItemModel> getData() {
        if (mVideoAdapter != null) {
            return mVideoAdapter.getData();
        }
        return new ArrayList<>();
    }

    public void refreshViewState(int isFollow) {
        if (mVideoAdapter != null) {
            int currentPosition = getCurrentPosition();
            // -1 means the list has no current item, so there is no row to update.
            if (currentPosition == -1) {
                return;
            }
            ForumItemModel itemModel = mVideoAdapter.getData().get(currentPosition);
            if (itemModel != null) {
                itemModel.setFollow(isFollow);
                // Notifying the row makes the adapter bind it again, and there a follow value of 2
                // hides the follow button.
                mVideoAdapter.notifyItemChanged(currentPosition);
            }
        }

    }

    public int getCurrentPosition() {
        return videoListPlayView.getCurrentPosition();
    }

    /**
     * This clears the list reference that the other methods use without a null check, so it must
     * be the last call made on this view.
     */
    public void onDestroy() {
        if (null != videoListPlayView) {
            videoListPlayView.onDestroy();
            videoListPlayView = null;
        }
        if (null != mContext) {
            mContext = null;
        }
    }
}
