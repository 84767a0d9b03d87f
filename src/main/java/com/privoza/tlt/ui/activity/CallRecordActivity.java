/*
 * Shows the user's call records in a swipeable list with pull-to-refresh. onCreate binds the
 * views, sets up the list and fetches the records. Pulling to refresh or returning from another
 * activity waits two seconds and fetches again, and each successful fetch replaces the adapter's
 * data.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.privoza.tlt.R;
import com.privoza.tlt.adapters.SwipeRecordAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.entity.TrtcCallModel;
import com.privoza.tlt.ui.view.SwipeItemLayout;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class CallRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {
    private static String TAG = "CallRecordActivity";
    private SwipeRecordAdapter adapter;
    @BindView(R.id.record_title)
    TemplateTitle templateTitle;
    @BindView(R.id.record_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.record_listview)
    RecyclerView recyclerView;
    private Unbinder unbinder = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_record);
        unbinder = ButterKnife.bind(this);
        initView();
        getRecord();
    }

    /**
     * GETs the record list with the access-token header. The RequestListener gives
     * CustomerCallback a way to repeat this same request through onReRequestData; a null result
     * leaves the current list unchanged.
     */
    private void getRecord() {
        OkHttpUtils.get().url(Config.URL_CALL_RECORD_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .build().execute(new CustomerCallback<List<TrtcCallModel>>(new RequestListener() {
            @Override
            public void onReRequestData() {
                getRecord();
            }
        }) {
            @Override
            public void success(List<TrtcCallModel> result) {
                if (result != null) {
                    adapter.setNewData(result);
                }
            }
        });
    }

    /**
     * This runs from both onCreate and onResume. Only the first run installs the adapter and adds
     * the swipe touch listener. The findViewById fallbacks cover fields that binding left
     * null.
     */
    private void initView() {

        if (recyclerView == null) {
            recyclerView = findViewById(R.id.record_listview);
        }
        // A fresh vertical layout manager is set on every call, including each onResume.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        if (adapter == null) {
            adapter = new SwipeRecordAdapter(this);
            recyclerView.setAdapter(adapter);
            recyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(this));
        }
        if (refreshLayout == null) {
            refreshLayout = findViewById(R.id.record_refresh_layout);
        }
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
    }

    /**
     * Delays the fetch by 2000 ms. The spinner is stopped right after the request is sent, not
     * when its reply arrives.
     */
    @Override
    public void onRefresh() {
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                // Unbinding in onDestroy sets refreshLayout to null, so a delayed run that lands
                // afterwards does nothing.
                if (refreshLayout == null) {
                    return;
                }
                getRecord();

                refreshLayout.setRefreshing(false);
            }
        }, 2000);
    }

    /**
     * Any result from a started activity, whatever its request or result code, triggers the
     * delayed refresh.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        onRefresh();
    }

    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    /**
     * Unbinding nulls the bound fields, which the delayed refresh task checks.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
