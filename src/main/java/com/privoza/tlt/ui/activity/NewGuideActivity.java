/*
 * Shows a swipeable onboarding carousel with one GuideFragment per image resource, paged by a
 * ViewPager while a CircleIndicator tracks the current page. onCreate binds the views with
 * ButterKnife, publishes the activity through the static instance field and makes the status bar
 * translucent. It then calls initData, which builds the fragments and hands off to initView to
 * attach the adapter to the pager and the indicator to the pager. setAdapter runs before
 * setViewPager so that the indicator can read the page count from the pager's adapter. onDestroy
 * releases the view bindings and clears instance.
 */
package com.privoza.tlt.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.fragment.GuideFragment;
import com.privoza.tlt.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

/**
 * 功能：引导页
 */
public class NewGuideActivity extends BaseActivity {

    public static final String TAG = "NewGuideActivity";

    /**
     * Set in onCreate and cleared in onDestroy, so it points to the live guide screen only while
     * one exists and is null otherwise.
     */
    public static NewGuideActivity instance;


    @BindView(R.id.vp_guide)
    ViewPager vpGuide;

    @BindView(R.id.indicator_guide)
    CircleIndicator indicatorGuide;


    private FragmentPagerAdapter mAdapter = null;
    private List<Fragment> mFragments = null;
    /**
     * One drawable per page: the array length sets the page count, and the page built from the
     * last entry is the one that gets the button.
     */
    private int[] images = {R.mipmap.guide1, R.mipmap.guide2, R.mipmap.guide3, R.mipmap.guide4};

    private Unbinder mUnBinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Must run before initData, because initView uses vpGuide and indicatorGuide, which stay
        // null until they are bound.
        mUnBinder = ButterKnife.bind(this);
        instance = this;
        StatusBarUtil.setTranslucentForImageView(this, 0, null);
        initData();
    }

    private void initData() {
        mFragments = new ArrayList<>();
        for (int i = 0; i < images.length; i++) {
            GuideFragment guideFragment = new GuideFragment();

            // 仅最后一页显示按钮
            Bundle args = new Bundle();
            // With four images only i == 3 yields true, so the fourth page alone receives
            // showButtonFlag = true.
            args.putBoolean("showButtonFlag", i == images.length - 1);
            args.putInt("image", images[i]);
            guideFragment.setArguments(args);

            mFragments.add(guideFragment);
        }
        initView();

    }

    private void initView() {
        // The adapter returns the pre-built fragment instances instead of creating them, so the
        // page count always equals images.length.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        vpGuide.setAdapter(mAdapter);
        indicatorGuide.setViewPager(vpGuide);
    }


    /**
     * Starts the given activity with a "startMain" extra set to true.
     */
    private void navitActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(this, clazz);
        intent.putExtra("startMain", true);
        startActivity(intent);
    }


    @Override
    protected void setStatusBar() {
        super.setStatusBar();
        // Applies the fragment-style translucent status bar after the base class has set up its
        // own status bar.
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The reference is dropped after unbinding, so a repeated onDestroy does not unbind twice.
        if (null != mUnBinder) {
            mUnBinder.unbind();
            mUnBinder = null;
        }
        if (instance != null) {
            instance = null;
        }
    }


}
