/*
 * Shows all businesses as a four-column grid loaded from Config.URL_SHOW_ALL_BUSINESS. checkNet
 * drives the state view: with a network it starts the request, and without one it shows the
 * no-network state. The response is unwrapped from ResultModel, and when resultCode is 0 the
 * result array becomes IndexModelInfo items placed in a vlayout DelegateAdapter. Pull-to-refresh
 * and the state view's reload both lead back to checkNet. mUnbinder also marks whether the screen
 * is alive: onDestroy sets it to null, and late callbacks return early when it is null.
 */
package com.privoza.tlt.ui.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.IndexAdapter.IndexGridRecyclerAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.index.IndexModelInfo;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.ModelLayoutHandler;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class MoreBusinessActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CustomerOnReloadListener {

    @BindView(R.id.rv_more_business)
    RecyclerView rvMoreBusiness;
    @BindView(R.id.srl_more_business)
    SwipeRefreshLayout srlMoreBusiness;

    /**
     * Holds the sub-adapters given to the DelegateAdapter. onRefresh clears the list before
     * reloading, so a new grid adapter is not added next to the old one.
     */
    List<DelegateAdapter.Adapter> adapters;

    private Unbinder mUnbinder = null;
    private ViewStateListener mViewStateListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_bussiness);
        mUnbinder = ButterKnife.bind(this);
        adapters = new ArrayList<>();
        srlMoreBusiness.setColorSchemeColors(Color.rgb(47, 223, 189));

        // Passing this registers onReload as the listener the state view calls for a reload.
        mViewStateListener = StateManager.init(mContext, srlMoreBusiness, this);
        checkNet();
    }

    private void checkNet() {
        mViewStateListener.showLoading();
        if (CommonUtil.isNetworkAvailable(this)) {
            // Success is shown before the request returns. onError or a non-zero resultCode later
            // switches the view to the error state.
            mViewStateListener.showSuccess();
            initData();
        } else {
            mViewStateListener.showNoNetWork();
        }
        // Stops the pull-to-refresh spinner whether or not a network was available.
        if (srlMoreBusiness.isRefreshing()) {
            srlMoreBusiness.setRefreshing(false);
        }
    }

    private void initData() {
        OkHttpUtils.get().url(Config.URL_SHOW_ALL_BUSINESS).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                mViewStateListener.showError();
                ToastUtil.net_error(mContext);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                // A resultCode of 0 means success; any other code shows the server's resultMsg. A
                // null parsed list leaves the screen unchanged.
                if (resultModel.getResultCode() == 0) {
                    List<IndexModelInfo> mIndexGridInfoModels = JSON.parseArray(resultModel.getResult(), IndexModelInfo.class);
                    if (mIndexGridInfoModels != null) {
                        initView(mIndexGridInfoModels);
                    }
                } else {
                    mViewStateListener.showError();
                    ToastUtil.error(mContext, resultModel.getResultMsg());
                }
            }
        });
    }

    private void initView(List<IndexModelInfo> mIndexGridInfoModels) {
        // The views are unbound after onDestroy, so a response that arrives late must not touch
        // them.
        if (mUnbinder == null) return;
        srlMoreBusiness.setOnRefreshListener(this);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        rvMoreBusiness.setRecycledViewPool(viewPool); //设置复用池
        // Keeps up to five recycled views of view type 1, in a pool created fresh on each build.
        viewPool.setMaxRecycledViews(1, 5);//设置复用池大小
        adapters.add(initGridAdapter(mContext,1,4,mIndexGridInfoModels));
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvMoreBusiness.setLayoutManager(layoutManager); //设置布局管理器
        DelegateAdapter delegateAdapter = new DelegateAdapter(layoutManager, false);//设置Adapter管理
        delegateAdapter.setAdapters(adapters);
        rvMoreBusiness.setAdapter(delegateAdapter);
    }

    /**
     * span sets the column count. A count of 1 adds spacing: a 20 dp vertical gap, a 20 dp
     * horizontal gap, and 20 dp margins on the left, top and right with none at the bottom, each
     * converted to pixels by dip2px. Any other count keeps the GridLayoutHelper defaults.
     * Auto-expand is off, so a short last row keeps its cell width.
     */
    public static IndexGridRecyclerAdapter initGridAdapter(Context context, int count, int span, List<IndexModelInfo> indexModelInfoList) {
        GridLayoutHelper gridLayoutHelper = new GridLayoutHelper(span);
        gridLayoutHelper.setAutoExpand(false);
        if (count == 1) {
            int hSpace = DensityUtil.dip2px(context, 20);
            int vSpace = 20;
            int padding = 20;
            gridLayoutHelper.setVGap(DensityUtil.dip2px(context, vSpace));
            gridLayoutHelper.setHGap(hSpace);
            gridLayoutHelper.setMargin(DensityUtil.dip2px(context, padding), DensityUtil.dip2px(context, padding), DensityUtil.dip2px(context, padding), 0);
        }

        return new IndexGridRecyclerAdapter(context, gridLayoutHelper, ModelLayoutHandler.GRID, indexModelInfoList);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mUnbinder != null) {
            // Setting mUnbinder to null after unbinding is what the guards in initView and
            // onRefresh test for.
            this.mUnbinder.unbind();
            this.mUnbinder = null;
        }
    }

    @Override
    public void onRefresh() {
        // The reload runs 2000 ms after the pull. The spinner is turned off again at the end,
        // after checkNet has already stopped it.
        srlMoreBusiness.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mUnbinder == null) return;
                srlMoreBusiness.setRefreshing(true);
                adapters.clear();
                checkNet();
                srlMoreBusiness.setRefreshing(false);
            }
        }, 2000);
    }

    @Override
    public void onReload() {
        checkNet();
    }
}
