/*
 * Paged news list that loads items from either a keyword search endpoint or a category list
 * endpoint, with pull-to-refresh from SmartRefreshLayout and load-more from the adapter. Callers
 * choose the mode with loadSearchData or loadCommonData, which store the mode state and call
 * onRefresh. onRefresh resets the page to 1 and calls loadData after 200 ms, while
 * onLoadMoreRequested advances the page first. loadData captures the requested page and drops any
 * response whose page no longer matches mPage. The success and error callbacks update the adapter,
 * the refresh indicator and an optional state listener. Tapping an item opens DsWebViewActivity
 * with the item's url, title, id and position.
 */
package com.privoza.tlt.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.CollectionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.utils.logger.MyLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privoza.tlt.R;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.news.TouTiaoMultipleItemQuickAdapter;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.status.CustomerViewStateListener;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl3;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * @description: 头条新闻资讯 View
 **/
public class TouTiaoView extends LinearLayout implements OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private final String TAG = "TouTiaoView";

    /**
     * 关键字搜索
     */
    public static final int LOAD_TYPE_BY_SEARCH = 1001;
    /**
     * 按照分类id查找
     */
    public static final int LOAD_TYPE_BY_LABEL_ID = 1002;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private TouTiaoMultipleItemQuickAdapter mAdapter;
    private CustomerViewStateListener mCustomerViewStateListener;


    /**
     * Items requested per page; a first page with fewer items marks the list as complete.
     */
    private final int PAGE_SIZE = 10;
    /**
     * 1-based number of the page most recently requested; responses for any other page are
     * discarded.
     */
    private int mPage;
    private int mLoadType = LOAD_TYPE_BY_LABEL_ID;
    private String mKeyWord = "";
    /**
     * -1 means no category filter, so no categoryId parameter is sent.
     */
    private int mLabelId = -1;

    public TouTiaoView(Context context) {
        super(context);
        initView();
    }

    public TouTiaoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public TouTiaoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.view_toutiao, this);
        setOrientation(LinearLayout.VERTICAL);

        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_toutiao);
        // Paging comes from the adapter's load-more listener set below, so the refresh layout only
        // handles pull-to-refresh.
        mSmartRefreshLayout.setEnableLoadMore(false);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView_toutiao);
        // Starts with no data; items arrive through setNewData and addData in loadData.
        mAdapter = new TouTiaoMultipleItemQuickAdapter(null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, mRecyclerView);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only logs the vertical offset; it does not affect paging or nested scrolling.
                MyLogger.d(TAG, "onScrolled scrollOffset:" + recyclerView.computeVerticalScrollOffset());
            }
        });
        setListener();
    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List data = adapter.getData();
                // Guards data.get(position) when the adapter holds no items.
                if (CollectionUtils.isEmpty(data)) {
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("url", ((NewsItemEntity) data.get(position)).getDetailUrl());
                intent.putExtra("title", ((NewsItemEntity) data.get(position)).getTitle());
                intent.putExtra("id", ((NewsItemEntity) data.get(position)).getId());
                intent.putExtra("position", position);
                intent.setClass(getContext(), DsWebViewActivity.class);
                getContext().startActivity(intent);
            }
        });
    }

    private void loadData() {

        // Snapshot of the page being requested. Both callbacks compare it with mPage, so a
        // response that arrives after a refresh or another page change is ignored.
        final int page = mPage;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(mPage));
        String url = "";

        if (mLoadType == LOAD_TYPE_BY_SEARCH) {
            params.put("keyword", mKeyWord);
            url = Config.URL_TOUTIAO_ARTICLE_SEARCH;
        }


        // categoryId is omitted when mLabelId is -1, so the list request has no category filter.
        if (mLoadType == LOAD_TYPE_BY_LABEL_ID) {
            if (mLabelId != -1) {
                params.put("categoryId", "" + mLabelId);
            }
            url = Config.URL_TOUTIAO_ARTICLE_LIST;
        }


        // Query parameters pass through SignUtils.getSignMapParams before the GET request is
        // built.
        OkHttpUtils.get()
                .url(url)
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<NewsItemEntity>>(getContext()) {
                    @Override
                    public void success(List<NewsItemEntity> newsItemEntities) {
                        if (page != mPage) {
                            return;
                        }
                        // Past the guard, page equals mPage. For example, page 2 with 4 items
                        // appends them and completes the load, while page 3 with 0 items ends
                        // load-more and steps mPage back to 2.
                        if (mPage > 1) {
                            if (newsItemEntities.size() > 0) {
                                mAdapter.addData(newsItemEntities);
                                mAdapter.loadMoreComplete();
                            } else {
                                mAdapter.loadMoreEnd();
                                mPage--;
                            }
                        } else {
                            // An empty first page shows the empty state without replacing the
                            // items the adapter already holds.
                            if (CollectionUtils.isEmpty(newsItemEntities)) {
                                if (mCustomerViewStateListener != null) {
                                    mCustomerViewStateListener.showEmpty();
                                }
                            } else {
                                mAdapter.setNewData(newsItemEntities);
                                // For example, a first page of 7 items (fewer than 10) replaces
                                // the list and ends load-more at once.
                                if (newsItemEntities.size() < PAGE_SIZE) {
                                    mAdapter.loadMoreEnd();
                                }
                            }
                            // The refresh indicator closes 300 ms later for every first-page
                            // result, empty or not.
                            mSmartRefreshLayout.finishRefresh(300);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The error state or toast appears before the stale check, so it also
                        // shows for a response that is then discarded.
                        if (mCustomerViewStateListener != null) {
                            mCustomerViewStateListener.showError();
                        } else {
                            ToastUtil.error(getContext(), e.getMessage());
                        }
                        if (page != mPage) {
                            return;
                        }
                        if (page > 1) {
                            mAdapter.loadMoreFail();
                            // Rolling mPage back makes a retry request the same page again.
                            mPage--;
                        } else {
                            // Passing false marks the refresh as failed.
                            mSmartRefreshLayout.finishRefresh(false);
                        }
                    }
                });
    }

    public void setCustomerViewStateListener(CustomerViewStateListener customerViewStateListener) {
        mCustomerViewStateListener = customerViewStateListener;
    }

    /**
     * 根据搜索关键字查询
     *
     * @param searchKey
     */
    public void loadSearchData(String searchKey) {
        // Switches to keyword mode and restarts from page 1 through onRefresh, the same path as a
        // pull-down.
        mLoadType = LOAD_TYPE_BY_SEARCH;
        mKeyWord = searchKey;
        onRefresh(mSmartRefreshLayout);
    }

    /**
     * 根据标签id查询
     *
     * @param labelId
     */
    public void loadCommonData(int labelId) {
        mLoadType = LOAD_TYPE_BY_LABEL_ID;
        mLabelId = labelId;
        onRefresh(mSmartRefreshLayout);
    }


    /**
     * The parent is handed this view's RecyclerView at the start of each refresh.
     */
    public void setNestedScrollingParent2LayoutImpl3(NestedScrollingParent2LayoutImpl3 nestedScrollingParent2LayoutImpl3) {
        mNestedScrollingParent2LayoutImpl3 = nestedScrollingParent2LayoutImpl3;
    }
    private NestedScrollingParent2LayoutImpl3 mNestedScrollingParent2LayoutImpl3;

    public RecyclerView getRecyclerView(){
        return mRecyclerView;
    }

    @Override
    public void onLoadMoreRequested() {
        // Advances the page before loading; an empty result or an error steps it back.
        mPage++;
        loadData();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mNestedScrollingParent2LayoutImpl3 != null) {
            mNestedScrollingParent2LayoutImpl3.setChildRecyclerView(mRecyclerView);
        }
        // Resetting at once makes responses still in flight for other pages fail the page check.
        // The reset is repeated in the delayed task in case load-more changes mPage during the 200
        // ms.
        mPage = 1;
        // postDelayed runs loadData on the UI thread after 200 ms.
        mSmartRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPage = 1;
                loadData();
            }
        }, 200);
    }
}
