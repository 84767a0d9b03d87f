/*
 * Shows one label's posts by one author inside a user page: either three tabbed lists of that
 * author's posts or, when the label is private, a notice in their place. newInstance packs the
 * label id, privacy flag and author id into arguments, onBindView copies them into fields, and
 * onLazyInitView reads those fields to choose a view, so the arguments must be read first.
 */
package com.privoza.tlt.forum.fragment.user;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.flyco.tablayout.SlidingTabLayout;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.forum.adapter.ViewPagerAdapter;
import com.privoza.tlt.forum.fragment.ForumListFragment;
import com.privoza.tlt.forum.model.ForumLoadType;
import com.privoza.tlt.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class UserForumFragment extends BaseFragment {

    @BindView(R.id.forum_user_index_tab)
    SlidingTabLayout mTab;

    @BindView(R.id.forum_user_index_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.ll_privacy_view)
    LinearLayout mPrivacyView;

    private int labelId;
    private boolean isPrivacy;
    private long mAuthorId;

    /**
     * The keys here must match the ones read back in onBindView; the label id uses a literal key,
     * while the other two use tag names.
     */
    public static UserForumFragment newInstance(int labelId, boolean isPrivacy, long authorId) {
        UserForumFragment userForumFragment = new UserForumFragment();
        Bundle args = new Bundle();
        args.putInt("key_label_id", labelId);
        args.putBoolean(PostTag.IS_PRIVACY.name(), isPrivacy);
        args.putLong(UserTag.USER_ID.name(), authorId);
        userForumFragment.setArguments(args);
        return userForumFragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_user_forum;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.labelId = arguments.getInt("key_label_id", -1);
            // These defaults apply only when a Bundle exists but lacks a key; a missing privacy
            // key hides the lists, while with no Bundle at all the fields keep 0, false and 0.
            this.isPrivacy = arguments.getBoolean(PostTag.IS_PRIVACY.name(), true);
            this.mAuthorId = arguments.getLong(UserTag.USER_ID.name(), -1);
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        Log.d(TAG, "onLazyInitView mAuthorId: " + mAuthorId);
        Log.d(TAG, "onLazyInitView isPrivacy: " + isPrivacy);
        // A logged-in viewer whose id equals the author id sees the lists even for a private
        // label; for example, author 42 viewed by user 42 clears the flag.
        if (CommonUtil.getIsLogin(getContext())) {
            if (mAuthorId == Integer.valueOf(UserHandler.getUserId()).intValue()) {
                isPrivacy = false;
            }
        }
        if (isPrivacy) {
            showPrivacyView();
        } else {
            init();
        }
    }

    private void init() {
        List<Fragment> fragmentList = new ArrayList<>();
        // Every page gets the same label and author and differs only by load type; this order must
        // match the title order.
        fragmentList.add(ForumListFragment.newInstance(labelId, ForumLoadType.ALL, mAuthorId));
        fragmentList.add(ForumListFragment.newInstance(labelId, ForumLoadType.ARTICLE, mAuthorId));
        fragmentList.add(ForumListFragment.newInstance(labelId, ForumLoadType.VIDEO, mAuthorId));
        String[] titles = new String[]{"全部", "文章", "视频"};
        mViewPager.setAdapter(new ViewPagerAdapter<>(getChildFragmentManager(), titles, fragmentList));
        // A limit equal to the page count, here three, keeps every list alive when switching tabs.
        mViewPager.setOffscreenPageLimit(fragmentList.size());
        mTab.setViewPager(mViewPager);
    }

    private void showPrivacyView() {
        mTab.setVisibility(View.GONE);
        mViewPager.setVisibility(View.GONE);
        mPrivacyView.setVisibility(View.VISIBLE);
    }
}
