/*
 * Builds the forum home screen: a header with the user's avatar and a horizontal bar of hot
 * topics, above a tab strip and pager of post lists, all coordinated by a nested scrolling layout.
 * On lazy init it shows the avatar, sets up the empty topic bar, then fetches the home data once.
 * The response fills the bar and creates one tab and one ForumListFragment per home label. Header
 * buttons open posting, the user's profile, the topic menu or search, with login checks on the
 * first two. Event-bus subscriptions refresh the avatar after login and copy follow changes posted
 * by ForumByTopicFragment into the bar's items.
 */
package com.privoza.tlt.forum.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lib.utils.events.BaseEventEntity;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RImageView;
import com.privoza.tlt.AppManager.search.SearchType;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.event.LoginEvent;
import com.privoza.tlt.forum.activity.ReleasePostActivity;
import com.privoza.tlt.forum.activity.TipMenuActivity;
import com.privoza.tlt.forum.model.ForumLoadType;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.CircleHomeData;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.activity.search.SearchActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl1;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ForumIndexFragment extends BaseFragment {


    @BindView(R.id.navLayout_top)
    LinearLayout navLayoutTop;

    @BindView(R.id.recycler_topic)
    RecyclerView recyclerTopic;

    @BindView(R.id.iv_forum_user_head)
    RImageView ivForumUserHead;

    @BindView(R.id.forum_index_nested_scrolling_layout)
    NestedScrollingParent2LayoutImpl1 mNestedScrollingLayout;


    @BindView(R.id.tab)
    CommonTabLayout mTab;

    @BindView(R.id.circle_index_view_pager)
    ViewPager mViewPager;

    /**
     * Created in initTopicBar and null until then, which refreshView guards against.
     */
    private BaseQuickAdapter mTopicBarAdapter;

    /**
     * Holds one page per home label, in label order; initHomeLabel replaces the list.
     */
    private List<ForumListFragment> fragments;


    public ForumIndexFragment() {
        // Required empty public constructor
    }


    public static ForumIndexFragment newInstance() {

        return new ForumIndexFragment();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_forum_index;
    }

    /**
     * Hands the nested scrolling layout the three views it coordinates: the header, the tab strip
     * and the pager.
     */
    @Override
    public void onBindView(Bundle savedInstanceState) {

        mNestedScrollingLayout.setTopView(navLayoutTop);
        mNestedScrollingLayout.setTabLayout(mTab);
        mNestedScrollingLayout.setViewPager(mViewPager);

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        checkAvatar();

        // The bar's adapter must exist before initData runs, because the response callback writes
        // straight into it.
        initTopicBar();

        // 获取社区列表
        initData();

    }


    /**
     * Shows the logged-in user's avatar URL, or a bundled default image when not logged in;
     * refreshView calls this again after a login.
     */
    private void checkAvatar() {

        //判断是否登录
        if ( CommonUtil.getIsLogin(getContext())) {
            MyImageLoaderManager.getImageLoader()
                    .imageLoaderWithDefaultOption(getContext(), UserHandler.getUser().getAvatar(), ivForumUserHead);
        } else {
            MyImageLoaderManager.getImageLoader()
                    .imageLoaderWithDefaultOption(getContext(), R.mipmap.icon_default_orange_avatar, ivForumUserHead);
        }
    }


    /**
     * Lays the hot topics out horizontally; each cell shows only name, description and image, so
     * the follow flag that refreshView changes needs no redraw.
     */
    private void initTopicBar() {

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerTopic.setLayoutManager(manager);

        mTopicBarAdapter = new BaseQuickAdapter<TipItem, BaseViewHolder>(R.layout.item_forum_topic_bar) {

            @Override
            protected void convert(BaseViewHolder holder, TipItem item) {
                holder.setText(R.id.tv_title_item_forum_topic_bar, item.getName());
                holder.setText(R.id.tv_description_item_forum_topic_bar, item.getDescr());

                MyImageLoaderManager.getImageLoader()
                        .imageLoaderWithDefaultOption(mContext, item.getImage(), holder.getView(R.id.iv_item_forum_topic_bar));
            }
        };
        recyclerTopic.setAdapter(mTopicBarAdapter);

        mTopicBarAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Opens the topic page through the parent fragment's start, which assumes the
                // parent is a BaseFragment; the tapped TipItem becomes that page's argument.
                TipItem topicItem = (TipItem) adapter.getItem(position);
                ((BaseFragment) getParentFragment()).start(ForumByTopicFragment.newInstance(topicItem));
            }
        });
    }

    /**
     * Sends no parameters or token header; a null response is ignored, leaving the bar and the
     * tabs empty.
     */
    private void initData() {

        OkHttpUtils.get()
                .url(Config.URL_CIRCLE_HOME_LIST)
                .build()
                .execute(new CustomerCallback<CircleHomeData>() {

                    @Override
                    public void success(CircleHomeData response) {

                        if (response != null) {
                            mTopicBarAdapter.setNewData(response.getHotTopics());
                            initHomeLabel(response.getHomeLabels());
                        }
                    }
                });
    }


    /**
     * Each label must carry "id" and "name"; for labels {id 3, name A} and {id 7, name B} it makes
     * tabs A and B, pages for ids 3 and 7, and an offscreen limit of 1.
     */
    private void initHomeLabel(List<JSONObject> list) {
        fragments = new ArrayList<>();

        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            final Integer id = list.get(i).getInteger("id");
            final String title = list.get(i).getString("name");
            // Text-only tabs: both icon ids are 0.
            tabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return title;
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });

            fragments.add(ForumListFragment.newInstance(id, ForumLoadType.ALL, true));
        }
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public ForumListFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                // Equals fragments.size(), since the loop adds exactly one page per label.
                return list.size();
            }

            //重写这个方法，将设置每个Tab的标题
            @Override
            public CharSequence getPageTitle(int position) {
                return list.get(position).getString("name");
            }
        });

        // Keeps every label page alive; with one label or none the value is 0 or -1, which
        // ViewPager raises to its minimum of 1.
        mViewPager.setOffscreenPageLimit(fragments.size() - 1);
        mTab.setTabData(tabEntities);
        // Tab and pager are kept in step by two listeners: tab taps move the pager and page swipes
        // move the tab selection.
        mTab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                mViewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mTab.setCurrentTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Marks the first tab selected to match the pager's starting page.
        mTab.setCurrentTab(0);
    }


    @OnClick({R.id.iv_forum_index_release, R.id.tv_more_topic, R.id.iv_forum_user_head, R.id.tv_forum_index_search})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_forum_index_release:

                MyLogger.d(TAG, "loadVideoInfo READ_EXTERNAL_STORAGE:"+ PermissionUtils.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE));
                MyLogger.d(TAG, "loadVideoInfo WRITE_EXTERNAL_STORAGE:"+ PermissionUtils.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE));

                File videoFile = new File("/storage/emulated/0/Movies/TXVideo_20201009_152034.mp4");
                MyLogger.d(TAG, "loadVideoInfo videoFile:"+ videoFile.isFile());
                MyLogger.d(TAG, "loadVideoInfo videoFile read:"+ videoFile.canRead());
                MyLogger.d(TAG, "loadVideoInfo videoFile write:"+ videoFile.canWrite());

                // Posting requires login; the permission and file checks above only write to the
                // log.
                if(!CommonUtil.checkLogin(getContext())){return;};
                ReleasePostActivity.startReleasePost(_mActivity);

                break;

            case R.id.iv_forum_user_head:
                //判断是否登录
                if(!CommonUtil.checkLogin(getContext())){return;};
                // Opens the signed-in user's own profile, so login is checked first because the id
                // comes from the stored user.
                UserOverviewActivity.startUserOverView(getContext(), true, Integer.valueOf(UserHandler.getUserId()));

                break;

            case R.id.tv_more_topic:
                // The topic menu opens without a login check.
                TipMenuActivity.startTipMenuForSearchForum(getContext());

                break;
            case R.id.tv_forum_index_search:
                Intent intent = new Intent(_mActivity, SearchActivity.class);
                // The extra, keyed and valued by enum names, tells SearchActivity to search within
                // the forum.
                intent.putExtra(SearchType.SEARCH_TYPE.name(), SearchType.FORUM.name());
                getActivity().startActivity(intent);
                break;
        }
    }

    /**
     * Runs on the main thread, so it can touch the views and the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshView(BaseEventEntity event) {
        Log.d(TAG, "refreshView: " + event.getKey());

        //监听登录状态改变
        if (event.getKey().equals(LoginEvent.LOGIN_SUCCEED.name())) {
            // Login events are matched by comparing the event key with the enum name.
            checkAvatar();
        }

        if (event instanceof ForumEventMessage) {

            if (event.getKey() == ForumEvent.FOLLOW_TOPIC) {
                JSONObject data = (JSONObject) event.getData();
                if (data != null) {
                    // The event can arrive before onLazyInitView has created the adapter.
                    if (mTopicBarAdapter != null) {
                        final List<TipItem> topicItems = mTopicBarAdapter.getData();
                        if (!CollectionUtils.isEmpty(topicItems)) {
                            for (TipItem item : topicItems) {
                                // "top_id" and "top_is_follow" are ForumByTopicFragment's
                                // ARGS_KEY_TOPIC_ID and ARGS_KEY_TOPIC_IS_FOLLOW; the first item
                                // with the topic's id gets the new follow flag and the loop stops.
                                if (item.getId() == data.getInteger("top_id")) {
                                    item.setFollowed(data.getBoolean("top_is_follow"));
                                    break;
                                }
                            }
                        }
                    }
                }
            }

        }
    }

}
