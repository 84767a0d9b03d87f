/*
 * Shows one notification type's messages as a paged list. The type id, title and list position
 * arrive as fragment arguments. The first page loads when the fragment is lazily initialised and
 * the network is available; swipe-to-refresh reloads page 1, and scrolling to the bottom asks for
 * the next page. Every response goes through setData, which builds the adapter on the first
 * non-null result and later appends, replaces or rolls back curPageNo. curPageNo is the shared
 * page cursor: onLoadMoreRequested advances it before the request, and setData steps it back when
 * a page comes back empty or fails. Leaving the screen hands the type position back as the
 * fragment result.
 */
package com.privoza.tlt.ui.fragment.notify;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.NotifyInfoAdapter;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.NotifyInfo;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.status.CustomerOnReloadListener;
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
 * 通知消息列表
 */
public class NotifyMessageFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener, CustomerOnReloadListener {

    /*每页数据量*/
    private static final int PAGE_SIZE = 10;
    /*toolbar*/
    @BindView(R.id.title_notify_msg)
    TemplateTitle titleNotifyMsg;
    /*列表*/
    @BindView(R.id.rv_notify_msg)
    RecyclerView rvNotifyMsg;
    /*刷新*/
    @BindView(R.id.srl_notify_msg)
    SwipeRefreshLayout srlNotifyMsg;

    /*消息类型id*/
    private int notifyTypeId = -1;
    /*当前页码*/
    private int curPageNo = 0;
    /*list adapter*/
    private NotifyInfoAdapter mAdapter = null;
    // 位置
    private int mPosition = -1;

    /**
     * 创建指定类型的通知消息列表
     *
     * @param title        :进入消息列表的标题
     * @param notifyTypeId :消息类型id
     * @param position     :消息类型在列表中的位置
     */
    public static final NotifyMessageFragment newInstance(String title, int notifyTypeId,int position) {
        // Packs title, type id and position into the arguments so onBindView can read them back
        // after the fragment is recreated.
        NotifyMessageFragment notifyMessageFragment = new NotifyMessageFragment();
        Bundle args = new Bundle();
        args.putString("title", title);

        args.putInt("notifyTypeId", notifyTypeId);
        args.putInt("position",position);

        notifyMessageFragment.setArguments(args);
        return notifyMessageFragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedViewState(false);
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_notify_msg;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        Bundle arguments = getArguments();

        titleNotifyMsg.setTitleText(arguments.getString("title"));

        // Missing arguments fall back to -1 for both position and type id.
        mPosition = arguments.getInt("position",-1);
        notifyTypeId = arguments.getInt("notifyTypeId", -1);
        // The server pages start at 1, so the first lazy load asks for page 1.
        curPageNo = 1;

        titleNotifyMsg.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before pop so the previous fragment can receive the
                // position.
                returnTypeList();
                pop();
            }
        });
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first page is requested only here, on lazy init, or again through onReload.
        checkNet();
    }

    /**
     * 检测网络
     */
    private void checkNet() {
        // When offline nothing is requested, and the list stays unbuilt until onReload runs
        // checkNet again.
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            initData(curPageNo, false);
        }
    }

    /**
     * 请求数据
     */
    private void initData(int pageNo, boolean isLoadMore) {

        // All values are sent as strings; for example, type 3 on page 2 gives notifyType=3,
        // currentPage=2, pageSize=10 before the map goes through SignUtils.getSignMapParams.
        Map<String, String> params = new HashMap<String, String>();
        params.put("notifyType", "" + this.notifyTypeId);
        params.put("currentPage", "" + pageNo);
        params.put("pageSize", "" + PAGE_SIZE);

        OkHttpUtils.get().headers(TokenHandle.getAccessTokenHeader()).url(Config.NEW_NOTIFY_LIST_BY_TYPE)
                .params(SignUtils.getSignMapParams(params)).build().execute(new CustomerCallback<List<NotifyInfo>>(getActivity(), new RequestListener() {
            @Override
            public void onReRequestData() {
                // A retry repeats the same page and mode, so curPageNo is not advanced a second
                // time.
                initData(pageNo, isLoadMore);
            }
        }) {

            @Override
            public void success(List<NotifyInfo> result) {
                // First load, refresh and load-more responses all end up in setData, told apart by
                // isLoadMore and whether the adapter exists.
                setData(pageNo, isLoadMore, result);
            }
        });
    }


    /**
     * 设置数据
     */
    private void setData(int pageNo, boolean isLoadMore, List<NotifyInfo> result) {
        if (result != null) {
            int dataSize = result.size();
            // The first non-null result builds the adapter and wires the refresh and load-more
            // listeners whatever isLoadMore is; an empty first list still creates it.
            if (this.mAdapter == null) {
                this.mAdapter = new NotifyInfoAdapter(result, getActivity());
                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                rvNotifyMsg.setLayoutManager(layoutManager);
                rvNotifyMsg.setAdapter(mAdapter);

                srlNotifyMsg.setOnRefreshListener(this);
                srlNotifyMsg.setColorSchemeColors(Color.rgb(47, 223, 189));

                mAdapter.setOnLoadMoreListener(this, rvNotifyMsg);

            } else if (isLoadMore) {
                // Swipe-refresh is switched off while items are appended, so a refresh cannot
                // start during the append.
                srlNotifyMsg.setEnabled(false);
                if (dataSize > 0) {
                    this.mAdapter.addData(result);
                    this.mAdapter.loadMoreComplete();
                } else {
                    // An empty page marks the end of the list; undoing the increment keeps
                    // curPageNo on the last page that had data, e.g. an empty page 3 sets it back
                    // to 2.
                    this.mAdapter.loadMoreEnd();
                    curPageNo--;
                }
                srlNotifyMsg.setEnabled(true);
            } else {
                // Load-more is off while the list is replaced, so a bottom scroll cannot request
                // the next page against the old data.
                this.mAdapter.setEnableLoadMore(false);
                srlNotifyMsg.setRefreshing(true);
                this.mAdapter.setNewData(result);
                srlNotifyMsg.setRefreshing(false);
                this.mAdapter.setEnableLoadMore(true);
                this.mAdapter.notifyDataSetChanged();
            }
        } else if (this.mAdapter != null) {
            if (isLoadMore) {
                // A failed page shows the load-more failure state and rolls curPageNo back, so the
                // next attempt asks for the same page again.
                this.mAdapter.loadMoreFail();
                curPageNo--;
            } else {
                // A refresh that returns null only stops the spinner and keeps the current list.
                srlNotifyMsg.setRefreshing(false);
            }
        }
        // 首次请求无数据时尚未创建adapter
        if (this.mAdapter == null) {
            return;
        }
        // The click listener is set again after every response that leaves an adapter in place.
        this.mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Adapter data is indexed by the clicked position.
                NotifyInfo notifyInfo = (NotifyInfo) adapter.getData().get(position);
                if (!TextUtils.isEmpty(notifyInfo.getJumpAddress())) {
                    // Copies every notification field into a fastjson object, then adds the keys
                    // the jump handler reads.
                    JSONObject jsonObject = JSON.parseObject(JSON.toJSONString(notifyInfo));
                    jsonObject.put("newWebView", notifyInfo.getDsWebView());
                    // Maps server jump types to JumpUtils constants: 0 gives WEB, 1 gives LOCAL, 2
                    // gives UNKNOWN, and any other value is passed through unchanged.
                    jsonObject.put("jumpType", notifyInfo.getJumpType() == 0 ? JumpUtils.WEB : notifyInfo.getJumpType() == 1 ? JumpUtils.LOCAL : notifyInfo.getJumpType() == 2 ? JumpUtils.UNKNOWN : notifyInfo.getJumpType());
                    jsonObject.put("title", notifyInfo.getNotifyTitle());
                    //含有跳转地址
                    JumpUtils.clickEvent(getActivity(), jsonObject);
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // After a 2000 ms delay, the page resets to 1 and the first page is reloaded, replacing
        // the list in setData.
        srlNotifyMsg.postDelayed(new Runnable() {
            @Override
            public void run() {
                curPageNo = 1;
                initData(curPageNo, false);
            }
        }, 2000);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pre-increment advances the cursor before the request, e.g. from 1 to 2; setData steps it
        // back if that page is empty or fails.
        initData(++curPageNo, true);
    }


    @Override
    public boolean onBackPressedSupport() {
        // The position is reported first, so the result is set on system back just as on the title
        // back button.
        returnTypeList();
        return super.onBackPressedSupport();
    }

    private void returnTypeList() {
        Bundle bundle = new Bundle();
        bundle.putInt("position",mPosition);
        // The result code is 0 and the bundle carries only the type position.
        this.setFragmentResult(0,bundle);
    }

    @Override
    public void onReload() {
        super.onReload();
        // Retries the first-page request after a reload, again only if the network is available.
        checkNet();
    }
}
