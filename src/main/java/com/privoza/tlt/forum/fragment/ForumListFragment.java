/*
 * Shows a paged, two-column staggered grid of forum posts, loaded by label, by author or by search
 * keyword. newInstance packs the arguments, onBindView unpacks them, and onLazyInitView wires
 * pull-to-refresh and load-more, builds the grid and starts a refresh. Both refresh paths call
 * initData, which reads mNextRequestPage as shared paging state to choose between replacing and
 * appending. Taps are checked against the post's review status and open either the article detail
 * or the video player. EventBus events remove a deleted post or reload the list.
 */
package com.privoza.tlt.forum.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.StaggeredGridLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ConvertUtils;
import com.lib.utils.events.BaseEventEntity;
import com.lib.utils.logger.MyLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.LoginEvent;
import com.privoza.tlt.forum.ForumConfig;
import com.privoza.tlt.forum.activity.DetailActivity;
import com.privoza.tlt.forum.adapter.ForumItemDelegateAdapter;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.forum.model.ForumLoadType;
import com.privoza.tlt.listener.adapter.AdapterItemListener;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.video.VideoContainerActivity;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumListFragment extends BaseFragment {


  /**
   * Compared with ForumItemModel.getCheckStatus in checkCanStart: under review, approved and
   * rejected.
   */
  public static final int FORUM_STATUS_CHECKING = 1;
  public static final int FORUM_STATUS_SUCCESS = 2;
  public static final int FORUM_STATUS_CHECK_NOT_SUCCESS = 3;

  @BindView(R.id.refresh_layout_forum_list)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.recycler_forum)
  RecyclerView recyclerView;
  private DelegateAdapter delegateAdapter;
  private ForumItemDelegateAdapter forumItemAdapter;

  /**
   * 获取帖子的标签id
   */
  private int mLabelId;
  /**
   * One-based page for the next request: onRefresh and search reset it to 1, onLoadMore increments
   * it first, and success replaces the list only when it is 1.
   */
  private int mNextRequestPage = 1;
  private ForumLoadType mLoadType;
  /**
   * -1 means no author filter; any other value switches initData to the user-centre endpoint.
   */
  private long mAuthorId = -1;
  /**
   * Shared by the adapter and the recycled-view pool, so the pool limit applies to post cards.
   */
  public final int VIEW_TYPE_STAGGERED_GRID_LAYOUT = 1001;
  private String mSearchKey;
  /**
   * True only for instances from newInstance(String); it lets initData run without a label id.
   */
  private boolean showSearchResult =false;
  private boolean canRefresh = true;


  /**
   * Defaults for a bare construction; onBindView overwrites them from the arguments Bundle.
   */
  public ForumListFragment() {
    mLabelId = -1;
    mLoadType = ForumLoadType.ALL;
  }

  /**
   * 创建一个列表
   *
   * @param labelId  标签id
   * @param loadType 帖子的加载类型：视频/全部/视频
   */
  public static ForumListFragment newInstance(int labelId, ForumLoadType loadType,
      boolean canRefresh) {
    // An author id of -1 means no author filter in initData.
    return newInstance(labelId, loadType, -1, canRefresh);
  }

  /**
   * 创建一个列表
   *
   * @param labelId  标签id
   * @param loadType 帖子的加载类型：视频/全部/视频
   * @param authorId 作者Id
   */
  public static ForumListFragment newInstance(int labelId, ForumLoadType loadType, long authorId) {
    // Author lists always allow pull-to-refresh.
    return newInstance(labelId, loadType, authorId, true);
  }

  /**
   * 创建一个列表
   *
   * @param labelId  标签id
   * @param loadType 帖子的加载类型：视频/全部/视频
   * @param authorId 作者Id
   */
  public static ForumListFragment newInstance(int labelId, ForumLoadType loadType, long authorId,
      boolean canRefresh) {
    ForumListFragment fragment = new ForumListFragment();
    Bundle bundle = new Bundle();
    bundle.putInt("key_label_id", labelId);
    bundle.putSerializable("key_load_type", loadType);
    // The author id is stored under the ARTICLE_ID tag name, and onBindView reads the same key, so
    // both sides must change together.
    bundle.putLong(PostTag.ARTICLE_ID.name(), authorId);
    bundle.putBoolean("key_can_refresh", canRefresh);
    fragment.setArguments(bundle);
    return fragment;
  }


  /**
   * 创建一个显示搜索结果的列表
   *
   * @param searchKey 搜索关键字
   */
  public static ForumListFragment newInstance(String searchKey) {
    ForumListFragment fragment = new ForumListFragment();
    Bundle bundle = new Bundle();
    bundle.putString(PostTag.SEARCH_KEY.name(), searchKey);
    // Search instances store no label id or load type, so onBindView reads mLabelId as 0 and
    // mLoadType as null; the request then carries labelId=0 and no isVideo filter.
    bundle.putBoolean(PostTag.SHOW_SEARCH_RESULT.name(), true);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public Object setLayout() {
    return R.layout.fragment_forum_list;
  }

  @Override
  public void onBindView(Bundle savedInstanceState) {
    Bundle arguments = getArguments();
    // Requires arguments from one of the newInstance factories; with the bare constructor
    // getArguments returns null here.
    mLabelId = arguments.getInt("key_label_id");
    mLoadType = (ForumLoadType) arguments.getSerializable("key_load_type");
    // The -1 default keeps search instances, which store no author id, out of the user-centre
    // branch.
    mAuthorId = arguments.getLong(PostTag.ARTICLE_ID.name(), -1);
    mSearchKey = arguments.getString(PostTag.SEARCH_KEY.name());
    showSearchResult = arguments.getBoolean(PostTag.SHOW_SEARCH_RESULT.name());
    // Defaults to true when the key is absent, as it is for search instances.
    canRefresh = arguments.getBoolean("key_can_refresh", true);
  }

  @Override
  public void onLazyInitView(Bundle savedInstanceState) {
    super.onLazyInitView(savedInstanceState);
    MyLogger.d(TAG, "onLazy  InitView mLabelId: " + mLabelId);
    init();
  }

  private void init() {
    mRefreshLayout.setEnableAutoLoadMore(true);
    mRefreshLayout.autoRefresh();
    mRefreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
      @Override
      public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before initData reads it to build the request.
        mNextRequestPage++;
        initData();
      }

      @Override
      public void onRefresh(RefreshLayout refreshLayout) {
        mNextRequestPage = 1;
        initData();
      }
    });
    initView();
  }


  /**
   * 请求圈子的数据
   */
  private void initData() {
    // A label id or search mode is required, and search mode needs a non-empty key; each failure
    // shows an error toast and sends no request.
    if (mLabelId == -1 && !showSearchResult) {
      ToastUtil.error(getActivity(), "请先设置labelId");
      return;
    }
    if (showSearchResult && TextUtils.isEmpty(mSearchKey)) {
      ToastUtil.error(getActivity(), "请先设置mSearchKey");
      return;
    }
    Map<String, String> map = new HashMap<>();
    // Paging values go as strings, so after two load-mores currentPage is "3".
    map.put("currentPage", mNextRequestPage + "");
    map.put("pageSize", "" + ForumConfig.PAGE_SIZE);
    if (mLabelId != -1) {
      map.put("labelId", mLabelId + "");
    }
    // ALL, or a null type, sends no isVideo, so both videos and articles come back.
    if (mLoadType == ForumLoadType.VIDEO) {
      map.put("isVideo", "1");
    } else if (mLoadType == ForumLoadType.ARTICLE) {
      map.put("isVideo", "0");
    }

    // Later checks overwrite reqUrl, so a keyword picks the search endpoint over the user-centre
    // one, which beats the default list; userid is still sent alongside a keyword.
    String reqUrl = Config.URL_ARTICLE_LIST;
    if (mAuthorId != -1) {
      map.put("userid", mAuthorId + "");
      reqUrl = Config.URL_ARTICLE_LIST_FOR_USER_CENTER;

    }

    if (!TextUtils.isEmpty(mSearchKey)) {
      map.put("keyword", mSearchKey);
      reqUrl = Config.URL_CIRCLE_SEARCH_RESULT;
    }

    GetBuilder builder = OkHttpUtils
        .get()
        .url(reqUrl);
    // The access-token header is added only when logged in, so anonymous users call the endpoint
    // without it.
    if (CommonUtil.getIsLogin(getContext())) {
      builder.headers(TokenHandle.getAccessTokenHeader());

    }
    // The params are passed through SignUtils.getSignMapParams before sending, and the
    // TypeReference gives the callback the generic list type to parse into.
    builder
        .params(SignUtils.getSignMapParams(map))
        .build()
        .execute(new CustomerCallback<ArrayList<ForumItemModel>>(new RequestListener() {
          @Override
          public void onReRequestData() {
            // A retry repeats the same page because mNextRequestPage is unchanged.
            initData();
          }
        }, new TypeReference<ArrayList<ForumItemModel>>() {

        }.getType()) {
          @Override
          public void success(ArrayList<ForumItemModel> response) {
            if (response == null) {
              return;
            }
            mViewStateListener.showSuccess();
            boolean noMoreData;
            // A short page marks the end: with PAGE_SIZE 10, 7 items set noMoreData, while exactly
            // 10 keeps load-more on and the next page may come back empty.
            if (response.size() < ForumConfig.PAGE_SIZE) {
              noMoreData = true;
            } else {
              noMoreData = false;
            }

            // Page 1 replaces the list and ends the refresh; later pages append.
            if (mNextRequestPage == 1) {
              if (mRefreshLayout != null) {
                mRefreshLayout.finishRefresh(200, true, noMoreData);
              }
              forumItemAdapter.setData(response);

              // An empty first page still clears the adapter through setData before switching to
              // the empty state.
              if (response.isEmpty() || response.size() <= 0) {
                mViewStateListener.showEmpty();
              }
              // Pull-to-refresh is enabled or disabled by the canRefresh argument only after the
              // first page arrives.
              mRefreshLayout.setEnableRefresh(canRefresh);
            } else if (forumItemAdapter != null && response != null) {
              // The append is posted 500 ms later on the refresh layout's view, and finishLoadMore
              // runs inside the same runnable, so the footer stays until the items are in.
              mRefreshLayout.getLayout().postDelayed(new Runnable() {
                @Override
                public void run() {
                  forumItemAdapter.addData(response);
                  mRefreshLayout.finishLoadMore();
                  if (noMoreData) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                  }
                }
              }, 500);

            }
          }

          @Override
          public void onError(Call call, Exception e, int id) {
            super.onError(call, e, id);
            if (mRefreshLayout != null) {
              // A refresh or a load-more may be in flight, so both are finished as failed.
              mRefreshLayout.finishRefresh(false);
              mRefreshLayout.finishLoadMore(false);
            }
            // The reload state leads to onReload, which refreshes again from page 1.
            mViewStateListener.showEmptyWithReload();
          }
        });

  }

  private void initView() {
    RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
    // Up to 100 recycled cards of the post view type are pooled, so scrolling back and forth
    // reuses views instead of inflating new ones.
    recycledViewPool.setMaxRecycledViews(VIEW_TYPE_STAGGERED_GRID_LAYOUT, 100);
    recyclerView.setRecycledViewPool(recycledViewPool);

    final VirtualLayoutManager layoutManager = new VirtualLayoutManager(getActivity());
    recyclerView.setLayoutManager(layoutManager);

    StaggeredGridLayoutHelper staggeredGridLayoutHelper = new StaggeredGridLayoutHelper();
    // Two lanes, with 5 dp gaps both across and down.
    staggeredGridLayoutHelper.setLane(2);
    staggeredGridLayoutHelper.setHGap(ConvertUtils.dp2px(5));
    staggeredGridLayoutHelper.setVGap(ConvertUtils.dp2px(5));

    forumItemAdapter = new ForumItemDelegateAdapter(getContext(), staggeredGridLayoutHelper,
        VIEW_TYPE_STAGGERED_GRID_LAYOUT, null, new AdapterItemListener() {
      @Override
      public void onItemClickListener(RecyclerView.Adapter adapter, int position) {
        if(forumItemAdapter != null){
          // Reads the adapter's list at tap time, so the position matches the rows after appends
          // and removals.
          itemClick(forumItemAdapter.getData(), position);
        }
      }
    });

    // The delegate adapter is created once and reused if init runs again.
    if (delegateAdapter == null) {
      delegateAdapter = new DelegateAdapter(layoutManager, false);
    }
    delegateAdapter.addAdapter(forumItemAdapter);

    recyclerView.setAdapter(forumItemAdapter);
    recyclerView.setItemAnimator(null);
    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

      }
    });

  }

  /**
   * 检测帖子内容是否可以播放浏览
   *
   * @param forumItemModel 帖子实例
   * @return 是否可以开始播放/浏览
   */
  private boolean checkCanStart(ForumItemModel forumItemModel) {
    // 通过了审核
    if (FORUM_STATUS_SUCCESS == forumItemModel.getCheckStatus()) {
      // Only approved posts open; an approved video also needs a play URL, while an approved
      // article opens directly. Under review or rejected shows a warning toast, and every path
      // except the approved one returns false.
      boolean isVideo = forumItemModel.getIsVideo() == 1;
      //如果是视频类型的发现，要判断是否关联了媒体地址
      if(isVideo){
        if(TextUtils.isEmpty(forumItemModel.getVideoPlayUrl()) ){
          return false;
        }
        // 文章直接允许阅读
      }
      return true;
    } else if (FORUM_STATUS_CHECKING == forumItemModel.getCheckStatus()) {
      ToastUtil.warning(getContext(), getString(R.string.forum_status_checking));
    } else if (FORUM_STATUS_CHECK_NOT_SUCCESS == forumItemModel.getCheckStatus()) {
      ToastUtil.warning(getContext(), getString(R.string.forum_status_check_not_success));
    }else {
      // Any other status warns only when the play URL is empty, and still returns false.
      if (TextUtils.isEmpty(forumItemModel.getVideoPlayUrl())) {
        ToastUtil.warning(getContext(), getString(R.string.video_play_url_is_not_exit));
      }
    }
    return false;
  }


  private void itemClick(List<ForumItemModel> forumItemModelList, int position) {
    // Only an empty list is guarded; a non-empty list still needs position within range.
    if (forumItemModelList.isEmpty()) {
      return;
    }

    ForumItemModel forumItemModel = forumItemModelList.get(position);
    // 检测是否可以访问
    if(!checkCanStart(forumItemModel)){
      return;
    }
    // An isVideo of 1 opens the player; any other value opens the article detail.
    boolean isVideo = forumItemModel.getIsVideo() == 1;
    if (!isVideo) {
      // 图文
      navDetail(forumItemModel, position);
    } else {
      // 播放视频
      navPlayVideo(forumItemModel, position);
    }
  }


  public void navDetail(ForumItemModel forumItem, int position) {
    // goto other Activity
    Intent intent = new Intent(getActivity(), DetailActivity.class);
    // The detail screen gets the article id and list position; a DELETE event carries both back so
    // delete can find the row.
    intent.putExtra(PostTag.ARTICLE_ID.name(), forumItem.getId());
    intent.putExtra(PostTag.ARTICLE_POSITION.name(), position);
    startActivityForResult(intent, ForumConfig.TO_DETAIL_REQUEST_CODE);
  }


  /**
   * 跳转到视频播放页
   */
  public void navPlayVideo(ForumItemModel forumItem, int position) {
    // goto other Activity
    Intent intent = new Intent(_mActivity, VideoContainerActivity.class);
    // The whole post is serialized with fastjson under "forumItem" for the player screen.
    intent.putExtra("forumItem", JSON.toJSONString(forumItem));
    _mActivity.startActivity(intent);
  }

  private void getPlayAuth(final ForumItemModel forumItem) {
    Map<String, String> map = new HashMap<>();
    map.put("videoId", forumItem.getVideoPlayId());
    GetBuilder get = OkHttpUtils.get();
    get
        .url(Config.URL_VIDEO_PLAY_AUTH)
        .headers(TokenHandle.getAccessTokenHeader())
        .params(SignUtils.getSignMapParams(map))
        .build()
        .execute(new CustomerCallback<String>() {

          @Override
          public void success(String response) {
            Log.d(TAG, "success: " + response);
            if (TextUtils.isEmpty(response)) {
              ToastUtil.warning(getContext(), "获取授权失败");
            }
            Intent intent = new Intent(_mActivity, VideoContainerActivity.class);

            intent.putExtra("forumItem", JSON.toJSONString(forumItem));
            _mActivity.startActivity(intent);
          }
        });
  }

  /**
   * Runs on the main thread for every BaseEventEntity and acts only on the delete, release and
   * login-success keys.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void delete(BaseEventEntity baseEventEntity) {
    if (baseEventEntity.getKey() == ForumEvent.DELETE) {
      JSONObject jsonObject = (JSONObject) baseEventEntity.getData();
      // The payload must be a fastjson JSONObject holding the id and position under the PostTag
      // names; unboxing to int throws if either key is missing.
      int articleId = jsonObject.getInteger(PostTag.ARTICLE_ID.name());
      int position = jsonObject.getInteger(PostTag.ARTICLE_POSITION.name());
      Log.d(TAG, "delete position: " + position);
      // The row is removed only if the position is in range and still holds the same id, so a
      // stale position, for example after a refresh, removes nothing.
      if(forumItemAdapter != null && position >= 0
          && position < forumItemAdapter.getData().size()){
        ForumItemModel forumItemModel = forumItemAdapter.getData().get(position);

        if (forumItemModel != null && forumItemModel.getId() == articleId) {
          forumItemAdapter.remove(position);
        }
      }
    }

    // 监听发帖的事件
    if(baseEventEntity.getKey() == ForumEvent.RELEASE){
      // A new post or a successful login reloads from page 1 through autoRefresh and onRefresh.
      this.mRefreshLayout.autoRefresh();
    }
    if(baseEventEntity.getKey() == LoginEvent.LOGIN_SUCCEED){
      // 刷新数据
      this.mRefreshLayout.autoRefresh();
    }
  }


  @Override
  public void onReload() {
    super.onReload();
    // Reloading from the error state goes through the same path as pull-to-refresh.
    mRefreshLayout.autoRefresh();
  }

  /**
   * Sets the keyword, clears the shown rows, and requests page 1 directly instead of through
   * autoRefresh; in a search instance an empty s then stops at initData's guard with the list
   * already cleared.
   */
  public void search(String s) {
    this.mSearchKey = s;
    forumItemAdapter.getData().clear();
    forumItemAdapter.notifyDataSetChanged();
    mNextRequestPage = 1;
    this.initData();
  }
}
