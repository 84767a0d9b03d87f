/*
 * Shows a four-column grid of third-party services handed over as a JSON array string in the
 * "moreThirdService" intent extra. onCreate binds views, sets the title and parses the extra with
 * fastjson. It builds the grid only when the list is non-empty. Tapping a service with a jump URL
 * opens WebViewActivity with the service's name and URL; a service without one shows the
 * loading_develop string as a toast instead.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.TltCircleServiceAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.TltCircleServiceModel;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.SpaceItemDecoration;
import com.privoza.tlt.utils.ToastUtil;

import java.util.List;

/**
 * 更多三方服务
 */
public class MoreThirdServiceActivity extends BaseActivity {
    public static final String TAG = "MoreThirdServiceActivity";
    @BindView(R.id.title_more_third_service)
    TemplateTitle title;
    @BindView(R.id.mRecycleView)
    RecyclerView mRecycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_third_service);
        // Must follow setContentView so that title and mRecycleView resolve from the inflated
        // layout.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        if (intent != null) {
            String moreThirdService = intent.getStringExtra("moreThirdService");
            title.setTitleText(getString(R.string.third_service));
            // A missing or empty extra leaves the RecyclerView with no adapter or layout manager,
            // so the screen shows only the title.
            if (!TextUtils.isEmpty(moreThirdService)) {
                // The anonymous TypeReference subclass keeps the generic element type, so each
                // element becomes a TltCircleServiceModel rather than a plain JSON object.
                // Malformed JSON is not caught here.
                List<TltCircleServiceModel> tltCircleThirdServiceList = JSON.parseObject(moreThirdService, new TypeReference<List<TltCircleServiceModel>>() {
                });
                if (tltCircleThirdServiceList != null && tltCircleThirdServiceList.size() > 0) {
                    initData(tltCircleThirdServiceList);
                }
            }
        }
    }

    /**
     * 初始化数据
     */
    private void initData(List<TltCircleServiceModel> tltCircleThirdServiceList) {
        // Repeats the caller's check, so the method also stands alone when given null or an empty
        // list.
        if (tltCircleThirdServiceList != null && tltCircleThirdServiceList.size() > 0) {
            TltCircleServiceAdapter tltCircleThirdServiceAdapter = new TltCircleServiceAdapter(R.layout.item_tlt_circle_service, tltCircleThirdServiceList, MoreThirdServiceActivity.this);
            // Four columns, so a list of ten services lays out as rows of 4, 4 and 2.
            GridLayoutManager mgr = new GridLayoutManager(MoreThirdServiceActivity.this, 4);
            mRecycleView.setLayoutManager(mgr);
            tltCircleThirdServiceAdapter.openLoadAnimation(5);
            int spaceInPx = DensityUtil.dip2px(MoreThirdServiceActivity.this, 3);
            // addItemDecoration adds to the existing decorations rather than replacing them.
            // Spacing stays single only because initData runs once per onCreate.
            mRecycleView.addItemDecoration(new SpaceItemDecoration(spaceInPx));
            mRecycleView.setAdapter(tltCircleThirdServiceAdapter);
            tltCircleThirdServiceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // Looks up the tapped item in the list captured at setup by adapter position.
                    // That list is also the adapter's data, so the indexes match.
                    if (TextUtils.isEmpty(tltCircleThirdServiceList.get(position).getJump_url())) {
                        ToastUtil.info(MoreThirdServiceActivity.this, getString(R.string.loading_develop));
                    } else {
                        startTBLWebActivity(tltCircleThirdServiceList.get(position).getName(), tltCircleThirdServiceList.get(position).getJump_url(), true);
                    }
                }
            });
        }
    }

    /**
     * The internal flag is sent as need_client_title. The title and url extras are read by
     * WebViewActivity.
     */
    public void startTBLWebActivity(String title, String url, boolean internal) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        intent.putExtra("need_client_title", internal);
        startActivity(intent);
    }
}
