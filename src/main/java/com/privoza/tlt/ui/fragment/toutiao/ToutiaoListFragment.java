/*
 * Shows a paged list of news items for one category in a swipe-to-refresh RecyclerView, with
 * load-more paging and a screen that reports loading, empty and no-network states. Creating the
 * view wraps it in that state layout and calls lazyLoad, which fetches the current page only once
 * the view exists and the fragment is visible. getData sends a signed GET request. Its success
 * handler builds the adapter on the first response, appends rows on load-more, or replaces them on
 * refresh. currPage is shared by refresh, load-more and reload. Tapping an item opens a detail
 * screen, and that screen's result can redraw the list.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.toutiao.NewsMultipleItemQuickAdapter;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.ui.activity.toutiao.NewsDetailActivity;
import com.privoza.tlt.ui.fragment.LazyFragment;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 头条新闻列表
 */
public class ToutiaoListFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, CustomerOnReloadListener {
    private static final String TAG = "ToutiaoListFragment";

    private int delayMillis = 1000;
    /**
     * Sent as pageSize on every request.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Page last requested. It is reset to 1 on create and on refresh, and pre-incremented on
     * load-more. It steps back when a load-more page comes back empty, so after pages 1 and 2 an
     * empty page 3 leaves it at 2.
     */
    private int currPage;


    private NewsMultipleItemQuickAdapter mAdapter;

    /**
     * List handed to the adapter on the first or refreshed response. Click and result handlers
     * index it by adapter position, so it must match the rows shown.
     */
    private List<NewsItemEntity> mData;
    private ViewStateListener mViewStateListener = null;
    /**
     * Set in onCreateView; lazyLoad returns early until it is true, so no request runs before the
     * views are bound.
     */
    private boolean isPrepared;
    private boolean isFirst;

    /**
     * Passed unchanged to the detail screen as the newsType extra.
     */
    private String type;
    /**
     * Sent as categoryId, so it must be set before the first load.
     */
    private int labelId;

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    Unbinder unbinder;

    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_toutiao_list, container, false);
        unbinder = ButterKnife.bind(this, root);
        // 布局里的 TouTiaoView 是别的页面用的, 这里只显示自己的列表
        root.findViewById(R.id.view_toutiao_list).setVisibility(View.GONE);
        mSwipeRefreshLayout.setVisibility(View.VISIBLE);
        currPage = 1;
        Log.i(TAG, "oncreate");
        isPrepared = true;
        isFirst = true;
        // The returned state layout wraps root and is what the fragment actually shows, so
        // loading, empty and no-network screens can replace the list; this fragment is its reload
        // listener.
        mViewStateListener = StateManager.init(getActivity(), root, this);
        // Covers the case where the fragment is already visible when its view is created.
        lazyLoad();
        return mViewStateListener.getLayout();
    }

    private void checkNet() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            // Uses currPage rather than 1, so a reload requests the page the counter currently
            // holds.
            getData(currPage, false);
        } else {
            mViewStateListener.showNoNetWork();
        }
    }

    private void getData(final int page, final boolean isLoadMore) {
        // Shown on every request, load-more included; the success handler below never calls a
        // method that hides it.
        mViewStateListener.showLoading();
        final String url = Config.URL_TOUTIAO_ARTICLE_LIST;
        Map<String, String> params = new HashMap<>();
        params.put("pageSize", String.valueOf(PAGE_SIZE));
        params.put("currentPage", String.valueOf(page));
        params.put("categoryId", labelId + "");


        OkHttpUtils
                .get()
                .url(url)
                .params(SignUtils.getSignMapParams(params))
                .build().execute(new CustomerCallback<List<NewsItemEntity>>(getContext()) {
            @Override
            public void success(List<NewsItemEntity> items) {
                // mRecyclerView is nulled by unbind in onDestroyView, so a response arriving after
                // the view is gone is ignored.
                if (null != items && mRecyclerView != null) {
                    // An empty first page shows the empty state with reload, but execution
                    // continues, so the adapter is still created below when it does not exist yet.
                    if (items.size() == 0 && page == 1) {
                        mViewStateListener.showEmptyWithReload();
                    }
                    // Only the first successful response for this view reaches here. Listeners for
                    // item click, load-more and refresh are attached only in this branch, so
                    // paging and pull-to-refresh cannot start before data arrives.
                    if (mAdapter == null) {
                        Log.i(TAG, "madapter第一次,page==" + page + ",loadmore==" + isLoadMore);
                        mData = items;
                        mAdapter = new NewsMultipleItemQuickAdapter(mData);
                        LinearLayoutManager layoutManager ;
                        layoutManager = new LinearLayoutManager(getActivity());
                        mRecyclerView.setLayoutManager(layoutManager);
                        mRecyclerView.setAdapter(mAdapter);
                        setListener();
                        mAdapter.setOnLoadMoreListener(ToutiaoListFragment.this, mRecyclerView);
                        mSwipeRefreshLayout.setOnRefreshListener(ToutiaoListFragment.this);
                        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
                    } else if (isLoadMore) {
                        /** 禁用刷新*/
                        mSwipeRefreshLayout.setEnabled(false);
                        if (items.size() > 0) {
                            mAdapter.addData(items);
                            mAdapter.loadMoreComplete();
                        } else {
                            mAdapter.loadMoreEnd();
                            // Undoes the pre-increment from onLoadMoreRequested, so currPage again
                            // names the last page that held data.
                            currPage--;
                        }
                        mSwipeRefreshLayout.setEnabled(true);
                    } else {
                        mData = items;
                        // Refresh path: load-more is switched off while the data is swapped, then
                        // back on, so the reset list does not immediately trigger a page-2 request
                        // mid-update. The refresh spinner is stopped here.
                        mAdapter.setEnableLoadMore(false);
                        mAdapter.setNewData(mData);
                        mSwipeRefreshLayout.setRefreshing(false);
                        mAdapter.setEnableLoadMore(true);
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

    }

    private void setListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                // Looks up the tapped item in mData by adapter position.
                intent.putExtra("url", mData.get(position).getDetailUrl());
                intent.putExtra("title", mData.get(position).getTitle());
                intent.putExtra("id", mData.get(position).getId());
                intent.putExtra("newsType", type);
                intent.putExtra("position", position);
                // TO_NEWS_DETAIL ties the detail screen's result back to onActivityResult.
                startActivityForResult(intent, TO_NEWS_DETAIL);
            }
        });
    }

    private static final int TO_NEWS_DETAIL = 200;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which nulls mRecyclerView and mSwipeRefreshLayout.
        unbinder.unbind();
        // 适配器属于这个视图的列表; 页面再显示时新视图重新建立适配器
        mAdapter = null;
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms, then resets to page 1 and fetches; the spinner stays until the refresh
        // branch of getData's success handler stops it.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                currPage = 1;
                getData(currPage, false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increments, so the request is for the next page: with currPage at 1, page 2 is
        // requested and currPage becomes 2.
        getData(++currPage, true);
    }

    public void setType(String type) {
        this.type = type;
        Log.i("类型", type);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy");
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TO_NEWS_DETAIL) {
            if (null != data) {
                int ttId = data.getIntExtra("tt_id", -1);
                data.getIntExtra("isCollect", -1);
                int position = data.getIntExtra("position", -1);
                if (mData != null) {
                    // Redraws the list only when the item at the returned position still has the
                    // id the detail screen reported in tt_id.
                    if (mData.get(position).getId() == ttId) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    protected void lazyLoad() {
        // isVisible comes from LazyFragment; both flags must hold before any fetch happens.
        if (!isPrepared || !isVisible) {
            return;
        }
        if (isFirst) {
            checkNet();
        }
    }

    @Override
    public void onReload() {
        checkNet();
    }
}
