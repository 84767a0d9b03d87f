/*
 * Builds the news screen from a styled title bar, a search box and a tab strip over a view pager.
 * When lazy initialization runs, the category list is fetched. Each category becomes a
 * NewsListFragment that carries the category's id, with the category name as its tab title, and
 * the tabs and pages are given to the SlidingTabLayout. Tapping the search box opens
 * SearchActivity in news search mode.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.search.SearchType;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.toutiao.LabelModel;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.activity.search.SearchActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.StatusBarUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsFragment extends BaseFragment {
    /**
     * Set to "toutiao" in onBindView and returned by getType; null before that.
     */
    private String type;
    @BindView(R.id.viewPager)
    ViewPager mViewPager;
    @BindView(R.id.tab)
    SlidingTabLayout mTab;
    private List<LabelModel> mTitles;
    @BindView(R.id.rtv_search)
    RTextView rtvSearch;
    @BindView(R.id.template_title)
    TemplateTitle templateTitle;
    @BindView(R.id.statusbarutil_fake_status_bar_view)
    View fakeStatusBar;

    static final int REQUEST_CHANNEL = 1;

    @Override
    public Object setLayout() {
        return R.layout.activity_toutiao;
    }

    @Override
    public void onBindView(Bundle savedInstanceState ) {
        type = "toutiao";
        // This replaces the debounced click listener installed by the view binding on the same
        // view; both call search().
        rtvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });
        templateTitle.setTtiltBackground(getResources().getColor(R.color.title_orange));
        // getTvTitle can return null, so the text colour is set only when the title view exists.
        if (templateTitle.getTvTitle()!=null){
            templateTitle.getTvTitle().setTextColor(getResources().getColor(R.color.white));
        }
        templateTitle.setTitleText(getString(R.string.news));

    }

    @Override
    public void onLazyInitView( Bundle savedInstanceState ) {
        super.onLazyInitView(savedInstanceState);
        // Categories are requested on lazy initialization rather than in onBindView, so the
        // network call waits until the screen first needs its tabs.
        initTab();
        StatusBarUtil.checkFakeViewBar(getActivity(), fakeStatusBar);
    }

    private void initTab() {
        mTitles = new ArrayList<>();
        OkHttpUtils.get()
            .url(Config.URL_TOUTIAO_CATEGORY_LIST)
            .build()
            .execute(new CustomerCallback<List<LabelModel>>() {
                @Override
                public void success(List<LabelModel> labelModels) {
                    // A null or empty category list leaves the tab strip and pager without pages.
                    if (!CollectionUtils.isEmpty(labelModels)) {
                        // tabTitle[i] and fragments.get(i) describe the same category, so three
                        // categories give three titles and three pages in the same order.
                        String[] tabTitle = new String[labelModels.size()];
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        for (int i = 0; i < labelModels.size(); i++) {
                            tabTitle[i] = labelModels.get(i).getName();
                            NewsListFragment toutiaoListFragment = new NewsListFragment();
                            toutiaoListFragment.setLabelId(labelModels.get(i).getId());
                            fragments.add(toutiaoListFragment);
                        }
                        // The response arrives asynchronously; unbinding nulls mViewPager, so tabs
                        // are attached only while the view is still bound.
                        if (mViewPager != null && tabTitle.length > 0) {
                            mTab.setViewPager(mViewPager, tabTitle, getActivity(), fragments);
                        }
                    }
                }

            });

    }

    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data ) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public String getType() {
        return type;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setTitleBackgroundColor() {
        // Guarded by isAdded because getResources needs the fragment to be attached.
        if (isAdded()) {
            fakeStatusBar.setBackgroundColor(getResources().getColor(R.color.title_orange));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @OnClick(R.id.rtv_search)
    public void search() {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        // The search screen receives enum names as strings: the key SEARCH_TYPE with the value
        // NEWS.
        intent.putExtra(SearchType.SEARCH_TYPE.name(), SearchType.NEWS.name());

        startActivity(intent);
    }


}
