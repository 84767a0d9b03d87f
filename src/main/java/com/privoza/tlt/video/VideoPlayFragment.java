/*
 * Plays a swipeable list of forum videos. initView takes the opening item from the fragment
 * arguments, adds it to VideoPlayView and registers this fragment for refresh and load-more. Both
 * fetch pages of video articles (10 per page, isVideo 1): a refresh replaces the list and re-adds
 * the opening item, while a load-more appends. mNextRequestPage and isRefresh are shared between
 * the request methods and the asynchronous success callback. Event-bus messages trigger a refresh
 * after login, update the follow state, or delete the current article.
 */
package com.privoza.tlt.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.lib.utils.events.BaseEventEntity;
import com.lib.utils.logger.MyLogger;
import com.lib.video.play.listener.OnRefreshDataListener;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.event.LoginEvent;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.dialog.CustomerBottomSheetDialogManager;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 视频播放Fragment
 */
public class VideoPlayFragment extends BaseFragment implements OnRefreshDataListener {


    @BindView(R.id.play_view)
    VideoPlayView videoPlayView;
    @BindView(R.id.iv_empty_view_back)
    ImageView mEmptyViewBack;
    @BindView(R.id.fl_video_empty_back)
    FrameLayout flVideoEmptyBack;
    @BindView(R.id.fl_video_title_bar)
    FrameLayout flVideoTitleBar;

    /**
     * Page number for the next load-more. onRefresh resets it to 1, and it advances after each page
     * is shown (a refresh's page 1 or an appended page).
     */
    private int mNextRequestPage = 1;
    /**
     * Set by onRefresh and read in success to choose between replacing and appending the list; it
     * is cleared once a replace is done.
     */
    private boolean isRefresh = false;
    private ForumItemModel itemModel = null;


    /**
     * The item is stored as Serializable under "forumItem", the key initView reads back.
     */
    public static VideoPlayFragment newInstance(ForumItemModel itemModel) {
        Bundle args = new Bundle();
        args.putSerializable("forumItem", itemModel);
        VideoPlayFragment fragment = new VideoPlayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_video_play;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        //初始化 界面显示
        initView();
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }


    /**
     * A missing item or an empty play URL shows a warning and pops the fragment, returning before
     * the listener is set. A null bundle skips adding a video but still sets the listener.
     */
    private void initView() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            itemModel = (ForumItemModel) bundle.getSerializable("forumItem");
            MyLogger.d(TAG, "initView itemModel: " + JSON.toJSONString(itemModel));
            if (itemModel == null || TextUtils.isEmpty(itemModel.getVideoPlayUrl())) {
                ToastUtil.warning(getContext(), getString(R.string.video_play_url_is_not_exit));
                pop();
                return;
            }
            videoPlayView.addVideo(itemModel);
        }
        videoPlayView.setOnRefreshDataListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayView != null) {
            videoPlayView.onPause();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (videoPlayView != null) {
            videoPlayView.onResume();
        }
    }


    private void getData() {
        Map<String, String> params = new HashMap<>();
        // The page number is read when the request is built, so it must be set before getData is
        // called.
        params.put("currentPage", "" + mNextRequestPage);
        params.put("pageSize", "10");
        params.put("isVideo", "1");

        OkHttpUtils
                .get()
                .url(Config.URL_ARTICLE_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<ArrayList<ForumItemModel>>(getContext(), new RequestListener() {
                    @Override
                    public void onReRequestData() {

                        getData();
                    }
                }, new TypeReference<ArrayList<ForumItemModel>>() {
                }.getType()) {

                    @Override
                    public void success(ArrayList<ForumItemModel> infos) {
                        // A null list is ignored and the page number is left unchanged.
                        if (infos != null ) {
                            MyLogger.d(TAG, "success: " + JSON.toJSONString(infos));
                            if (isRefresh) {
                                if (videoPlayView != null) {
                                    videoPlayView.refreshVideoList(infos);
                                    // After the list is replaced, initView adds the argument item
                                    // again through addVideo and sets the listener again.
                                    initView();
                                    isRefresh = false;
                                    // Example: onRefresh requests page 1 and success moves the
                                    // counter to 2, so the next load-more asks for page 2 and then
                                    // moves it to 3.
                                    mNextRequestPage++;
                                }
                            } else {
                                // If the view is gone, the page is dropped and the counter is not
                                // advanced, so the same page is requested again later.
                                if (videoPlayView != null) {
                                    videoPlayView.addMoreData(infos);
                                    mNextRequestPage++;
                                }
                            }
                            if (videoPlayView != null) {
                                checkTitleBar();
                            }
                        }

                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);


                    }

                });


    }


    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        MyLogger.d(TAG, "onRefresh");
        isRefresh = true;
        // Reset before getData, so the refresh request asks for page 1.
        mNextRequestPage = 1;
        getData();

    }


    @Override
    public void onLoadMore() {
        // Cleared so that the response is appended rather than replacing the list.
        isRefresh = false;
        getData();
    }

    /**
     * 注册事件
     *
     * @param event 事件通知
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshViewInVideo(BaseEventEntity event) {
        Log.d(TAG, "refreshViewInVideo: " + event.getKey());
        /*登录成功后刷新*/
        if (event.getKey().equals(LoginEvent.LOGIN_SUCCEED.name())) {
            onRefresh();
        }

          /*关注状态变化*/
        if (event instanceof ForumEventMessage) {
            if (event.getKey() == ForumEvent.CHECK_FOLLOW) {
                // The follow status is read as an integer from the event's JSON data under the
                // FOLLOW_STATUS name.
                int followStatus = ((JSONObject) event.getData()).getInteger(PostTag.FOLLOW_STATUS.name());
                videoPlayView.refreshViewState(followStatus);
            }


            /*删除文章*/
            if (event.getKey() == ForumEvent.DELETE) {
                JSONObject jsonObject = (JSONObject) event.getData();
                int articleId = jsonObject.getInteger(PostTag.ARTICLE_ID.name());
                int position = jsonObject.getInteger(PostTag.ARTICLE_POSITION.name());
                Log.d(TAG, "refreshViewInVideo delete position: " + position);
                // The delete runs only when the event is for a video and its article id matches
                // the item at the player's current position.
                if (jsonObject.getBoolean(PostTag.IS_VIDEO.name()) && articleId == videoPlayView.getData().get(videoPlayView.getCurrentPosition()).getId()) {
                    // The article removed is the player's current item, when it is the event's
                    // article. The position is only logged.
                    delArticle((ForumItemModel) videoPlayView.getData().get(videoPlayView.getCurrentPosition()));
                }
            }

        }
    }


    /**
     * An empty list shows the empty-state back button and hides the title bar; otherwise the
     * reverse.
     */
    private void checkTitleBar() {
        if (videoPlayView.getData().size() == 0) {
            flVideoEmptyBack.setVisibility(View.VISIBLE);
            flVideoTitleBar.setVisibility(View.GONE);
        } else {
            flVideoEmptyBack.setVisibility(View.GONE);
            flVideoTitleBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        // The player is released before the superclass tears down the view, and every bottom-sheet
        // dialog held by the manager is cleared.
        if (videoPlayView != null) {
            videoPlayView.onDestroy();
        }
        CustomerBottomSheetDialogManager.getInstance().clearAll();
        super.onDestroyView();

    }


    @OnClick({R.id.iv_back, R.id.iv_more, R.id.iv_empty_view_back})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
            case R.id.iv_empty_view_back:
                // The player is paused before the host activity is finished.
                onPause();
                getSupportDelegate().getActivity().finish();
                break;
            case R.id.iv_more:
                // The share dialog gets the current item and its position.
                ForumItemModel itemModel = (ForumItemModel) videoPlayView.getData().get(videoPlayView.getCurrentPosition());
                DialogUtil.showCustomerShareDialog(getActivity(), itemModel, videoPlayView.getCurrentPosition(), null);
                break;
            default:
                break;
        }


    }

    /**
     * Shows a loading indicator and posts the article id. On success it removes the item at the
     * player's current position as read when the response arrives, then updates the empty state. A
     * re-request repeats the whole call, loading indicator included, with the same item.
     */
    private void delArticle(final ForumItemModel forumItemModel) {
        //显示加载
        TltLoaderManager.showLoading(getContext(), getString(R.string.deleting));
        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + forumItemModel.getId());

        OkHttpUtils
                .post()
                .url(Config.URL_DELETE_ARTICLE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        delArticle(forumItemModel);

                    }
                }) {

                    @Override
                    public void success(Object data) {
                        ToastUtil.success(VideoPlayFragment.this.getContext(), getString(R.string.delete_success));
                        videoPlayView.removeVideo(videoPlayView.getCurrentPosition());
                        checkTitleBar();
                    }


                });


    }


}
