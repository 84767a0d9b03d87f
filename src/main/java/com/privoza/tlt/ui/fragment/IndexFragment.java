/*
 * Builds the home list. When the lazy-init hook fires, it sets up a RecyclerView with
 * IndexAdapter, fetches a list of HomeModel from the new home URL, and flattens each model into
 * header, content and divider rows for the adapter. The fetched list is saved as JSON in
 * preferences under INDEX_HOME_DATA before the rows are built. A null or empty response shows the
 * empty state with reload instead.
 */
package com.privoza.tlt.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.lib.utils.logger.MyLogger;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.IndexAdapter.IndexAdapter;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.index.HomeModel;
import com.privoza.tlt.model.index.IndexSectionMultiItem;
import com.privoza.tlt.model.index.ShowTagUtil;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl3;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ModelLayoutHandler;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

public class IndexFragment extends BaseFragment {

    @BindView(R.id.fake_status_bar)
    View fakeStatusBar;
    @BindView(R.id.index_recyclerview)
    RecyclerView indexRecyclerview;
    @BindView(R.id.srl_index)
    SmartRefreshLayout srlIndex;
    @BindView(R.id.index_nested_scrolling_layout3)
    NestedScrollingParent2LayoutImpl3 mNestedScrollingParent2LayoutImpl3;

    private IndexAdapter indexAdapter;

    @Override
    public Object setLayout() {
        return R.layout.fragment_index;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // initView must run before initData, because the network callback writes into
        // indexAdapter.
        initView();
        initData();
    }

    private void initView() {
        // The adapter starts with no data; the rows arrive later through setNewData.
        indexAdapter = new IndexAdapter(R.layout.item_layout_title, null, _mActivity);
        indexAdapter.setNestedScrollingParent2LayoutImpl3(mNestedScrollingParent2LayoutImpl3);
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        // Lets the pool keep up to 100 recycled views of view type 15, above RecyclerView's
        // default cap of 5 per type.
        viewPool.setMaxRecycledViews(15, 100);
        indexRecyclerview.setRecycledViewPool(viewPool);
        indexRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        indexRecyclerview.setAdapter(indexAdapter);
        srlIndex.setEnableRefresh(true);
        srlIndex.setEnableLoadMore(false);
    }

    private void initData() {
        //新首页接口
        OkHttpUtils.get()
                .url(Config.URL_NEW_HOME_LIST)
                .build()
                .execute(new CustomerCallback<List<HomeModel>>(getActivity(), mViewStateListener) {
                    @Override
                    public void success(List<HomeModel> response) {
                        // Returning here also means operateDataToSectionMultiEntity never receives
                        // an empty list.
                        if (response == null || response.size() == 0) {
                            mViewStateListener.showEmptyWithReload();
                            return;
                        }
                        PreferenceUtil.addCustomAppProfile(AppDataFlag.INDEX_HOME_DATA.name(), JSON.toJSONString(response));
                        //处理数据，变成最底层的数据模型
                        operateDataToSectionMultiEntity(response);
                    }
                });
    }


    /**
     * Each model yields one to three rows, in this order: a header when getHideTitleBar() is 0,
     * then a content row every time, then a gray divider when ShowTagUtil.showTag accepts its
     * divider value. Take two models: the first has hideTitleBar 0 and a shown divider, the second
     * has hideTitleBar 1 and no divider. The rows are header, content, divider, content, which is
     * four rows.
     */
    private void operateDataToSectionMultiEntity(List<HomeModel> homeModels) {
        List<IndexSectionMultiItem> sectionMultiItems = new ArrayList();
        for (HomeModel model : homeModels) {
            //判断是否显示title
            if (isTitleBarShow(model.getHideTitleBar())) {
                sectionMultiItems.add(new IndexSectionMultiItem(true, model));
            }
            sectionMultiItems.add(new IndexSectionMultiItem(model));
            //判断显示tag
            if (ShowTagUtil.showTag(model.getDivider())) {
                // The anonymous subclass overrides only the item type, so the divider row carries
                // the same model as the content row.
                sectionMultiItems.add(new IndexSectionMultiItem(model) {
                    @Override
                    public int getItemType() {
                        return ModelLayoutHandler.GRAY_DIVIDER;
                    }
                });
            }
        }

        MyLogger.d(TAG, "operateDataToSectionMultiEntity size:" + sectionMultiItems.size());
        // The list is not empty here, because the response held at least one model and each model
        // adds a content row.
        IndexSectionMultiItem last = sectionMultiItems.get(sectionMultiItems.size() - 1);
        MyLogger.d(TAG, "last title:" + last.header);
        //处理数据后更新至adapter
        indexAdapter.setNewData(sectionMultiItems);
    }

    /**
     * Only 0 means show; any other flag value hides the title row.
     */
    private boolean isTitleBarShow(int TitleBarHideFlag) {
        return 0 == TitleBarHideFlag;
    }

    @OnClick(R.id.img_customer_server)
    public void onViewClicked() {
    }
}
