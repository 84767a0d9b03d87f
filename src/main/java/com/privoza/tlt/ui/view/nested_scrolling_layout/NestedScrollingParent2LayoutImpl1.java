/*
 * Vertical nested-scrolling parent that holds a header view, a tab bar and a ViewPager, and
 * scrolls itself by up to the header's height. Before a scrolling child moves, onNestedPreScroll
 * takes upward swipes (dy > 0) until the header is hidden. It takes downward swipes to bring the
 * header back only once the child cannot scroll further up. The three setters supply the views
 * that measuring and scrolling read. With no header set, the top height is 0 and nothing is taken.
 * Scroll the child leaves unused, passed to onNestedScroll, is dropped.
 */
package com.privoza.tlt.ui.view.nested_scrolling_layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.view.NestedScrollingParent2;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 顶部视图 + 标签栏 + ViewPager: 列表上滑时先把顶部视图滑出, 标签栏吸顶后再滑动列表;
 * 下滑时列表到顶后再把顶部视图滑回
 */
public class NestedScrollingParent2LayoutImpl1 extends LinearLayout implements NestedScrollingParent2 {

    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private View mTopView;
    private View mTabLayout;
    private ViewPager mViewPager;

    public NestedScrollingParent2LayoutImpl1(Context context) {
        this(context, null);
    }

    public NestedScrollingParent2LayoutImpl1(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setTopView(View topView) {
        this.mTopView = topView;
    }

    public void setTabLayout(View tabLayout) {
        this.mTabLayout = tabLayout;
    }

    public void setViewPager(ViewPager viewPager) {
        this.mViewPager = viewPager;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Without a pager, the layout measures like a plain LinearLayout.
        if (mViewPager != null) {
            // 顶部视图滑出后 ViewPager 占满标签栏以下的区域
            int tabHeight = mTabLayout == null ? 0 : mTabLayout.getMeasuredHeight();
            int height = getMeasuredHeight() - tabHeight;
            // Example: with a layout height of 1800 and a tab bar of 120, the pager is measured at
            // exactly 1680. That fills the space under the tab bar once the header has scrolled
            // away.
            mViewPager.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            int total = (mTopView == null ? 0 : mTopView.getMeasuredHeight()) + tabHeight + height;
            // Continuing the example with a 400 px header, the total is 400 + 120 + 1680 = 2200.
            // The layout reports at least that height, leaving room for the header to scroll out.
            setMeasuredDimension(getMeasuredWidth(), Math.max(getMeasuredHeight(), total));
        }
    }

    private int getTopHeight() {
        // Uses the laid-out height, which is 0 before the first layout, so no scroll is taken
        // until then.
        return mTopView == null ? 0 : mTopView.getHeight();
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
        // Accepts vertical nested scrolls from any descendant, both touch scrolls and flings.
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        mParentHelper.onNestedScrollAccepted(child, target, axes, type);
    }

    @Override
    public void onStopNestedScroll(@NonNull View target, int type) {
        mParentHelper.onStopNestedScroll(target, type);
    }

    @Override
    public void onNestedPreScroll(@NonNull View target, int dx, int dy, @NonNull int[] consumed, int type) {
        int scrollY = getScrollY();
        // hideTop covers the content moving up while part of the header is still shown. showTop
        // covers moving down while the header is partly hidden and the target is already at its
        // own top.
        boolean hideTop = dy > 0 && scrollY < getTopHeight();
        boolean showTop = dy < 0 && scrollY > 0 && !target.canScrollVertically(-1);
        if (hideTop || showTop) {
            // The new offset is clamped to the range 0 to header height. Example: with a header of
            // 400, scrollY 380 and dy 50, newY is 400, 20 px are taken and the remaining 30 go to
            // the child.
            int newY = Math.max(0, Math.min(getTopHeight(), scrollY + dy));
            scrollTo(0, newY);
            // Only the distance this layout actually moved is reported, so the child scrolls the
            // rest.
            consumed[1] = newY - scrollY;
        }
    }

    @Override
    public void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
    }

    @Override
    public int getNestedScrollAxes() {
        return mParentHelper.getNestedScrollAxes();
    }
}
