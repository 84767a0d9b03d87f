/*
 * Shows the user's favourites on a two-page pager that cannot be swiped: page 0 holds the news
 * fragment and page 1 the question fragment. Two tab texts switch pages, and their colours mark
 * the selected tab. When the question fragment has built its view it passes it to
 * initQuestionView. That method wires pull-to-refresh, load-more and item clicks back to this
 * activity. The activity then fetches collected questions ten at a time by POST, and currPage is
 * shared between the callbacks: a refresh resets it to 1, load-more raises it, and a failed or
 * empty later page lowers it again.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.AskAndAnswerAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.ui.fragment.CollectFragment;
import com.privoza.tlt.ui.fragment.CollectQuestionFragment;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.NoScrollViewPager;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * 收藏界面新闻问答页面
 */
public class CollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CollectionActivity";


    /**
     * Assigned only in initQuestionView, and both network callbacks call setRefreshing on it, so
     * getQuestions must not run before that method.
     */
    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * 1-based page of the collected questions: load-more advances it, a refresh goes back to 1.
     */
    int currPage;
    /**
     * Taken from the adapter after each page-1 load, so click positions index the same rows the
     * adapter shows.
     */
    List<AskAndAnswerModel> list;
    private String type = "";

    @BindView(R.id.viewPager)
    NoScrollViewPager mViewPager;
    @BindView(R.id.tv_news)
    TextView tv_news;
    @BindView(R.id.tv_questions)
    TextView tv_questions;
    @BindView(R.id.collect_title)
    TemplateTitle collectTitle;

    /**
     * The page-0 instance, kept so setTabSelected can show it rather than add a second one.
     */
    private CollectFragment newsFragment;
    private AskAndAnswerAdapter questionAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);

        collectTitle.setTitleText(getResources().getString(R.string.my_collections));
        collectTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        Intent intent = getIntent();
        // An optional "back_title" extra becomes the text beside the back control in the title
        // bar.
        if(intent!=null){
            collectTitle.setLeftText(intent.getStringExtra("back_title"));
        }
        initFragment();
    }

    /**
     * 初始化fragment
     */
    private void initFragment() {
        //禁止滑动
        mViewPager.setScanScroll(false);

        // Page 0 the news favourites, page 1 the collected questions.
        final List<Fragment> fragments = new ArrayList<>();
        newsFragment = new CollectFragment();

        fragments.add(newsFragment);
        fragments.add(new CollectQuestionFragment());

        // The same two fragment instances are returned for every position; titles are empty
        // because the tabs are separate TextViews.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return "";
            }
        });
        // The starting state matches page 0: the news tab is red.
        tv_news.setTextColor(getResources().getColor(R.color.red_normal));
        // newsFragment was assigned above, so this takes the show branch.
        setTabSelected(0);
    }

    /**
     * Only tab 0 has a case; any other value commits an empty transaction.
     */
    private void setTabSelected(int tab) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (tab) {
            case 0:
                if (newsFragment == null) {
                    newsFragment = new CollectFragment();
                    transaction.add(R.id.viewPager, newsFragment);
                } else {
                    transaction.show(newsFragment);
                }
                break;
            default:
                break;

        }
        transaction.commit();
    }

    /**
     * Called through the ButterKnife binding; moves to page 0 and swaps the two tab colours.
     */
    @OnClick(R.id.tv_news)
    public void showNews() {
        mViewPager.setCurrentItem(0);
        tv_news.setTextColor(getResources().getColor(R.color.red_normal));
        tv_questions.setTextColor(getResources().getColor(R.color.black));
    }

    /**
     * Called through the ButterKnife binding; moves to page 1 and swaps the two tab colours.
     */
    @OnClick(R.id.tv_questions)
    public void showQuestion() {
        mViewPager.setCurrentItem(1);
        tv_news.setTextColor(getResources().getColor(R.color.black));
        tv_questions.setTextColor(getResources().getColor(R.color.red_normal));
    }

    @Override
    public void onRefresh() {
        setmSwipeRefresh();
    }

    @Override
    public void onLoadMoreRequested() {
        // The page is raised before the fetch. After page 1, the first load-more asks for page 2;
        // if that fails or comes back empty, currPage drops to 1, so the next load-more asks for
        // page 2 again.
        currPage++;
        getQuestions();
    }

    /**
     * 问答页的视图建好后 (CollectQuestionFragment): 下拉刷新, 上拉加载, 点击进入问题详情
     */
    public void initQuestionView(View view) {
        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        questionAdapter = new AskAndAnswerAdapter(new ArrayList<AskAndAnswerModel>());
        recyclerView.setAdapter(questionAdapter);
        // Load-more on this adapter calls onLoadMoreRequested when the user scrolls to the bottom
        // of this recycler.
        questionAdapter.setOnLoadMoreListener(this, recyclerView);
        questionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                Intent intent = new Intent(CollectionActivity.this, QuestionDetailAcitivity.class);
                // The clicked question is sent to the detail screen as a JSON string in the
                // "question" extra.
                intent.putExtra("question", JSON.toJSONString(list.get(position)));
                startActivity(intent);
            }
        });
        // First load of page 1 as soon as the question view exists.
        setmSwipeRefresh();
    }

    /**
     * 当前用户收藏的问题, 第 currPage 页: 第 1 页替换列表, 之后的页追加, 空页结束上拉加载
     */
    private void getQuestions() {
        // Captured so the callbacks judge the page they asked for, even if currPage has moved
        // since.
        final int page = currPage;
        // Each request asks for ten items of the given 1-based page for the current user id.
        OkHttpUtils.post().url(Config.URL_COLLECTED_QUESTIONS)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("pageSize", "10")
                .addParams("pageNo", String.valueOf(page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mSwipeRefreshLayout.setRefreshing(false);
                ToastUtil.net_error(CollectionActivity.this);
                pageFailed();
            }

            /** A later page that fails steps the page back, and its row offers a retry. */
            private void pageFailed() {
                // A failure on page 1 leaves currPage at 1 and the rows already shown untouched.
                if (page > 1) {
                    currPage--;
                    questionAdapter.loadMoreFail();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The refresh spinner is stopped for every response, whatever its result code.
                mSwipeRefreshLayout.setRefreshing(false);
                ResultModel model = JSON.parseObject(response, ResultModel.class);
                if (model.getResultCode() != 0) {
                    pageFailed();
                    return;
                }
                List<AskAndAnswerModel> items = JSON.parseArray(model.getResult(), AskAndAnswerModel.class);
                // Page 1 always replaces the rows, so a refresh drops any pages loaded earlier.
                if (page == 1) {
                    questionAdapter.setNewData(items);
                    list = questionAdapter.getData();
                } else if (items != null && items.size() > 0) {
                    questionAdapter.addData(items);
                    questionAdapter.loadMoreComplete();
                } else {
                    // An empty later page steps the counter back and marks the end of the list, so
                    // no more load-more requests are made.
                    currPage--;
                    questionAdapter.loadMoreEnd();
                }
            }
        });
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Public entry point for a reload: restarts from page 1, which replaces the list.
     */
    public void setmSwipeRefresh() {
        currPage = 1;
        getQuestions();
    }
}
