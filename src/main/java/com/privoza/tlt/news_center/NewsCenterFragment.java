/*
 * Builds the message center screen: a tab strip over a two-page pager, and a title bar whose
 * friend and more buttons pass a login check first. onBindView fills the pager. onLazyInitView
 * creates the Menu anchored to the title bar, so the more button works only after that has run.
 */
package com.privoza.tlt.news_center;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.im.FriendListFragment;
import com.privoza.tlt.im.menu.Menu;
import com.privoza.tlt.utils.CommonUtil;

import java.util.ArrayList;

/**
 * 消息
 */

public class NewsCenterFragment extends BaseFragment {
    @BindView(R.id.tab_news_center)
    SlidingTabLayout tabNewsCenter;
    @BindView(R.id.viewPager_news_center)
    ViewPager viewPagerNewsCenter;
    @BindView(R.id.liner_title_bar)
    LinearLayoutCompat linerTitleBar;

    private Menu mMenu;

    @Override
    public Object setLayout() {
        return R.layout.fragment_news_center;
    }

    @Override
    public void onBindView(@Nullable Bundle savedInstanceState) {
        // Each title gets its own NewsIndexFragment, so both tabs hold separate instances of the
        // same screen.
        String[] titles = {getString(R.string.notify_news), getString(R.string.social_group)};
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            fragments.add(new NewsIndexFragment());
        }
        // setViewPager pairs titles and fragments by index.
        if (viewPagerNewsCenter != null) {
            tabNewsCenter.setViewPager(viewPagerNewsCenter, titles, getActivity(), fragments);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        mMenu = new Menu(getActivity(), linerTitleBar, 2);
    }

    @OnClick({R.id.iv_friend, R.id.iv_more})
    public void onClick(View view) {
        // A false result from checkLogin drops the click for both buttons.
        if (!CommonUtil.checkLogin(getContext())) {
            return;
        }
        switch (view.getId()){
            // Navigates through the parent fragment, which must be a BaseFragment.
            case R.id.iv_friend:
                ((BaseFragment)getParentFragment()).start(FriendListFragment.newInstance());
                break;
            case R.id.iv_more:
                // A second tap on more closes the open menu.
                if (mMenu.isShowing()) {
                    mMenu.hide();
                } else {
                    mMenu.show();
                }
                break;
        }
    }
}
