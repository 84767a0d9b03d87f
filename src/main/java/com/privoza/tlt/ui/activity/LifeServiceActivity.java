/*
 * Shows a scrolling list of life-service sections fetched from the server. On create it checks the
 * network. If the network is up, it requests the business list with OkHttp. Otherwise the state
 * listener from StateManager shows the no-network view. A successful response is turned into one
 * vlayout DelegateAdapter, built from a leading divider and then a title, grid and divider for
 * each visible section. Pull-to-refresh and the state view's reload callback both run the same
 * network check and request again.
 */
package com.privoza.tlt.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.IndexAdapter.IndexSingleLayoutAdapter;
import com.privoza.tlt.adapters.LifeServiceGridRecyclerAdapter;
import com.privoza.tlt.adapters.LifeServiceTitleAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.index.ShowTagUtil;
import com.privoza.tlt.model.lifeService.LifeServiceModel;
import com.privoza.tlt.model.lifeService.LifeServiceModelInfo;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ModelLayoutHandler;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class LifeServiceActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CustomerOnReloadListener {

    private static final String TAG = "LifeServiceActivity";

    @BindView(R.id.rv_life_service)
    RecyclerView rvLifeService;

    @BindView(R.id.srl_life_service)
    SwipeRefreshLayout srlLifeService;

    /**
     * Rebuilt on every successful load, and cleared by onRefresh.
     */
    private List<DelegateAdapter.Adapter> adapters = null;
    private List<LifeServiceModel> serviceList = null;

    public DelegateAdapter delegateAdapter;
    private ViewStateListener mViewStateListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_service);
        ButterKnife.bind(this);

        // Must run before checkNet, which needs mViewStateListener for the offline case.
        mViewStateListener = StateManager.init(mContext, srlLifeService, this);
        checkNet();
    }

    private void checkNet() {
        if (CommonUtil.isNetworkAvailable(this)){
            serviceList = new ArrayList<>();
            initData();
        } else {
            mViewStateListener.showNoNetWork();
        }
        // Runs in both branches, so pull-to-refresh also works while offline and can retry the
        // load.
        srlLifeService.setOnRefreshListener(this);
        srlLifeService.setColorSchemeColors(Color.rgb(47, 223, 189));

    }

    private void initData() {
        // The callback gets a RequestListener whose retry calls initData again, and it hands the
        // parsed list to initView on success.
        OkHttpUtils
                .get()
                .url(Config.URL_ALL_BUSINESS_LIST)
                .build()
                .execute(new CustomerCallback<List<LifeServiceModel>>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        initData();
                    }
                }, mViewStateListener) {
                    @Override
                    public void success(List<LifeServiceModel> list) {
                        initView(list);
                    }
                });

    }

    private void initView(List<LifeServiceModel> list) {
        adapters = new LinkedList<>();
        Log.d(TAG, "initView: " + list.toString());
        // One new pool per build, holding up to 10 recycled views each for the title (99), grid
        // (1) and divider (98) view types used below.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        rvLifeService.setRecycledViewPool(recycledViewPool);
        recycledViewPool.setMaxRecycledViews(99, 10);
        recycledViewPool.setMaxRecycledViews(1, 10);
        recycledViewPool.setMaxRecycledViews(98, 10);

        SingleLayoutHelper singleLayoutHelper = new SingleLayoutHelper();
        // The first divider is always added, even when the list is empty, so the adapter list
        // never starts empty.
        IndexSingleLayoutAdapter dividerAdapter = new IndexSingleLayoutAdapter(this, singleLayoutHelper, R.layout.item_layout_life_service_divider, 98, null);
        adapters.add(dividerAdapter);
        GridLayoutHelper gridLayoutHelper;
        LinearLayoutHelper titleLayoutHelper = new LinearLayoutHelper();
        for (LifeServiceModel model : list) {
            // A section is skipped entirely when either its hidden tag or its hideTitleBar tag
            // says hide.
            if (!ShowTagUtil.hideTag(model.getHidden()) && !ShowTagUtil.hideTag(model.getHideTitleBar())) {
                // A title is added only for a section with at least one item.
                if (model.getItems() != null && model.getItems().size() > 0) {
                    LifeServiceTitleAdapter titleAdapter = new LifeServiceTitleAdapter(this, titleLayoutHelper, model, 99);
                    adapters.add(titleAdapter);
                }
                // A grid is added only when the layout code resolves to 7 and items is non-null.
                // For example, a visible section with 5 items, layout 7 and a shown divider adds
                // three adapters, so the whole list holds four with the leading divider.
                if (ModelLayoutHandler.getLayout(model.getLayouts()) == 7 && model.getItems() != null) {
                    List<LifeServiceModelInfo> items = model.getItems();
                    gridLayoutHelper = new GridLayoutHelper(model.getSpanCount());
                    // Auto-expand is off, so a short last row keeps the normal cell width instead
                    // of stretching.
                    gridLayoutHelper.setAutoExpand(false);
                    LifeServiceGridRecyclerAdapter lifeServiceGridRecyclerAdapter = new LifeServiceGridRecyclerAdapter(this, gridLayoutHelper, 1, items, model.getSpanCount());
                    adapters.add(lifeServiceGridRecyclerAdapter);
                }
                SingleLayoutHelper dividerLayoutHelper ;
                // The trailing divider needs the divider tag shown and a non-empty item list.
                if (ShowTagUtil.showTag(model.getDivider()) && model.getItems() != null && model.getItems().size() > 0){
                    dividerLayoutHelper = new SingleLayoutHelper();

                    IndexSingleLayoutAdapter indexDividerAdapter = new IndexSingleLayoutAdapter(this, dividerLayoutHelper, R.layout.item_layout_life_service_divider, 98, null);
                    adapters.add(indexDividerAdapter);
                }
            }
        }
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(this);
        rvLifeService.setLayoutManager(layoutManager);
        delegateAdapter = new DelegateAdapter(layoutManager, false);
        delegateAdapter.setAdapters(adapters);
        rvLifeService.setAdapter(delegateAdapter);

        Log.d(TAG, "initView: size=" + list.size());
        Log.d(TAG, "initView: adapters size =" + adapters.size());
    }

    /**
     * After a 2-second delay, drops the old adapters and the DelegateAdapter and repeats the
     * network check and request.
     */
    @Override
    public void onRefresh() {
        // loading data then refresh
        // here is use a fake effect

        srlLifeService.postDelayed(new Runnable() {
            @Override
            public void run() {
                srlLifeService.setRefreshing(true);
                if (adapters != null) {
                    // adapters is still null if no load has succeeded yet.
                    adapters.clear();
                }
                delegateAdapter = null;
                checkNet();

                // The request is asynchronous, so the spinner stops right after it starts, not
                // when data arrives.
                srlLifeService.setRefreshing(false);
            }
        }, 2000);


    }

    /**
     * Called from the state view's retry, and it repeats the same check-and-load path.
     */
    @Override
    public void onReload() {
        checkNet();
    }
}
