/*
 * Builds a tab strip and view pager with one ToutiaoListFragment per news category, first from the
 * category list fetched from the server and later from the channel names ChannelActivity returns.
 * initTab() is the one place that rebuilds mTitles and mFragments and installs a new pager
 * adapter, passing each category id and the optional newsType extra to its fragment. mLabels keeps
 * the server's categories so that names coming back from channel management can be matched to
 * their ids.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.toutiao.LabelModel;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.fragment.toutiao.ToutiaoListFragment;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;
import me.weyye.library.colortrackview.ColorTrackTabLayout;

/**
 * 资讯: 按头条分类分页, 每页一个 ToutiaoListFragment; 右侧图标打开频道管理
 */
public class NewsActivity extends BaseActivity {

    ColorTrackTabLayout mTab;
    ViewPager mViewPager;
    ImageView iconCategory;
    TemplateTitle templateTitle;
    RelativeLayout rl_lab;

    /**
     * Request code for ChannelActivity, checked in onActivityResult.
     */
    private static final int TO_CHANNEL = 100;

    private final List<String> mTitles = new ArrayList<>();
    private final List<Fragment> mFragments = new ArrayList<>();
    /**
     * Starts empty, so channel names returned before the categories load find no id to match.
     */
    private List<LabelModel> mLabels = new ArrayList<>();
    private String newsType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_tabs);
        mUnbinder = ButterKnife.bind(this);
        Intent intent = getIntent();
        newsType = intent.getStringExtra("newsType");
        String title = intent.getStringExtra("title");
        templateTitle.setTitleText(TextUtils.isEmpty(title) ? getString(R.string.news) : title);
        String backTitle = intent.getStringExtra("back_title");
        if (!TextUtils.isEmpty(backTitle)) {
            templateTitle.setLeftText(backTitle);
        }
        getCategories();
    }

    private void getCategories() {
        OkHttpUtils.get().url(Config.URL_TOUTIAO_CATEGORY_LIST).build().execute(new CustomerCallback<List<LabelModel>>(this) {
            @Override
            public void success(List<LabelModel> labelModels) {
                // With no categories the tab area is hidden and no pages are built.
                if (labelModels == null || labelModels.isEmpty()) {
                    rl_lab.setVisibility(View.GONE);
                    return;
                }
                mLabels = labelModels;
                initTab(labelModels);
            }
        });
    }

    private void initTab(List<LabelModel> labelModels) {
        mTitles.clear();
        mFragments.clear();
        for (LabelModel labelModel : labelModels) {
            ToutiaoListFragment fragment = new ToutiaoListFragment();
            fragment.setLabelId(labelModel.getId());
            // The type is set only when the newsType extra was given.
            if (newsType != null) {
                fragment.setType(newsType);
            }
            mTitles.add(labelModel.getName());
            mFragments.add(fragment);
        }
        // A new adapter is installed on every rebuild; with BEHAVIOR_SET_USER_VISIBLE_HINT the
        // pager reports visibility to fragments through setUserVisibleHint.
        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

            // 每个频道一个页面: 频道管理改了频道后不复用别的频道的页面
            @Override
            public long getItemId(int position) {
                // FragmentPagerAdapter tags its fragments by this id, so the same channel name
                // keeps the same id across rebuilds while a different name gets a different id.
                return mTitles.get(position).hashCode();
            }
        });
        // The second argument makes the tabs refresh when the adapter's data changes.
        mTab.setupWithViewPager(mViewPager, true);
        // The position extra picks the starting tab only when it lies inside the page range; 0 and
        // out-of-range values leave the first tab. For example, position 2 with five pages opens
        // the third tab.
        int position = getIntent().getIntExtra("position", 0);
        if (position > 0 && position < mFragments.size()) {
            mViewPager.setCurrentItem(position);
        }
    }

    public void openChannelUI() {
        startActivityForResult(new Intent(this, ChannelActivity.class), TO_CHANNEL);
    }

    /**
     * 频道管理返回已添加的频道名 (channels), 按它们重建分页; 服务器有的频道用它的分类 id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != TO_CHANNEL || resultCode != RESULT_OK || data == null) {
            return;
        }
        List<LabelModel> channels = new ArrayList<>();
        for (String name : data.getStringArrayListExtra("channels")) {
            LabelModel channel = new LabelModel();
            channel.setName(name);
            // Names are matched exactly, and with duplicate names the last match sets the id; a
            // name with no match gets no id from the server. For example, a returned Tech matched
            // to a server label with id 5 gets id 5.
            for (LabelModel label : mLabels) {
                if (name.equals(label.getName())) {
                    channel.setId(label.getId());
                }
            }
            channels.add(channel);
        }
        initTab(channels);
    }
}
