/*
 * Builds the top section of a news index screen as a vertical layout. The constructors inflate a
 * fixed layout and bind its child views, and content is filled in only later by initData. The
 * caller must pass a BaseFragment through setFragment before calling initData, because the
 * fragment goes to the grid adapter and initData does nothing while it is null. Clicks on the
 * three news rows reach onClick through the binding class.
 */
package com.privoza.tlt.news_center.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.news_center.NewsGridItem;
import com.privoza.tlt.news_center.NewsGridViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsIndexHeader extends LinearLayoutCompat {

    @BindView(R.id.rtv_news_index_search)
    RTextView rtvNewsIndexSearch;
    @BindView(R.id.grid_view_news_index)
    GridView gridViewNewsIndex;
    @BindView(R.id.item_reward_news)
    NewsItem itemRewardNews;
    @BindView(R.id.item_social_group_news)
    NewsItem itemSocialGroupNews;
    @BindView(R.id.item_order_news)
    NewsItem itemOrderNews;

    /**
     * Set only by setFragment; while it is null, initData returns without filling anything.
     */
    private BaseFragment mBaseFragment;

    public NewsIndexHeader(Context context) {
        super(context);
        init();
    }

    public NewsIndexHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NewsIndexHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shared by all three constructors. The layout must be inflated before ButterKnife.bind,
     * because the binding looks up the annotated ids among this view's children and fails on a
     * required id that is not yet present.
     */
    private void init() {
        inflate(getContext(), R.layout.view_header_news_index, this);
        setOrientation(LinearLayout.VERTICAL);
        ButterKnife.bind(this);
    }

    public void setFragment(BaseFragment baseFragment) {
        mBaseFragment = baseFragment;
    }

    public void initData() {
        if (mBaseFragment == null) {
            return;
        }

        initGridView();
        initOrderItem();
    }

    private void initGridView() {
        // Each entry pairs an icon, a label from string resources and a fixed key string, and all
        // of them go to NewsGridViewAdapter with the fragment. Four entries in four columns give a
        // single row.
        List<NewsGridItem> newsGridItems = new ArrayList<>();
        newsGridItems.add(new NewsGridItem(R.mipmap.message_icon_praise, getContext().getString(R.string.praise), "jump_praise"));
        newsGridItems.add(new NewsGridItem(R.mipmap.message_icon_focus, getContext().getString(R.string.concern), "jump_concern"));
        newsGridItems.add(new NewsGridItem(R.mipmap.message_icon_comments, getContext().getString(R.string.comment), "jump_comment"));
        newsGridItems.add(new NewsGridItem(R.mipmap.message_icon_collection, getContext().getString(R.string.collect), "jump_collect"));
        NewsGridViewAdapter newsGridViewAdapter = new NewsGridViewAdapter(newsGridItems, mBaseFragment);
        gridViewNewsIndex.setNumColumns(4);
        gridViewNewsIndex.setAdapter(newsGridViewAdapter);
    }

    /**
     * Each row gets the current time as its message time, so its time text shows the near-zero
     * span from that moment to rendering. The unread counts are the constants 6, 5 and 4.
     */
    private void initOrderItem() {
        itemRewardNews.setItemInfo(R.mipmap.message_icon_order, getContext().getString(R.string.reward), "新的打赏消息", TimeUtils.getNowString(), 6);
        itemSocialGroupNews.setItemInfo(R.mipmap.message_icon_order, getContext().getString(R.string.social_group), "新的社群消息", TimeUtils.getNowString(), 5);
        itemOrderNews.setItemInfo(R.mipmap.message_icon_order, getContext().getString(R.string.my_order), "新的订单消息", TimeUtils.getNowString(), 4);
    }

    @OnClick({R.id.item_reward_news, R.id.item_social_group_news, R.id.item_order_news})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.item_reward_news:
                break;
            case R.id.item_social_group_news:
                break;
            case R.id.item_order_news:
                break;
        }
    }

}
