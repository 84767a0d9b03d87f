/*
 * Shows the question list in pages. onBindView wires the refresh and load-more listeners and
 * starts the first load. onRefresh resets the shared currPage to 1, and onLoadMoreRequested
 * advances it; both then call loadQuestions. Each request captures the page it asked for, so its
 * callback can decide whether to replace the list (page 1) or append to it, and can step currPage
 * back when a later page fails or comes back empty. A question posted through reply returns
 * RELEASE_QUESTION, and a RESULT_OK result reloads from page one.
 */
package com.privoza.tlt.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.AskAndAnswerAdapter;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.ui.activity.QuestionDetailAcitivity;
import com.privoza.tlt.ui.activity.ReleaseQuestionActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 问答 tab: 问题列表 (下拉刷新, 上拉加载), 点击进入详情; 回复按钮进入提问
 */
public class AskAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Request code that reply passes to startActivityForResult and onActivityResult matches on.
     */
    private static final int RELEASE_QUESTION = 1;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private AskAndAnswerAdapter mAdapter;
    /**
     * 1-based number of the page last requested. It goes up before a load-more request and back
     * down when that page fails or is empty, so it ends on the last page actually shown.
     */
    private int currPage = 1;

    @Override
    public Object setLayout() {
        return R.layout.fragment_ask_answer;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        TemplateTitle title = mRootView.findViewById(R.id.ask_answer_title);
        title.setTitleText(getString(R.string.ask_answer));
        title.setCanBack(false);
        // Search and release entries of the shared layout are hidden in this tab.
        mRootView.findViewById(R.id.ask_answer_search).setVisibility(View.GONE);
        mRootView.findViewById(R.id.tv_release_question).setVisibility(View.GONE);
        mSwipeRefreshLayout = mRootView.findViewById(R.id.refresh_ask_fragment);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = mRootView.findViewById(R.id.listview_questions);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new AskAndAnswerAdapter(new ArrayList<AskAndAnswerModel>());
        recyclerView.setAdapter(mAdapter);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        mAdapter.setOnLoadMoreListener(this, recyclerView);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mContext, QuestionDetailAcitivity.class);
                // The clicked item travels as a JSON string under the "question" extra, so the
                // detail screen has to parse it back.
                intent.putExtra("question", JSON.toJSONString(mAdapter.getItem(position)));
                startActivity(intent);
            }
        });
        // Loads page one right away, as a pull-to-refresh would.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        currPage = 1;
        loadQuestions();
    }

    @Override
    public void onLoadMoreRequested() {
        currPage++;
        loadQuestions();
    }

    private void loadQuestions() {
        // The callbacks use this captured value rather than currPage, which can change while the
        // request is in flight.
        final int page = currPage;
        // Fixed page size of 10, with an empty search key and sort.
        OkHttpUtils.post().url(Config.URL_Questions).addParams("searchKey", "")
                .addParams("pageSize", "10").addParams("pageNo", String.valueOf(page)).addParams("sort", "")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.net_error(mContext);
                pageFailed();
            }

            /** A later page that fails steps the page back, and its row offers a retry. */
            private void pageFailed() {
                // A failed first page leaves the current list as it is; only the spinner stops.
                if (page > 1) {
                    currPage--;
                    mAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                // A non-zero resultCode is treated like a failed page, without the network toast.
                if (model.getResultCode() != 0) {
                    pageFailed();
                    return;
                }
                List<AskAndAnswerModel> items = JSON.parseArray(model.getResult(), AskAndAnswerModel.class);
                // Page one replaces the whole list, including with an empty result.
                if (page == 1) {
                    mAdapter.setNewData(items);
                } else if (items != null && items.size() > 0) {
                    mAdapter.addData(items);
                    mAdapter.loadMoreComplete();
                } else {
                    currPage--;
                    mAdapter.loadMoreEnd();
                }
            }
        });
    }

    /**
     * 我要提问
     */
    void reply() {
        startActivityForResult(new Intent(mContext, ReleaseQuestionActivity.class), RELEASE_QUESTION);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful post reloads; a cancelled post keeps the list and its position.
        if (requestCode == RELEASE_QUESTION && resultCode == android.app.Activity.RESULT_OK) {
            onRefresh();
        }
    }
}
