/*
 * Shows news search results in a TouTiaoView, under a title made from the keyword plus a fixed
 * suffix. A state layer from StateManager wraps that view and switches among content, no-network,
 * empty and error states. The view reports empty or error back through this activity, which
 * forwards the report to that layer. Loading starts only when the network is available, and
 * onReload repeats the same check.
 */
package com.privoza.tlt.ui.activity.search;

import android.content.Intent;
import android.os.Bundle;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.CustomerViewStateListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.TouTiaoView;
import com.privoza.tlt.utils.CommonUtil;

public class SearchResultActivity extends BaseActivity implements CustomerOnReloadListener, CustomerViewStateListener {

    private String searchType = null;
    private String searchKey = "";
    private String title = "";
    @BindView(R.id.title_search_result)
    TemplateTitle titleSearchResult;
    @BindView(R.id.view_search_toutiao)
    TouTiaoView mTouTiaoView;
    /**
     * Null until onCreate sets it; showEmpty and showError check for this.
     */
    private ViewStateListener mViewStateListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        ButterKnife.bind(this);
        Intent intent = getIntent();

        if (null != intent) {
            searchType = intent.getStringExtra("searchType");
            searchKey = intent.getStringExtra("searchKey");
            title = intent.getStringExtra("title");
            // Appends the fixed result suffix to the keyword to form the title.
            title = title + getString(R.string.search_result_title);
        }
        // Must be set before checkNet, which calls it without a null check.
        mViewStateListener = StateManager.init(mContext, mTouTiaoView, this);
        checkNet();

    }

    private void checkNet() {
        titleSearchResult.setTitleText(title);
        if (CommonUtil.isNetworkAvailable(mContext)) {
            mViewStateListener.showSuccess();

            // Registers for empty and error reports before the load starts.
            mTouTiaoView.setCustomerViewStateListener(this);
            mTouTiaoView.loadSearchData(searchKey);
        } else {
            // No request is made while offline; a reload runs the check again.
            mViewStateListener.showNoNetWork();
        }
    }

    @Override
    public void onReload() {
        checkNet();
    }

    @Override
    public void showEmpty() {
        if (null != mViewStateListener) {
            mViewStateListener.showEmpty();
        }
    }

    @Override
    public void showError() {
        if (null != mViewStateListener) {
            mViewStateListener.showError();
        }
    }
}
