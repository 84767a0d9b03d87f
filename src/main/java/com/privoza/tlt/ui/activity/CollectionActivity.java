package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.AskAndAnswerModel;
import com.privoza.tlt.ui.fragment.CollectFragment;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏界面新闻问答页面
 */
public class CollectionActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private static final String TAG = "CollectionActivity";


    private SwipeRefreshLayout mSwipeRefreshLayout;

    /**
     * Only load-more requests increment currPage; nothing here reads it.
     */
    int currPage;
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

    private CollectFragment newsFragment;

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
        // back_title from the launching Intent becomes the left text of the title bar.
        Intent intent = getIntent();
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

        // Only the news fragment is registered, so the pager holds a single page.
        final List<Fragment> fragments = new ArrayList<>();
        newsFragment = new CollectFragment();

        fragments.add(newsFragment);

        // getItem returns the instances kept in fragments, so the pager reuses newsFragment rather
        // than creating a new fragment.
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
        // The news tab starts highlighted to match page 0.
        tv_news.setTextColor(getResources().getColor(R.color.red_normal));
        setTabSelected(0);
    }

    /**
     * Only tab 0 is handled. initFragment has already set newsFragment, so this call shows it
     * instead of adding it. Any other value commits an empty transaction.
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

    @OnClick(R.id.tv_news)
    public void showNews() {
        // Switches the page and swaps colours so the selected tab is red and the other black.
        mViewPager.setCurrentItem(0);
        tv_news.setTextColor(getResources().getColor(R.color.red_normal));
        tv_questions.setTextColor(getResources().getColor(R.color.black));
    }

    @OnClick(R.id.tv_questions)
    public void showQuestion() {
        // The selected tab turns red and the other black.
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
        currPage++;
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setmSwipeRefresh() {
    }
}
