/*
 * Horizontal row whose first child fills the width while the other children sit beyond its right
 * edge. Scrolling the layout by up to their total width reveals them. The nested
 * OnSwipeItemTouchListener, added to a RecyclerView, decides when a horizontal drag starts and
 * moves the touched row with dragBy. On release it snaps the row open or closed through a Scroller
 * animation that computeScroll advances. The listener tracks one opened row and closes it when a
 * touch lands elsewhere.
 */
package com.privoza.tlt.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 左滑显示菜单的列表项: 第一个子 View 为内容, 其余子 View 为依次排在右侧的菜单。
 * 由 RecyclerView 的 {@link OnSwipeItemTouchListener} 驱动
 */
public class SwipeItemLayout extends ViewGroup {

    /**
     * Animates scrollX for open and close; computeScroll applies its position on each frame.
     */
    private final Scroller mScroller;

    public SwipeItemLayout(Context context) {
        this(context, null);
    }

    public SwipeItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Height comes from the first child alone, and is 0 when there are no children.
        int height = 0;
        if (getChildCount() > 0) {
            View main = getChildAt(0);
            measureChild(main, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = main.getMeasuredHeight();
        }
        for (int i = 1; i < getChildCount(); i++) {
            // Each menu child may be at most the row's width and is exactly the content's height.
            measureChild(getChildAt(i), MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children are placed side by side from x = 0, so menus start past the right edge and show
        // only when the layout is scrolled.
        int left = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(left, 0, left + child.getMeasuredWidth(), child.getMeasuredHeight());
            left += child.getMeasuredWidth();
        }
    }

    /**
     * 菜单总宽度 (最大滑动距离)
     */
    int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    void dragBy(int dx) {
        // Clamps the scroll to [0, menu width]. For example, with a 200px menu, scroll 180 and dx
        // 50 give 200.
        int x = Math.max(0, Math.min(getMenuWidth(), getScrollX() + dx));
        scrollTo(x, 0);
    }

    public boolean isOpen() {
        // Any partial scroll counts as open.
        return getScrollX() > 0;
    }

    public void open() {
        smoothScrollTo(getMenuWidth());
    }

    public void close() {
        smoothScrollTo(0);
    }

    private void smoothScrollTo(int x) {
        // Animates over 200 ms from the current position; the distance is negative when closing.
        mScroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            // Keeps requesting frames until the scroller reports it has finished.
            postInvalidate();
        }
    }

    /**
     * 处理 RecyclerView 中 SwipeItemLayout 的横向滑动: 松手时滑过菜单一半则展开, 否则收起; 同一时间只展开一项
     */
    public static class OnSwipeItemTouchListener implements RecyclerView.OnItemTouchListener {

        private final int mTouchSlop;
        private SwipeItemLayout mTouchItem;
        /**
         * The single row the listener currently treats as open.
         */
        private SwipeItemLayout mOpenedItem;
        private float mDownX;
        private float mDownY;
        private float mLastX;
        private boolean mDragging;

        public OnSwipeItemTouchListener(Context context) {
            mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = mLastX = e.getX();
                    mDownY = e.getY();
                    mDragging = false;
                    View child = rv.findChildViewUnder(e.getX(), e.getY());
                    // A touch on a child that is not a SwipeItemLayout, or on empty space, leaves
                    // mTouchItem null, so onTouchEvent ignores the rest of the gesture.
                    mTouchItem = child instanceof SwipeItemLayout ? (SwipeItemLayout) child : null;
                    // A touch anywhere but the open row closes it and intercepts the gesture, so
                    // that touch does not reach the row underneath.
                    if (mOpenedItem != null && mOpenedItem != mTouchItem) {
                        mOpenedItem.close();
                        mOpenedItem = null;
                        return true;
                    }
                    return false;
                case MotionEvent.ACTION_MOVE:
                    float dx = e.getX() - mDownX;
                    float dy = e.getY() - mDownY;
                    // A drag starts only once horizontal movement passes the touch slop and
                    // outweighs vertical movement; for example, with a slop of 16, dx -30 and dy
                    // 10 start a drag.
                    if (mTouchItem != null && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                        mDragging = true;
                        // Stops the RecyclerView's ancestors from taking over the rest of the
                        // gesture.
                        rv.getParent().requestDisallowInterceptTouchEvent(true);
                        return true;
                    }
                    return false;
                default:
                    return false;
            }
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
            if (mTouchItem == null) {
                return;
            }
            switch (e.getActionMasked()) {
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        // Moving the finger left gives a positive delta, which increases scrollX
                        // and reveals the menu.
                        mTouchItem.dragBy((int) (mLastX - e.getX()));
                    }
                    mLastX = e.getX();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (mDragging) {
                        // Opens past half the menu width, using integer division. For example,
                        // with a 200px menu, scroll 120 opens and scroll 100 closes.
                        if (mTouchItem.getScrollX() > mTouchItem.getMenuWidth() / 2) {
                            mTouchItem.open();
                            mOpenedItem = mTouchItem;
                        } else {
                            mTouchItem.close();
                            // Closing the tracked row also clears the record.
                            if (mOpenedItem == mTouchItem) {
                                mOpenedItem = null;
                            }
                        }
                    }
                    // A gesture that never became a drag leaves the row where it was.
                    mDragging = false;
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }
}
