/*
 * Lays items out vertically one page at a time: a PagerSnapHelper snaps each scroll to a single
 * item. scrollVerticallyBy records the last delta in mDrift, and a child detach uses it to pass
 * the direction to onPageRelease. An attach that leaves one child signals onInitComplete, and a
 * scroll coming to rest reports the snapped item to onPageSelected. The snap helper and the child
 * listener are wired up when the RecyclerView attaches.
 */
package com.lib.video.view.videolist;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 竖直方向一页一项的 LayoutManager: 滑动停止时对齐到一页, 并通知页面的选中与释放
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper mSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener mOnViewPagerListener;
    /**
     * 最近一次滑动的方向: 大于等于 0 表示向下一页
     */
    private int mDrift;

    private final RecyclerView.OnChildAttachStateChangeListener mChildAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                    // 第一页出现时初始化完成
                    if (mOnViewPagerListener != null && getChildCount() == 1) {
                        // This fires whenever an attach leaves exactly one child, which includes
                        // the first page appearing in an empty list.
                        mOnViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (mOnViewPagerListener != null) {
                        // The direction comes from the last scroll delta: a positive or zero dy,
                        // toward higher positions, counts as next.
                        mOnViewPagerListener.onPageRelease(mDrift >= 0, getPosition(view));
                    }
                }
            };

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        mOnViewPagerListener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        mSnapHelper.attachToRecyclerView(view);
        // Removing before adding keeps a single registration if the manager is attached again.
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
        view.addOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(mChildAttachStateChangeListener);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll that has come to rest reports a selection; dragging and settling are
        // ignored.
        if (state != RecyclerView.SCROLL_STATE_IDLE || mOnViewPagerListener == null) {
            return;
        }
        View snapView = mSnapHelper.findSnapView(this);
        if (snapView == null) {
            return;
        }
        int position = getPosition(snapView);
        // For example, with 10 items, snapping to position 9 reports isBottom as true.
        mOnViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The delta is stored before scrolling, so views detached during this scroll already see
        // its direction.
        mDrift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    /**
     * 页面状态监听
     */
    public interface OnViewPagerListener {
        /**
         * 第一页布局完成
         */
        void onInitComplete();

        /**
         * 页面移出屏幕
         *
         * @param isNext   是否向下一页滑动
         * @param position 移出的页面
         */
        void onPageRelease(boolean isNext, int position);

        /**
         * 滑动停止后选中的页面
         *
         * @param position 选中的页面
         * @param isBottom 是否是最后一页
         */
        void onPageSelected(int position, boolean isBottom);
    }
}
