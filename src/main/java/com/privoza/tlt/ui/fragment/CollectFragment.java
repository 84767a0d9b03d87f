/*
 * Shows the user's favorites as a paged list fetched from a server by POST, with pull-to-refresh
 * and load-more in a RecyclerView. onCreateView binds the views and asks for page 1. The first
 * successful reply creates the adapter and registers both listeners; later replies either replace
 * the list on refresh or append to it on load-more. currPage is shared across the callbacks:
 * onLoadMoreRequested raises it before each request, and a failed or empty page lowers it again.
 * onActivityResult drops a row when the returning screen reports that item as no longer collected.
 */
package com.privoza.tlt.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.FavoriteModelMultipleItemQuickAdapter;
import com.privoza.tlt.model.FavoriteModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

public class CollectFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {;
    /**
     * ButterKnife fills these fields in onCreateView and clears them to null in onDestroyView, so
     * callbacks test mSwipeRefreshLayout for null to tell whether the view still exists.
     */
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Number of the newest page that has been asked for. It is set to 1 on refresh, raised by
     * load-more, and lowered when a load-more fails or returns an empty page.
     */
    private int currPage;
    private int delayMillis = 1000;
    /**
     * Sent as pageSize with every request.
     */
    private static final int PAGE_SIZE = 10;

    /**
     * Stays null until the first successful reply, and onResponse uses that null to choose the
     * first-load branch.
     */
    private FavoriteModelMultipleItemQuickAdapter mAdapter;
    private List<FavoriteModel> mData;
    private List<FavoriteModel> favoriteList;

    private String newsModel;

    /**
     * Request code that onActivityResult checks before reading the position and isCollect extras.
     */
    private static int NEWS_DETAIL = 300;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_collect, container, false);
        // Binding happens before the request so the fields exist when the asynchronous reply
        // arrives.
        unbinder =ButterKnife.bind(this,view);
        getTypeData();
        return view;
    }

    private void getTypeData() {
        // Starting at 1 makes the first load-more ask for page 2.
        currPage=1;
        getData(1,false);
    }

    /**
     * Posts userid, pageSize and pageNo and handles the reply asynchronously; for example, pageNo
     * 3 sends "3" with pageSize "10". isLoadMore chooses append over replace. A load-more reply
     * that comes after a refresh has reset currPage belongs to the old list and is dropped.
     */
    private void getData(final int pageNo, final boolean isLoadMore) {
        OkHttpUtils
                .post()
                .url(Config.MY_COLLECT_LIST)
                .addParams("userid", CommonUtil.getUserId(getActivity()))
                .addParams("pageSize", String.valueOf(PAGE_SIZE))
                .addParams("pageNo", String.valueOf(pageNo))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The toast appears for every failure, including stale load-more requests
                        // that are then ignored.
                        ToastUtil.net_error(getActivity());
                        // A refresh has already reset currPage, so this reply is stale and must
                        // not roll the counter back.
                        if (isLoadMore && pageNo != currPage) {
                            return;
                        }
                        if (isLoadMore) {
                            // Reverses the increment from onLoadMoreRequested, so a retry asks for
                            // the same page again.
                            currPage--;
                        }
                        if (mSwipeRefreshLayout == null) {
                            return;
                        }
                        if (isLoadMore) {
                            mAdapter.loadMoreFail();
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Stops when the view is gone or when a refresh has overtaken this
                        // load-more.
                        if (mSwipeRefreshLayout == null || (isLoadMore && pageNo != currPage)) {
                            return;
                        }
                        if (!isLoadMore) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        // Only resultCode 0 changes the list; any other code leaves it as it was.
                        if (resultModel.getResultCode() == 0) {
                            List<FavoriteModel> newData = JSON.parseArray(resultModel.getResult(), FavoriteModel.class);
                            favoriteList = JSON.parseArray(resultModel.getResult(), FavoriteModel.class);
                            if (newData != null) {
                                //首次加载
                                if (mAdapter == null) {
                                    // On the first page the adapter takes ownership of this list.
                                    mData = newData;
                                    mAdapter = new FavoriteModelMultipleItemQuickAdapter(mData,getActivity());
                                    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                                    mRecyclerView.setLayoutManager(layoutManager);
                                    mRecyclerView.setAdapter(mAdapter);
                                    setListener();
                                    mAdapter.setOnLoadMoreListener(CollectFragment.this, mRecyclerView);
                                    // Load-more is on from the first page; the refresh branch
                                    // below holds it off only while replacing the data.
                                    mAdapter.setEnableLoadMore(true);
                                    // The refresh listener is registered only here, so
                                    // pull-to-refresh does nothing until a first load succeeds.
                                    mSwipeRefreshLayout.setOnRefreshListener(CollectFragment.this);
                                    mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
                                } else {
                                    if (isLoadMore) {
                                        mAdapter.setEnableLoadMore(true);
                                        // Pull-to-refresh is disabled while rows are appended and
                                        // enabled again afterwards.
                                        mSwipeRefreshLayout.setEnabled(false);
                                        if (newData.size() > 0) {
                                            mAdapter.addData(newData);
                                            mAdapter.loadMoreComplete();
                                        } else {
                                            // An empty page ends load-more and moves the counter
                                            // back to the last page that had rows. For example, if
                                            // page 3 comes back empty, currPage drops from 3 to 2.
                                            mAdapter.loadMoreEnd();

                                            currPage--;
                                        }
                                        mSwipeRefreshLayout.setEnabled(true);
                                    } else {
                                        mData = newData;
                                        // Load-more is held off while setNewData replaces the
                                        // rows, so the swap cannot trigger a request for the next
                                        // page.
                                        mAdapter.setEnableLoadMore(false);
                                        mAdapter.setNewData(mData);
                                        mSwipeRefreshLayout.setRefreshing(false);
                                        mAdapter.setEnableLoadMore(true);
                                    }

                                }
                            }
                        }
                    }
                });
    }

    private void getQuestionData() {

    }

    private void setListener() {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding sets the view fields to null, which tells any reply that is still in flight to
        // stop early.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        // Resetting the counter before fetching page 1 turns any load-more still in flight into a
        // stale reply.
        currPage = 1;
        getData(1,false);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment: after page 1, currPage becomes 2 and page 2 is requested.
        getData(++currPage,true);
    }

    public void setNewsModel(String newsModel) {
        this.newsModel = newsModel;
        Log.i("资讯类型", newsModel);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only OK results for the NEWS_DETAIL request code are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == NEWS_DETAIL) {
            // A missing extra defaults to -1, so a row is removed only when the position is at
            // least 0 and isCollect is exactly 0.
            int position = data.getIntExtra("position", -1);
            int isCollect = data.getIntExtra("isCollect", -1);
            if (position >= 0 && isCollect == 0) {
                mAdapter.remove(position);
                // After the remove, every visible row is rebound.
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
