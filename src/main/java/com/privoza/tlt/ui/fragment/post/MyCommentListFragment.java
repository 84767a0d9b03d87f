/*
 * Shows one user's comments as a paged list, loading each page over HTTP and opening an article's
 * detail screen when a row is tapped. onCreateView binds the views, then lazy initialization
 * builds the adapter, registers a global open-detail callback and calls onRefresh. onRefresh and
 * onLoadMoreRequested both go through getData, whose success handler passes the page to setData.
 * They share mNextRequestPage, which is reset to 1 on refresh and advanced after each page that
 * arrives. setUserId must be called before the first load, or getData shows a toast and requests
 * nothing.
 */
package com.privoza.tlt.ui.fragment.post;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.SelfCommentAdapter;
import com.privoza.tlt.base.BaseLazyFragment;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.forum.activity.DetailActivity;
import com.privoza.tlt.model.post.ArticleItem;
import com.privoza.tlt.model.post.CircleSelfCommentItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyCommentListFragment extends BaseLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    private static final String TAG = "PostListFragment";
    /**
     * Number of items asked for per page. A page shorter than this ends paging, so a page of 7
     * items calls loadMoreEnd and a page of 10 calls loadMoreComplete.
     */
    private static final int PAGE_SIZE = 10;
    /**
     * Request code used when starting the detail screen; onActivityResult matches it to update the
     * tapped row from the returned article.
     */
    public static final int TO_DETAIL_REQUEST_CODE = 300;
    @BindView(R.id.post_list)
    RecyclerView postList;
    private Unbinder mUnbinder = null;
    public SelfCommentAdapter mAdapter = null;
    private boolean isPrepared;
    private boolean isFirst;
    /**
     * One-based page number for the next request. getData treats the value 1 as a refresh, and
     * setData increments it after every successful response.
     */
    private int mNextRequestPage = 1;
    /**
     * -1 means unset, and getData refuses to send a request while it holds that value.
     */
    private int mUserId = -1;              //用户的id，根据这个id请求数据
    private boolean mShowInUserOverview = false;
    private View rootView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_post_list, container, false);
        // The unbinder is kept so onDestroyView can null postList again.
        mUnbinder = ButterKnife.bind(this, rootView);
        isPrepared = true;
        isFirst = true;
        return rootView;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters: onRefresh calls mAdapter.setEnableLoadMore, so the adapter must exist
        // before it runs.
        initAdapter();
        initCallBack();
        onRefresh();
    }

    private void initCallBack() {
        // The payload map must carry an ArticleItem and an Integer position under the PostTag
        // names; the (int) cast unboxes the position, so a map without it throws instead of
        // navigating.
        CallbackManager.getInstance().addCallBack(CircleCallbackTag.TLT_CIRCLE_TO_ARTICLE_DETAIL, new IGlobalCallback<Map<String, Object>>() {
            @Override
            public void execute(Map<String, Object> article) {
                if (article != null) {
                    ArticleItem articleEntity = (ArticleItem) article.get(PostTag.ARTICLE_ENTITY.name());
                    int articlePosition = (int) article.get(PostTag.ARTICLE_POSITION.name());
                    if (articleEntity != null) {
                        navDetail(articleEntity, articlePosition);
                    }
                }
            }
        });

    }

    private void initAdapter() {
        // The adapter starts with no data; the first successful page fills it through setData.
        mAdapter = new SelfCommentAdapter(null);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Falls back to a direct lookup when the ButterKnife field has not been assigned.
        if (postList == null) {
            postList = (RecyclerView) rootView.findViewById(R.id.post_list);
        }
        postList.setLayoutManager(layoutManager);
        postList.setAdapter(mAdapter);
        // A zero change duration makes rows updated by checkData redraw at once instead of
        // cross-fading.
        postList.getItemAnimator().setChangeDuration(0);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The adapter position indexes its data list and is sent to the detail screen,
                // which returns it so checkData can update the same row.
                navDetail(mAdapter.getData().get(position).getArticle(),position);
            }
        });
        // Registers this fragment so that reaching the end of the list calls onLoadMoreRequested.
        mAdapter.setOnLoadMoreListener(this, postList);
    }

    /**
     * Passes the item type, article id and list position to DetailActivity; a null article opens
     * nothing.
     */
    public void navDetail(ArticleItem article, int position) {
        if (article != null) {
            Intent intent = new Intent(getContext(), DetailActivity.class);
            intent.putExtra(PostTag.ITEM_TYPE.name(), article.getItemType());
            intent.putExtra(PostTag.ARTICLE_ID.name(), article.getId());
            intent.putExtra(PostTag.ARTICLE_POSITION.name(), position);
            startActivityForResult(intent, TO_DETAIL_REQUEST_CODE);
        }
    }

    private void getData() {
        if (mUserId == -1) {
            ToastUtil.error(getActivity(),"请先设置userId");
            return;
        }
        Map<String, String> params = new HashMap<>();
        // Values are sent as strings, so on page 2 the request carries currentPage "2", pageSize
        // "10" and the user id.
        params.put("currentPage", "" + mNextRequestPage);
        params.put("pageSize", "" + PAGE_SIZE);
        params.put("userid", "" + mUserId);
        OkHttpUtils.get()
                .url(Config.URL_MY_ARTICLE_COMMENT_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<CircleSelfCommentItem>>(getActivity(),new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // Asked by the callback to retry, this repeats the request for the current
                        // page number.
                        getData();
                    }
                }) {
                    @Override
                    public void success(List<CircleSelfCommentItem> response) {
                        // Page 1 means the response answers onRefresh, which disabled load-more,
                        // so it is switched back on here.
                        boolean isRefresh = (mNextRequestPage == 1);
                        if (isRefresh) {
                            mAdapter.setEnableLoadMore(true);
                        }
                        setData(isRefresh, response);
                    }
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        // The page number is not advanced on failure, so the next load-more
                        // retries the same page.
                        mAdapter.setEnableLoadMore(true);
                        mAdapter.loadMoreFail();
                    }
                });
    }

    private void setData(boolean isRefresh, List<CircleSelfCommentItem> list) {
        // Advances even when the page is empty, so a refresh that returns data leaves the value at
        // 2 for the next load-more.
        mNextRequestPage++;
        int size = list == null ? 0 : list.size();
        if (isRefresh) {
            // An empty first page installs the empty layout instead of replacing the list data; an
            // empty later page adds nothing.
            if (size == 0) {
                mAdapter.setEmptyView(R.layout.view_circle_empty);
            } else {
                mAdapter.setNewData(list);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(list);
            }
        }
        // A full page of 10 allows another load-more; anything shorter, including zero, marks the
        // end of the list.
        if (size < PAGE_SIZE) {
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the ButterKnife-bound postList field.
        mUnbinder.unbind();
    }

    public void onRefresh() {
        mNextRequestPage = 1;
        // Load-more stays off until the first page answers, so scrolling cannot request another
        // page while the refresh is in flight.
        mAdapter.setEnableLoadMore(false);
        getData();
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMoreRequested() {
        getData();
    }

    public boolean isToTop() {
        return false;
    }

    public void setUserId(int userId) {
        mUserId = userId;
    }

    public void setShowInUserOverview(boolean showInUserOverview) {
        mShowInUserOverview = showInUserOverview;
    }

    public void checkData(ArticleItem articleEntity, int articlePosition) {
        //刷新Item
        if (mAdapter != null) {
            // articlePosition must be within the adapter data; the article is swapped in place and
            // only that row is redrawn.
            mAdapter.getData().get(articlePosition).setArticle(articleEntity);
            mAdapter.notifyItemChanged(articlePosition);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results marked OK are handled; cancelled returns leave the list unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TO_DETAIL_REQUEST_CODE:
                    if (data != null) {
                        String articleJson = data.getStringExtra(PostTag.ARTICLE_ENTITY.name());
                        if (!TextUtils.isEmpty(articleJson)) {
                            // The detail screen returns the article as a JSON string, parsed here
                            // with fastjson; a position of -1 means none was sent, and the row is
                            // left untouched.
                            ArticleItem articleEntity = JSON.parseObject(articleJson, ArticleItem.class);
                            int articlePosition = data.getIntExtra(PostTag.ARTICLE_POSITION.name(), -1);
                            if (articlePosition != -1) {
                                checkData(articleEntity, articlePosition);
                            }
                        }
                    }
                    break;
                case 400:
                    Log.d(TAG, "onActivityResult: 发布成功,刷新列表");
                    break;
            }
        }
    }
}
