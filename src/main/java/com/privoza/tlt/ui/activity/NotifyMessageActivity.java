/*
 * Displays a paged list of notifications of one type, fetched from the server ten at a time, with
 * pull-to-refresh and load-more. onCreate reads the title, position and notifyTypeId from the
 * launching intent, then checkNet shows a loading state and either requests page 1 or shows a
 * no-network view; onReload repeats that check. initData sends a signed GET with the access-token
 * header, and its callback passes the list to setData, which builds the adapter on the first
 * response and afterwards appends or replaces data. curPageNo is shared state: onRefresh resets it
 * to 1, onLoadMoreRequested increments it, and setData rolls it back when a load-more page is
 * empty or fails. Leaving through back returns the original position to the caller.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.NotifyInfoAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.NotifyInfo;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.status.StateManager;
import com.privoza.tlt.status.ViewStateListener;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JumpUtils;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 通知消息列表界面
 */

public class NotifyMessageActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener,CustomerOnReloadListener {

    private Unbinder mUnbinder = null;
    //请求的通知类型
    private int notifyTypeId = -1;
    /**
     * Page number of the latest request; it stays 0 until onCreate sets it to 1.
     */
    private int curPageNo = 0;
    private static final int PAGE_SIZE = 10;
    private NotifyInfoAdapter mAdapter = null;
    private Intent mIntent = null;
    /**
     * List position supplied by the caller and handed back unchanged in the result; -1 when the
     * extra is absent.
     */
    private int mPosition = -1;

    /**
     * Switches the list area between its loading, content, empty and no-network views; it is
     * created only when an intent is present.
     */
    private ViewStateListener mViewStateListener = null;

    @BindView(R.id.title_notify_msg)
    TemplateTitle titleNotifyMsg;
    @BindView(R.id.rv_notify_msg)
    RecyclerView rvNotifyMsg;
    @BindView(R.id.srl_notify_msg)
    SwipeRefreshLayout srlNotifyMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_msg);
        mUnbinder = ButterKnife.bind(this);
        //接收
        mIntent = getIntent();
        if (mIntent != null) {
            titleNotifyMsg.setTitleText(mIntent.getStringExtra("title"));
            mPosition = mIntent.getIntExtra("position", -1);
            // The extra must be a numeric string, because Integer.parseInt throws otherwise;
            // without the extra the type stays -1.
            notifyTypeId = mIntent.hasExtra("notifyTypeId") ? Integer.parseInt(mIntent.getStringExtra("notifyTypeId")) : -1;
            curPageNo = 1;
            // Created before checkNet, which immediately calls showLoading on it.
            mViewStateListener = StateManager.init(mContext, rvNotifyMsg, this);
            checkNet();
        }
        titleNotifyMsg.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnTypeList();
            }
        });


    }

    private void checkNet() {
        // Loading is shown first; when offline it is replaced by the no-network view, whose reload
        // action leads back here through onReload.
        mViewStateListener.showLoading();
        if (CommonUtil.isNetworkAvailable(this)) {
            initData(curPageNo,false);
        } else {
            mViewStateListener.showNoNetWork();
        }
    }

    private void initData(final int pageNo, final boolean isLoadMore) {
        // Switches to the content view as soon as the request is sent, not when the response
        // arrives.
        mViewStateListener.showSuccess();
        Map<String, String> params = new HashMap<>();
        // All values are sent as strings; for example, page 2 of type 3 sends notifyType "3",
        // currentPage "2" and pageSize "10", and the map returned by SignUtils.getSignMapParams is
        // what goes out.
        params.put("notifyType", notifyTypeId + "");
        params.put("currentPage", pageNo + "");
        params.put("pageSize", PAGE_SIZE + "");
       OkHttpUtils.get().headers(TokenHandle.getAccessTokenHeader()).url(Config.NEW_NOTIFY_LIST_BY_TYPE).params(SignUtils.getSignMapParams(params))
                .build().execute(new CustomerCallback<List<NotifyInfo>>(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                initData(pageNo, isLoadMore);
            }
        }) {
            @Override
            public void success(List<NotifyInfo> response) {
                setData(pageNo,isLoadMore,response);
            }
        });
    }

    /**
     * Has three cases: on the first non-null response it builds the list, a later load-more
     * response appends data, and a later refresh response replaces it; a null response only undoes
     * paging state when a list already exists.
     */
    private void setData(int pageNo, boolean isLoadMore, List<NotifyInfo> response) {
        if (response != null) {
            // An empty first page shows the empty-with-reload view, but the adapter is still built
            // below from the empty list.
            if(response.size() == 0 && curPageNo ==1) {
                mViewStateListener.showEmptyWithReload();
            }
            // Refresh and load-more listeners are registered only here, so neither can fire before
            // the first data has arrived.
            if (mAdapter == null) {
                mAdapter = new NotifyInfoAdapter(response, this);
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                rvNotifyMsg.setLayoutManager(manager);
                rvNotifyMsg.setAdapter(mAdapter);
                srlNotifyMsg.setOnRefreshListener(this);
                srlNotifyMsg.setColorSchemeColors(Color.rgb(47,223,189));
                mAdapter.setOnLoadMoreListener(this,rvNotifyMsg);
            } else {
                if (isLoadMore) {
                    // Swipe-refresh is switched off while load-more results are applied and
                    // switched back on afterwards.
                    srlNotifyMsg.setEnabled(false);
                    if (response.size() > 0) {
                        mAdapter.addData(response);
                        mAdapter.loadMoreComplete();
                    } else {
                        mAdapter.loadMoreEnd();
                        // For example, onLoadMoreRequested raised curPageNo from 3 to 4; an empty
                        // page 4 ends loading and returns it to 3, so the next attempt asks for
                        // page 4 again.
                        curPageNo--;
                    }
                    srlNotifyMsg.setEnabled(true);
                } else {
                    // Refresh path: load-more is disabled while the list is replaced by the new
                    // page and enabled again afterwards.
                    mAdapter.setEnableLoadMore(false);
                    srlNotifyMsg.setRefreshing(true);
                    mAdapter.setNewData(response);
                    srlNotifyMsg.setRefreshing(false);
                    mAdapter.setEnableLoadMore(true);
                    mAdapter.notifyDataSetChanged();
                }
            }
        } else if (mAdapter != null) {
            if (isLoadMore) {
                mAdapter.loadMoreFail();
                curPageNo--;
            } else {
                srlNotifyMsg.setRefreshing(false);
            }
        }

        if (mAdapter == null) {
            return;
        }
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only items with a non-empty jump address navigate; the item is serialized to a
                // JSON object, and the keys JumpUtils reads are added or overwritten before
                // dispatch.
                NotifyInfo info = (NotifyInfo)adapter.getData().get(position);
                if (!TextUtils.isEmpty(info.getJumpAddress())) {
                    JSONObject navObj = JSON.parseObject(JSON.toJSONString(info));
                    navObj.put("newWebView", info.getDsWebView());
                    // The numeric jump type maps 0 to WEB, 1 to LOCAL and 2 to UNKNOWN; any other
                    // number is kept as it is.
                    navObj.put("jumpType", info.getJumpType() == 0 ? JumpUtils.WEB : info.getJumpType() == 1 ? JumpUtils.LOCAL : info.getJumpType() == 2 ? JumpUtils.UNKNOWN : info.getJumpType());
                    navObj.put("title", info.getNotifyTitle());
                    JumpUtils.clickEvent(mContext, navObj);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != mUnbinder) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }

    @Override
    public void onRefresh() {
       // The refresh request is delayed by 2000 ms and then restarts from page 1 as a replace, not
       // an append.
       srlNotifyMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                curPageNo = 1;
                initData(curPageNo,false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; setData undoes it when the page comes back empty or fails.
        curPageNo++;
        initData(curPageNo, true);
    }

    @Override
    public void onBackPressedSupport() {
        returnTypeList();
    }

    /**
     * Reuses the launching intent to carry the position back with result code 0; without an intent
     * nothing happens and the screen stays open.
     */
    private void returnTypeList() {
        if (mIntent != null) {
            mIntent.putExtra("position", mPosition);
            setResult(0, mIntent);
            finish();
        }
    }


    @Override
    public void onReload() {
        checkNet();
    }
}
