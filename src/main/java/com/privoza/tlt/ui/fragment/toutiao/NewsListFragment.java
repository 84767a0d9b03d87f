/*
 * Shows the news list for one category, whose id must be set with setLabelId before the page is
 * displayed. When lazy initialization runs, it connects view-state reporting and an optional
 * nested-scrolling parent to TouTiaoView and loads that category. Whenever the page becomes
 * visible, or resumes while visible, it registers its RecyclerView as the parent's scrolling
 * child, so a parent shared by several tabs follows the visible one. Reload requests the same
 * category again.
 */
package com.privoza.tlt.ui.fragment.toutiao;

import android.os.Bundle;

import butterknife.BindView;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.status.CustomerViewStateListener;
import com.privoza.tlt.ui.view.TouTiaoView;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl3;

public class NewsListFragment extends BaseFragment implements CustomerViewStateListener {
    private final static String TAG = "NewsListFragment";

    @BindView(R.id.view_toutiao_list)
    TouTiaoView mTouTiaoView;
    private int labelId;
    private NestedScrollingParent2LayoutImpl3 mNestedScrollingParent2LayoutImpl3;


    public void setLabelId(int labelId) {
        this.labelId = labelId;
    }
    public void setNestedScrollingParent2LayoutImpl3(NestedScrollingParent2LayoutImpl3 nestedScrollingParent2LayoutImpl3) {
        mNestedScrollingParent2LayoutImpl3 = nestedScrollingParent2LayoutImpl3;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_toutiao_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because the override below always passes true, this call still turns view state on.
        setNeedViewState(false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        if (needViewState) {
            // Lets TouTiaoView report empty and error states through showEmpty and showError on
            // this fragment.
            mTouTiaoView.setCustomerViewStateListener(this);
        }
        if (mNestedScrollingParent2LayoutImpl3 != null) {
            MyLogger.d(TAG, "TouTiaoView set nestedView");
            mTouTiaoView.setNestedScrollingParent2LayoutImpl3(mNestedScrollingParent2LayoutImpl3);
        }
        // Loads data for labelId; if setLabelId was never called, the default 0 is sent.
        mTouTiaoView.loadCommonData(labelId);
    }

    // 总是开启状态视图，忽略传入的值
    @Override
    public void setNeedViewState(boolean needNewNetWorkView) {
        super.setNeedViewState(true);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        MyLogger.d(TAG, "onSupportVisible");
        if (mNestedScrollingParent2LayoutImpl3 != null) {
            mNestedScrollingParent2LayoutImpl3.setChildRecyclerView(mTouTiaoView.getRecyclerView());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        MyLogger.d(TAG, "onResume isSupportVisible:" + isSupportVisible());
        // Checked because onResume also runs for tabs that are not showing, and only the visible
        // tab should take over the parent's child list.
        if (isSupportVisible()) {
            if (mNestedScrollingParent2LayoutImpl3 != null) {
                mNestedScrollingParent2LayoutImpl3.setChildRecyclerView(mTouTiaoView.getRecyclerView());
            }
        }
    }

    @Override
    public void showEmpty() {
        // Forwards to the inherited state listener when one is set; otherwise the report is
        // dropped.
        if (mViewStateListener != null) {
            mViewStateListener.showEmpty();
        }
    }

    @Override
    public void showError() {
        if (mViewStateListener != null) {
            mViewStateListener.showError();
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        mTouTiaoView.loadCommonData(labelId);
    }
}
