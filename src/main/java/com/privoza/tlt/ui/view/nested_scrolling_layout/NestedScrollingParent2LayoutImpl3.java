/*
 * Nested-scrolling parent that links an outer RecyclerView to an inner RecyclerView placed in the
 * outer list's last item. It acts before the inner list scrolls. On upward movement it first
 * scrolls the outer list until the last item's top reaches the outer list's top. On downward
 * movement it scrolls the outer list once the inner list is at its top. Both setters must be
 * called. If the last item is not attached to a RecyclerView, or the event comes from another
 * view, nothing is taken.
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
import androidx.recyclerview.widget.RecyclerView;

/**
 * 外层 RecyclerView 的最后一项里嵌着内层 RecyclerView (新闻列表):
 * 内层列表上滑时先让外层滚到最后一项顶部, 再滑动内层; 下滑时内层到顶后再滑动外层
 */
public class NestedScrollingParent2LayoutImpl3 extends LinearLayout implements NestedScrollingParent2 {

    private final NestedScrollingParentHelper mParentHelper = new NestedScrollingParentHelper(this);
    private View mLastItemView;
    private RecyclerView mChildRecyclerView;

    public NestedScrollingParent2LayoutImpl3(Context context) {
        this(context, null);
    }

    public NestedScrollingParent2LayoutImpl3(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * 外层列表的最后一项 (其父 View 即外层 RecyclerView)
     */
    public void setLastItem(View lastItemView) {
        this.mLastItemView = lastItemView;
    }

    public void setChildRecyclerView(RecyclerView childRecyclerView) {
        this.mChildRecyclerView = childRecyclerView;
    }

    private RecyclerView getParentRecyclerView() {
        // The outer list is looked up again on each event, so it becomes null whenever the last
        // item is detached.
        if (mLastItemView != null && mLastItemView.getParent() instanceof RecyclerView) {
            return (RecyclerView) mLastItemView.getParent();
        }
        return null;
    }

    @Override
    public boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int axes, int type) {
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
        RecyclerView parent = getParentRecyclerView();
        // Only scrolls from the registered inner list are handled; other descendants scroll on
        // their own.
        if (parent == null || target != mChildRecyclerView) {
            return;
        }
        // getTop is measured inside the outer list, so a positive value means the last item has
        // not yet reached the outer list's top.
        int lastItemTop = mLastItemView.getTop();
        if (dy > 0 && lastItemTop > 0) {
            // 最后一项还没到顶: 外层先滚
            int scroll = Math.min(dy, lastItemTop);
            parent.scrollBy(0, scroll);
            consumed[1] = scroll;
        } else if (dy < 0 && !mChildRecyclerView.canScrollVertically(-1)) {
            // 内层已到顶: 外层往下滚
            parent.scrollBy(0, dy);
            // The whole dy is reported as taken, however far the outer list actually moves.
            consumed[1] = dy;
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
