// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds one
// content view; pulling it down past the header starts a refresh, pulling it up past the footer (or
// scrolling to its end, with auto load-more) starts loading more; the listeners are told and the
// finish* calls close the header/footer again.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int STATE_NONE = 0;
    private static final int STATE_PULL_DOWN = 1;
    private static final int STATE_PULL_UP = 2;
    private static final int STATE_REFRESHING = 3;
    private static final int STATE_LOADING = 4;

    private final int mTouchSlop;
    private final LinearLayout mHeader;
    private final LinearLayout mFooter;
    private View mContent;

    private boolean mEnableRefresh = true;
    private boolean mEnableLoadMore = false;
    private boolean mManualLoadMore = false;
    private boolean mEnableAutoLoadMore = true;
    private boolean mNoMoreData = false;

    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    private int mState = STATE_NONE;
    private float mDownX;
    private float mDownY;
    private float mStartY;
    private float mOffset;
    private ValueAnimator mAnimator;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            // auto load-more: the content was scrolled to its end
            if (mEnableAutoLoadMore && mEnableLoadMore && !mNoMoreData && mState == STATE_NONE && mContent != null
                    && mContent.canScrollVertically(-1) && !mContent.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mHeader = createBar(context, (int) (60 * density));
        mFooter = createBar(context, (int) (50 * density));
        setHeaderText("下拉刷新");
        setFooterText();
    }

    private LinearLayout createBar(Context context, int height) {
        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        bar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
        float density = getResources().getDisplayMetrics().density;
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progress.setVisibility(GONE);
        bar.addView(progress, new LinearLayout.LayoutParams((int) (20 * density), (int) (20 * density)));
        TextView text = new TextView(context);
        text.setTextSize(14);
        text.setPadding((int) (8 * density), 0, 0, 0);
        bar.addView(text);
        return bar;
    }

    private static void setBar(LinearLayout bar, String text, boolean busy) {
        bar.getChildAt(0).setVisibility(busy ? VISIBLE : GONE);
        ((TextView) bar.getChildAt(1)).setText(text);
    }

    private void setHeaderText(String text) {
        setBar(mHeader, text, mState == STATE_REFRESHING);
    }

    private void setFooterText() {
        if (mNoMoreData) {
            setBar(mFooter, "没有更多数据了", false);
        } else if (mState == STATE_LOADING) {
            setBar(mFooter, "正在加载...", true);
        } else if (mState == STATE_PULL_UP && -mOffset >= mFooter.getLayoutParams().height) {
            setBar(mFooter, "释放立即加载", false);
        } else {
            setBar(mFooter, "上拉加载更多", false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            mContent = getChildAt(0);
        }
        addView(mHeader);
        addView(mFooter);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (mContent == null && child != mHeader && child != mFooter) {
            mContent = child;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mHeader.getParent() == null) {
            addView(mHeader);
            addView(mFooter);
        }
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    // ---------------------------------------------------------------- layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        if (mContent != null && mContent.getVisibility() != GONE) {
            LayoutParams lp = mContent.getLayoutParams();
            int pw = getPaddingLeft() + getPaddingRight();
            int ph = getPaddingTop() + getPaddingBottom();
            mContent.measure(getChildMeasureSpec(widthMeasureSpec, pw, lp.width),
                    getChildMeasureSpec(heightMeasureSpec, ph, lp.height));
            width = mContent.getMeasuredWidth() + pw;
            height = mContent.getMeasuredHeight() + ph;
        }
        width = resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec);
        height = resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec);
        setMeasuredDimension(width, height);
        int barWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        mHeader.measure(barWidth, MeasureSpec.makeMeasureSpec(mHeader.getLayoutParams().height, MeasureSpec.EXACTLY));
        mFooter.measure(barWidth, MeasureSpec.makeMeasureSpec(mFooter.getLayoutParams().height, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        if (mContent != null) {
            int left = getPaddingLeft();
            int top = getPaddingTop();
            mContent.layout(left, top, left + mContent.getMeasuredWidth(), top + mContent.getMeasuredHeight());
        }
        mHeader.layout(0, -mHeader.getMeasuredHeight(), width, 0);
        mFooter.layout(0, height, width, height + mFooter.getMeasuredHeight());
        applyOffset();
    }

    private void applyOffset() {
        if (mContent != null) {
            mContent.setTranslationY(mOffset);
        }
        mHeader.setTranslationY(mOffset);
        mFooter.setTranslationY(mOffset);
    }

    private void moveTo(float offset) {
        mOffset = offset;
        applyOffset();
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(250);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveTo((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    // ---------------------------------------------------------------- touch

    private boolean canPullDown() {
        return mEnableRefresh && mState == STATE_NONE && mContent != null && !canContentScroll(-1);
    }

    private boolean canPullUp() {
        return mEnableLoadMore && !mNoMoreData && mState == STATE_NONE && mContent != null
                && !canContentScroll(1);
    }

    /** Whether the content, or a view in it under the finger, can still scroll that way. */
    private boolean canContentScroll(int direction) {
        return canScroll(mContent, direction, mDownX - mContent.getLeft(), mDownY - mContent.getTop());
    }

    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            float gx = x + group.getScrollX();
            float gy = y + group.getScrollY();
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && gx >= child.getLeft() && gx < child.getRight()
                        && gy >= child.getTop() && gy < child.getBottom()
                        && canScroll(child, direction, gx - child.getLeft(), gy - child.getTop())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mState = STATE_PULL_DOWN;
                    mStartY = ev.getY();
                    return true;
                }
                if (dy < -mTouchSlop && canPullUp()) {
                    mState = STATE_PULL_UP;
                    mStartY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mState != STATE_PULL_DOWN && mState != STATE_PULL_UP) {
            if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
                // no child took the touch: follow it here if a pull can start
                mDownX = ev.getX();
                mDownY = ev.getY();
                return canPullDown() || canPullUp();
            }
            if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && canPullDown()) {
                    mState = STATE_PULL_DOWN;
                } else if (dy < -mTouchSlop && canPullUp()) {
                    mState = STATE_PULL_UP;
                } else {
                    return true;
                }
                mStartY = ev.getY();
            }
            return true;
        }
        int headerHeight = mHeader.getLayoutParams().height;
        int footerHeight = mFooter.getLayoutParams().height;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                float offset = (ev.getY() - mStartY) / 2;
                if (mState == STATE_PULL_DOWN) {
                    moveTo(Math.max(0, offset));
                    setHeaderText(mOffset >= headerHeight ? "释放立即刷新" : "下拉刷新");
                } else {
                    moveTo(Math.min(0, offset));
                    setFooterText();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == STATE_PULL_DOWN && mOffset >= headerHeight) {
                    startRefresh();
                } else if (mState == STATE_PULL_UP && -mOffset >= footerHeight) {
                    startLoadMore();
                } else {
                    mState = STATE_NONE;
                    setFooterText();
                    animateTo(0);
                }
                return true;
            default:
                return true;
        }
    }

    // ---------------------------------------------------------------- refresh / load more

    private void startRefresh() {
        mState = STATE_REFRESHING;
        mNoMoreData = false;
        setFooterText();
        setHeaderText("正在刷新...");
        animateTo(mHeader.getLayoutParams().height);
        if (mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        if (!mEnableLoadMore || mNoMoreData) {
            mState = STATE_NONE;
            animateTo(0);
            return;
        }
        mState = STATE_LOADING;
        setFooterText();
        animateTo(-mFooter.getLayoutParams().height);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    /** Opens the header and starts a refresh, as if pulled down (after the current message). */
    public boolean autoRefresh() {
        if (mState != STATE_NONE || !mEnableRefresh) {
            return false;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_NONE && mEnableRefresh) {
                    startRefresh();
                }
            }
        });
        return true;
    }

    private void runLater(int delayed, Runnable runnable) {
        if (delayed > 0) {
            postDelayed(runnable, delayed);
        } else {
            runnable.run();
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(0, true, null);
    }

    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    /** Closes the header after {@code delayed} ms; a non-null noMoreData sets the footer's state. */
    public RefreshLayout finishRefresh(int delayed, final boolean success, final Boolean noMoreData) {
        runLater(delayed, new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_REFRESHING) {
                    mState = STATE_NONE;
                    setHeaderText(success ? "刷新完成" : "刷新失败");
                    animateTo(0);
                }
                if (noMoreData != null) {
                    mNoMoreData = noMoreData;
                    setFooterText();
                }
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(0, true, false);
    }

    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    /** Closes the footer after {@code delayed} ms; noMoreData stops loading more until a refresh. */
    public RefreshLayout finishLoadMore(int delayed, final boolean success, final boolean noMoreData) {
        runLater(delayed, new Runnable() {
            @Override
            public void run() {
                if (mState == STATE_LOADING) {
                    mState = STATE_NONE;
                    animateTo(0);
                }
                if (noMoreData) {
                    mNoMoreData = true;
                }
                setFooterText();
            }
        });
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    // ---------------------------------------------------------------- settings

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    public RefreshLayout setEnableRefresh(boolean enabled) {
        mEnableRefresh = enabled;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enabled) {
        mManualLoadMore = true;
        mEnableLoadMore = enabled;
        return this;
    }

    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        mEnableAutoLoadMore = enabled;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Also turns loading more on, unless setEnableLoadMore was called. */
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        if (!mManualLoadMore) {
            // Passing a null listener turns loading more off again in this stub, whereas
            // SmartRefreshLayout's own setter only ever turns it on from this call.
            mEnableLoadMore = listener != null;
        }
        return this;
    }

    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        setOnRefreshListener(listener);
        return setOnLoadMoreListener(listener);
    }
}
