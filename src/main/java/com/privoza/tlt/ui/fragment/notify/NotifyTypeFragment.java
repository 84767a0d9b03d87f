package com.privoza.tlt.ui.fragment.notify;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.NotifyTypeAdapter;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.model.NotifyType;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.status.CustomerOnReloadListener;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.BadgeUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

public class NotifyTypeFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        CustomerOnReloadListener {
    /**
     * 返回列表
     */
    private static final int REQUEST_LIST_CODE = 200;
    /*toolbar*/
    @BindView(R.id.title_notify_msg)
    TemplateTitle mTemplateTitle;
    /*提示消息列表*/
    @BindView(R.id.rv_notify_msg_type)
    RecyclerView rvNotifyMsgType;
    @BindView(R.id.srl_notify_msg_type)
    SwipeRefreshLayout srlNotifyMsgType;
    /*adapter*/
    private NotifyTypeAdapter mAdapter = null;
    private boolean hasLazyInit = false;


    @Override
    public Object setLayout() {
        return R.layout.activity_notify_msg_type;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        srlNotifyMsgType.setColorSchemeColors(Color.rgb(47, 223, 189));
        srlNotifyMsgType.setOnRefreshListener(this);

        mTemplateTitle.setCanBack(false);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        checkNet();
        hasLazyInit = true;
    }

    /**
     * 检测网络
     */
    private void checkNet() {
        if (CommonUtil.isNetworkAvailable(getActivity())) {
            initData();
        } else {
            mViewStateListener.showNoNetWork();
        }

        if (srlNotifyMsgType.isRefreshing()) {
            srlNotifyMsgType.setRefreshing(false);
        }
    }

    /**
     * 获取消息类型列表
     */
    private void initData() {
        mViewStateListener.showSuccess();
        OkHttpUtils.get().headers(TokenHandle.getAccessTokenHeader()).url(Config.NEW_NOTIFY_TYPES)
                .build().execute(new CustomerCallback<List<NotifyType>>(getActivity(), new RequestListener() {
            @Override
            public void onReRequestData() {
                initData();
            }
        }, mViewStateListener) {

            @Override
            public void success(List<NotifyType> result) {
                if (result != null) {
                    initView(result);
                }
            }
        });
    }

    /**
     * 填充列表
     *
     * @param result 消息类型列表接口
     */
    private void initView(final List<NotifyType> result) {

        int badge = 0;
        for(NotifyType m : result){
            badge += m.getBadge();
        }
        PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), "" + badge);
        BadgeUtils.updateBadge(getActivity(), badge);

        if (this.mAdapter == null) {
            this.mAdapter = new NotifyTypeAdapter(result, getActivity());
            LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
            rvNotifyMsgType.setLayoutManager(layoutManager);
            rvNotifyMsgType.setAdapter(mAdapter);
        } else {
            srlNotifyMsgType.setRefreshing(true);
            mAdapter.setNewData(result);
            srlNotifyMsgType.setRefreshing(false);
        }

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                NotifyType mNotifyType = result.get(position);
                if (mNotifyType.getId() == 3) {
                    Intent intent = new Intent(getActivity(), DsWebViewActivity.class);
                    intent.putExtra("url", Config.ONLINE_CUSTOMER_SERVER);
                    startActivity(intent);
                } else {
                    String customProfile = PreferenceUtil.getCustomAppProfile(AppFlag.UNREAD_NUM.name());
                    if(!TextUtils.isEmpty(customProfile)){
                        int unreadNum = Integer.valueOf(customProfile) - mNotifyType.getBadge();
                        BadgeUtils.updateBadge(getActivity(), unreadNum);
                        PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), "" + unreadNum);
                    }

                    ((BaseFragment) getParentFragment()).startForResult(
                            NotifyMessageFragment.newInstance(mNotifyType.getNotifyTypeName(), mNotifyType.getId(),position),
                            REQUEST_LIST_CODE);
                }
            }
        });
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (resultCode == 0 && data != null) {
            if (requestCode == REQUEST_LIST_CODE) {
                if (mAdapter != null) {
                    int position = data.getInt("position",-1);

                    if(position != -1){
                    // 设置数量为0
                    mAdapter.getData().get(position).setBadge(0);
                    mAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    @Override
    public void onRefresh() {
        if (srlNotifyMsgType != null) {
            srlNotifyMsgType.setRefreshing(true);
            checkNet();
        }
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (CommonUtil.getIsLogin(getContext())) {
            // 加载列表
            if (hasLazyInit && mAdapter == null) {
                onRefresh();
            }
        }
    }
}
