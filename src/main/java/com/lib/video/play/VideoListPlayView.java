/*
 * Shows a paged, one-screen-per-item video list inside a pull-to-refresh layout, starting playback
 * on the page that settles and stopping it on the page being left. Data arrives through
 * refreshVideoData, addVideoDataList and addVideoData, which drop entries with an empty play URL.
 * When fewer than DEFAULT_PRELOAD_NUMBER items remain ahead of the page, the view asks the
 * OnRefreshDataListener for more, guarded by isLoadingData and isEnd. Callbacks from the shared
 * VideoPlayerManager reach this view as its play listener and are applied only when their player
 * is the current play view's player. setAdapter must come before any data call and before the
 * first page settles, and onDestroy releases the manager.
 */
package com.lib.video.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.R;
import com.lib.video.adapter.BaseQuickVideoListAdapter;
import com.lib.video.adapter.BaseVideoViewHolder;
import com.lib.video.model.BaseVideoSourceEntity;
import com.lib.video.model.IVideoSourceEntity;
import com.lib.video.play.listener.OnPlayListener;
import com.lib.video.play.listener.OnRefreshDataListener;
import com.lib.video.play.view.TCVideoPlayView;
import com.lib.video.view.videolist.PagerLayoutManager;
import com.lib.video.view.videolist.RecyclerViewEmptySupport;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tencent.rtmp.TXLiveConstants;

import java.util.Iterator;
import java.util.List;

/**
 * <p>Description: 视频播放<p>
 *
 */
public class VideoListPlayView extends FrameLayout implements OnPlayListener, View.OnClickListener {
    /**
     * TAG is static and already set when this instance field is built, so the value is the tag
     * followed by the suffix.
     */
    private final String TAG_VIEW_PAGER = TAG+"VIEW_PAGER";
    /**
     * A page from addVideoDataList with fewer entries than this marks the end of the data.
     */
    public static final int DEFAULT_PAGE_SIZE = 5;
    /**
     * Loading more is requested when count minus position is below this; with 10 items, page 6
     * gives 4 < 5 and triggers it.
     */
    private static final int DEFAULT_PRELOAD_NUMBER = 5;
    private static String TAG = "VideoListPlayView";
    private RecyclerView.RecycledViewPool mRecycledViewPool;
    private BaseQuickVideoListAdapter mVideoListAdapter;
    private boolean isPause = false;
    /**
     * Starts true, but nothing is paused until setOnBackground is called.
     */
    private boolean isOnBackground = true;
    /**
     * -1 means no icon was set; the value is handed to the play view on every startPlay.
     */
    private int mPlayIconRes = -1;
    /**
     * mCurrentPosition starts at 0. mLastStopPosition is -1 while no page is stopped, and
     * onPageRelease sets it so that selecting that same page again restarts it.
     */
    private int mCurrentPosition,mLastStopPosition=-1;
    private static final String CACHE_FILE_DIR = "cache_video";
    private RecyclerViewEmptySupport recycler;
    private SmartRefreshLayout smartRefreshLayout;
    private TCVideoPlayView videoPlayView;
    private OnRefreshDataListener onRefreshDataListener;
    private PagerLayoutManager pagerLayoutManager;
    /**
     * Set before each refresh or load-more request and cleared when data arrives, so only one
     * request is outstanding at a time.
     */
    private boolean isLoadingData;
    private boolean isEnd;

    public VideoListPlayView(Context context) {
        this(context, null);
    }
    public VideoListPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    private void init() {
        MyLogger.d(TAG,"init");
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching to this view returns this view, so the lookups below search the inflated
        // children.
        View view = inflater.inflate(R.layout.view_video_list, this, true);
        recycler = view.findViewById(R.id.recycler);
        smartRefreshLayout = view.findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Without a listener only a toast is shown, and isLoadingData is left unchanged.
                if(onRefreshDataListener!=null){
                    isLoadingData = true;
                    onRefreshDataListener.onRefresh();
                }else{
                    ToastUtils.showShort("请先设置刷新监听");
                }
            }
        });

        recycler.setHasFixedSize(true);
        mRecycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 50 recycled holders of view type 0, so paging back and forth can reuse them.
        mRecycledViewPool.setMaxRecycledViews(0, 50);
        recycler.setRecycledViewPool(mRecycledViewPool);

        pagerLayoutManager = new PagerLayoutManager(getContext());
        pagerLayoutManager.setItemPrefetchEnabled(true); //开启预缓存
        recycler.setEmptyView(view.findViewById(R.id.ll_empty_view));
        recycler.setLayoutManager(pagerLayoutManager);
        pagerLayoutManager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                MyLogger.e(TAG_VIEW_PAGER, "onInitComplete mCurrentPosition= " + mCurrentPosition);
                // Registers this view with the shared manager so its player callbacks reach the
                // OnPlayListener methods below.
                VideoPlayerManager.getInstance().setPlayListener(VideoListPlayView.this);

                int first = pagerLayoutManager.findFirstVisibleItemPosition();
                // -1 means nothing is visible yet, and the earlier mCurrentPosition is kept.
                if(first!=-1){
                    mCurrentPosition = first;
                }
                // The URL and play id go to the manager before playback starts on the same page.
                preparePlayData(mCurrentPosition);
                int count = mVideoListAdapter.getItemCount();
                // This uses first rather than mCurrentPosition; with 3 items and first 0, 3 - 0 <
                // 5 requests more at once.
                if(count-first<DEFAULT_PRELOAD_NUMBER&&!isLoadingData&&!isEnd){
                    isLoadingData = true;
                    loadMore();
                }
                startPlay(mCurrentPosition);
                // Playback restarted here, so no page counts as stopped.
                mLastStopPosition = -1;
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                MyLogger.e(TAG_VIEW_PAGER, "onPageRelease isNext:" + isNext);
                MyLogger.e(TAG_VIEW_PAGER, "onPageRelease position:" + position);
                MyLogger.e(TAG_VIEW_PAGER, "onPageRelease mCurrentPosition:" + mCurrentPosition);
                // Only releasing the playing page stops playback; it then shows the cover and
                // hides the icon on that page's holder, which is null if it is no longer laid out.
                if (mCurrentPosition == position) {
                    mLastStopPosition = position;
                    stopPlay();
                    BaseVideoViewHolder holder = (BaseVideoViewHolder)recycler.findViewHolderForLayoutPosition(position);
                    if(holder!=null)
                        if(holder.getVideoPlayView()!=null){
                            holder.getVideoPlayView().setCoverViewVisibility(true);
                            holder.getVideoPlayView().setPlayIconVisibility(false);
                        }
                }
            }

            @Override
            public void onPageSelected( int position,boolean isBottom) {
                MyLogger.e(TAG_VIEW_PAGER, "onPageSelected isBottom:" + isBottom);
                MyLogger.e(TAG_VIEW_PAGER, "onPageSelected position:" + position);
                MyLogger.e(TAG_VIEW_PAGER, "onPageSelected mCurrentPosition:" + mCurrentPosition);
                // Skips a page that is reselected without having been released. If page 3 is
                // released and settles back on 3, mLastStopPosition is 3 and playback restarts.
                if (mCurrentPosition == position&&mLastStopPosition!=position) return;


                int count = mVideoListAdapter.getItemCount();
                if(count-position<DEFAULT_PRELOAD_NUMBER&&!isLoadingData&&!isEnd){
                    isLoadingData = true;
                    loadMore();
                }
                // On the last item with no more data, a toast says this is the final video.
                if(count == position + 1){
                    if(isEnd){
                        Toast.makeText(getContext(),"这是最后一条视频了",Toast.LENGTH_SHORT).show();
                    }
                }

                // startPlay runs before mCurrentPosition changes, so the new position is recorded
                // only after playback was started on it.
                startPlay(position);
                mCurrentPosition = position;
            }



        });
        ((SimpleItemAnimator) recycler.getItemAnimator()).setSupportsChangeAnimations(false);
        recycler.setRecyclerListener(new RecyclerView.RecyclerListener() {
            @Override
            public void onViewRecycled(RecyclerView.ViewHolder holder) {
            }
        });



    }

    private void loadMore() {
        // Forwards the request only when both the listener and the refresh layout exist.
        if(this.onRefreshDataListener!=null&&smartRefreshLayout!=null){
            this.onRefreshDataListener.onLoadMore();
        }
    }

    public void setPlayIcon(int res){
        mPlayIconRes = res;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Out-of-range positions are ignored. The manager gets the entity's play URL and play id,
     * while startPlay passes getVideoId.
     */
    private void preparePlayData(int position) {
        MyLogger.d(TAG,"preparePlayData position:"+position);
        if(position<0||position>=mVideoListAdapter.getItemCount())return;
        IVideoSourceEntity sourceEntity = (IVideoSourceEntity) mVideoListAdapter.getData().get(position);
        if(null !=sourceEntity){
            VideoPlayerManager.getInstance().setPreparedPlayer(sourceEntity.getVideoPlayUrl(),sourceEntity.getVideoPlayId());
        }
    }

    /**
     * Requires an adapter and a laid-out holder at this layout position, and throws if the holder
     * has no play view. It then records that view as videoPlayView, routes its clicks to onClick
     * and starts it with the entity's URL and id.
     */
    private void startPlay(int position) {
        MyLogger.d(TAG, "startPlay position:" + position);

        if(mVideoListAdapter==null) throw new NullPointerException("请先设置adapter");
        List<IVideoSourceEntity> items = mVideoListAdapter.getData();
        if(position<0||position>=items.size())return;
        BaseVideoSourceEntity sourceEntity =(BaseVideoSourceEntity) items.get(position);

        isPause = false;
        BaseVideoViewHolder curViewHolder = (BaseVideoViewHolder) recycler.findViewHolderForLayoutPosition(position);
        videoPlayView = curViewHolder.getVideoPlayView();
        if(null ==videoPlayView) throw new NullPointerException("videoPlayView is null by position:"+position);
        videoPlayView.setPlayIcon(mPlayIconRes);
        videoPlayView.setPlayIconVisibility(false);
        videoPlayView.setOnClickListener(this);
        MyLogger.d(TAG,"sourceEntity.getVideoId():"+sourceEntity.getVideoId());
        videoPlayView.startPlay(sourceEntity.getVideoPlayUrl(),sourceEntity.getVideoId());
    }

    public void setAdapter(BaseQuickVideoListAdapter adapter) {
        this.mVideoListAdapter = adapter;
        recycler.setAdapter(mVideoListAdapter);
    }

    /**
     * 必须先设置adapter
     */
    public void refreshVideoData(List<? extends IVideoSourceEntity> list){
        if(mVideoListAdapter==null) throw new NullPointerException("");
        clearNotShowVideo(list);
        if(smartRefreshLayout!=null)smartRefreshLayout.finishRefresh(true);
        isEnd = false;
        isLoadingData = false;
        mVideoListAdapter.setNewData(list);
    }

    /**
     * 必须先设置adapter
     */
    public void addVideoDataList(List<? extends IVideoSourceEntity> list) {
        if(mVideoListAdapter==null) throw new NullPointerException("adapter is null");
        // CollectionUtils.size counts a null list as 0.
        int pageSize = CollectionUtils.size(list);
        clearNotShowVideo(list);
        isLoadingData = false;
        // The count is taken before empty-URL entries are removed. For example, a page of 5 with
        // one empty URL still counts 5, so the end is not marked.
        if(pageSize<DEFAULT_PAGE_SIZE){
            isEnd = true;
        }else{
            isEnd = false;
        }
        // Finishes the load-more footer after a 500 ms delay as a success, and tells it whether
        // there is no more data.
        if(smartRefreshLayout !=null)smartRefreshLayout.finishLoadMore(500,true,isEnd);
        mVideoListAdapter.addData(list);
    }

    /**
     * The footer is finished and the loading flag cleared even when the entity is skipped for an
     * empty URL; isEnd is left as it was.
     */
    public void addVideoData(IVideoSourceEntity entity) {
        if(mVideoListAdapter==null) throw  new NullPointerException("");
        if(smartRefreshLayout!=null)smartRefreshLayout.finishLoadMore(true);
        isLoadingData = false;
        if(TextUtils.isEmpty(entity.getVideoPlayUrl()))return;
        mVideoListAdapter.addData(entity);
    }



    /**
     * 移除视频地址为空的视频
     */
    private void clearNotShowVideo(List<? extends IVideoSourceEntity> list){
        // Removing through the iterator avoids a ConcurrentModificationException, so the list must
        // be mutable.
        Iterator<? extends IVideoSourceEntity> iterator = list.iterator();
        while (iterator.hasNext()){
            IVideoSourceEntity entity = iterator.next();
            if(TextUtils.isEmpty(entity.getVideoPlayUrl())){
                iterator.remove();
            }
        }
    }

    public void setOnRefreshDataListener(OnRefreshDataListener onRefreshDataListener) {
        this.onRefreshDataListener = onRefreshDataListener;
    }


    /**
     * Destroys only the last started play view. The pool is nulled, so a second call skips it, and
     * the shared manager is released.
     */
    public void onDestroy() {
        if(videoPlayView!=null)videoPlayView.onDestroy();

        if (mRecycledViewPool != null) {
            mRecycledViewPool.clear();
            mRecycledViewPool = null;
        }
        VideoPlayerManager.getInstance().release();
    }

    /**
     * Acts on the last started play view and keeps the reference.
     */
    private void stopPlay(){
        if(videoPlayView!=null) videoPlayView.onStop();
    }

    private void pausePlay(){
        // The flag is set before the null check, so onPauseClick toggles consistently even before
        // any play view exists.
        isPause = true;
        if(videoPlayView==null) return;
        videoPlayView.onPause();
    }

    private void resumePlay(){
        isPause = false;
        if(videoPlayView==null) return;
        videoPlayView.onResume();
    }

    /**
     * Going to the background pauses playback and returning resumes it, with the same flag that
     * onPauseClick toggles.
     */
    public void setOnBackground(boolean onBackground) {
        isOnBackground = onBackground;
        if(isOnBackground){
            pausePlay();
        }else{
            resumePlay();
        }
    }

    public void onPauseClick(){
        if(isPause){
            resumePlay();
        }else{
            pausePlay();
        }
    }

    /**
     * When the last item of two or more is removed, the list first scrolls to the previous one.
     * With 4 items at position 3, it scrolls to 2, then removes 3.
     */
    public void removeCurrentPlayVideo() {
        stopPlay();
        int curPosition = mCurrentPosition;
        int dataCount = mVideoListAdapter.getData().size();
        if(curPosition==dataCount-1&&dataCount>=2){
            recycler.scrollToPosition(curPosition-1);
        }
        mVideoListAdapter.remove(curPosition);
    }

    @Override
    public void onClick(View v) {
        // startPlay makes this view the click listener of the current play view, so a click on it
        // toggles pause.
        if (v.getId() == videoPlayView.getId()) {
            onPauseClick();
        }
    }

    /**
     * Compares player objects by reference, and returns false when either side or the model's
     * player is null.
     */
    private boolean isEqual(PlayerModel playerModel){
        if(videoPlayView==null||playerModel==null ||playerModel.getPlayer()==null){
            return false;
        }
        boolean  isEqual =  videoPlayView.getVodPlayer() == playerModel.getPlayer();
        if(isEqual){
            MyLogger.d(TAG,"isEqual videoId:"+playerModel.getVideoId());
        }
        return isEqual;
    }

    @Override
    public void onHideCoverView(PlayerModel playerModel) {
        MyLogger.d(TAG,"onHideCoverView videoId:"+playerModel.getVideoId());
        MyLogger.d(TAG,"onHideCoverView isPlaying:"+playerModel.getPlayer().isPlaying());
        // A callback from a player other than the current play view's does not touch the UI.
        if(!isEqual(playerModel)) return;
        if(videoPlayView!=null){
            videoPlayView.setPlayIconVisibility(false);
            videoPlayView.setCoverViewVisibility(false);
        }
    }

    @Override
    public void onChangeResolution(PlayerModel playerModel, int width, int height) {
        MyLogger.d(TAG,"onChangeResolution videoId:"+playerModel.getVideoId());
        MyLogger.d(TAG,"onChangeResolution width:"+width);
        MyLogger.d(TAG,"onChangeResolution height:"+height);

    }

    @Override
    public void onPrepared(PlayerModel playerModel, int width, int height) {
        // 720x1280 gives 0.5625, below 0.6, so the video fills the screen; 1280x720 gives 1.78 and
        // keeps its resolution.
        float aspectRatio = (float) width / (float) height;
        MyLogger.d(TAG,"onPrepared videoId:"+playerModel.getVideoId());
        MyLogger.d(TAG,"onPrepared videoWidth:"+width);
        MyLogger.d(TAG,"onPrepared videoHeight:"+height);
        MyLogger.d(TAG, "onPrepared,aspectRatio = " + aspectRatio);
        MyLogger.d(TAG,"onPrepared isPlaying:"+playerModel.getPlayer().isPlaying());
        if(!isEqual(playerModel)) return;
        if(videoPlayView!=null){
            if (aspectRatio < 0.6) {
                videoPlayView.getVodPlayer().setRenderMode(TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN);
            } else {
                videoPlayView.getVodPlayer().setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
            }
            // Playback restarts from 0 with autoplay on, and resume starts it.
            playerModel.getPlayer().setStartTime(0);
            playerModel.getPlayer().setAutoPlay(true);
            playerModel.getPlayer().resume();
        }

    }

    @Override
    public void onStartPlay(PlayerModel playerModel) {
        MyLogger.d(TAG, "onStartPlay videoId:"+playerModel.getVideoId() );
        MyLogger.d(TAG, "onStartPlay isPlaying:"+playerModel.getPlayer().isPlaying() );

        // Only logs; the equality check has no effect here.
        if(!isEqual(playerModel)) return;
    }

    @Override
    public void onPlayProgress(PlayerModel playerModel,int playProgress, int loadProgress,int duration) {
        MyLogger.d(TAG,"onPlayProgress videoId:"+playerModel.getVideoId());
        MyLogger.d(TAG,"onPlayProgress,playProgress:"+playProgress);
        MyLogger.d(TAG,"onPlayProgress,loadProgress:"+loadProgress);
        MyLogger.d(TAG,"onPlayProgress,duration:"+duration);
        if(!isEqual(playerModel)) return;
        if(videoPlayView==null)return;
        // Progress is not applied while the user drags the seek bar, so the thumb is not moved
        // under the finger.
        if(videoPlayView.isStartSeek())return;
        videoPlayView.setSeekBarValue(playProgress, loadProgress,duration);
    }



    @Override
    public void onPlayEnd(PlayerModel playerModel) {
        MyLogger.d(TAG, "onPlayEnd videoId:" + playerModel.getVideoId());
        // Only logs; nothing follows the equality check.
        if (!isEqual(playerModel)) return;
    }

    @Override
    public void onPlayNetDisconnect(PlayerModel playerModel) {
        MyLogger.d(TAG, "onPlayNetDisconnect videoId:" + playerModel.getVideoId());
        // Stops the current play view without the player check that the other callbacks use.
        if(videoPlayView!=null)videoPlayView.onStop();
    }






}
