/*
 * Shows a paged list of the user's orders, either unpaid or finished, chosen by matching the
 * "type" intent extra against string resources. setData posts userid, a page size of 10 and pageNo
 * to the matching endpoint. The first successful response builds the RecyclerView, adapter and
 * listeners; later responses either append a page (load more) or replace the data (refresh).
 * currPage is shared by onRefresh, onLoadMoreRequested and the callbacks, and is stepped back when
 * a load-more page fails or comes back empty. Unpaid orders can be cancelled through a second
 * request or handed to TltServiceOrderActivity for payment, and onResume reloads the unpaid list
 * when the PayConfigs flags report a finished payment.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.OrderAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.OrderModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.SwipeItemLayout;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.PayConfigs;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class ShowOrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener{
    private static final String TAG = "ShowOrderActivity";
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * 1-based number of the last requested page. It is raised before a load-more request and
     * lowered again when that page fails or is empty, so the next attempt asks for the same page.
     */
    int currPage;
    List<OrderModel> list;
    boolean isTltOrder=true;
    private OrderAdapter mAdapter;
    /**
     * Serves as both the screen title and the list selector; setData compares it by text with the
     * not_pay_order and finished_order strings.
     */
    String type;
    private Dialog load_dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify_news_detail);
        // Without the extra, type stays null and the title keeps the text from the layout.
        if(getIntent()!=null)
            type=getIntent().getStringExtra("type");
        TemplateTitle templateTitle= (TemplateTitle) findViewById(R.id.news_detail_title);
        if(!TextUtils.isEmpty(type))
            templateTitle.setTitleText(type);

        currPage=1;
        // setData also looks up the refresh layout and RecyclerView, so it must run before any
        // callback touches them.
        setData(1,false,type);
    }
    /**
     * Each call opens its own progress dialog, which the matching callback closes on both success
     * and error.
     */
    private void setData(int page, final boolean loadmore,String type){
        Log.i(TAG,"page==="+page+"loadmore=="+loadmore);
        final Dialog dialog= CustomProgressDialog.createCustomDialog(ShowOrderActivity.this,getString(R.string.loading));
        dialog.show();
        mSwipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.refresh_layout);
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        list=new ArrayList<>();
        String  url="";
        if(TextUtils.equals(type,getString(R.string.not_pay_order))){

            url= Config.URL_NOTPAY_ORDER;
            // This flag is checked in onResume together with waitPayOrderFinished to reload the
            // unpaid list after a payment.
            PayConfigs.needRefresh=true;
        }else if(TextUtils.equals(type,getString(R.string.finished_order))){

            url=Config.URL_FINISHED_ORDER;
        }
        // The page size is fixed at 10 and pageNo is sent exactly as passed in.
        OkHttpUtils.post().url(url).addParams("userid", CommonUtil.getUserId(this))
                .addParams("pageSize",String.valueOf(10)).addParams("pageNo",String.valueOf(page))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                ToastUtil.net_error(ShowOrderActivity.this);
                CustomProgressDialog.closeDialog(ShowOrderActivity.this,dialog);
                // Routes through onLoadFailed so a failed load-more rolls currPage back and shows
                // the adapter's failure state.
                onLoadFailed(loadmore);
            }

            @Override
            public void onResponse(String result, int i) {
                CustomProgressDialog.closeDialog(ShowOrderActivity.this,dialog);
                // A result code of 0 means success, and the result field then holds a JSON array
                // of orders. Any other code is treated like a network failure.
                ResultModel resultModel= JSON.parseObject(result,ResultModel.class);
                if(resultModel.getResultCode()==0){
                    List<OrderModel> orderList= JSON.parseArray(resultModel.getResult(),OrderModel.class);
                    // A null adapter means this is the first successful load. The listeners for
                    // swipe refresh and load-more are only registered here, so neither gesture
                    // works until one request succeeds.
                    if(null==mAdapter){
                        list=orderList;
                        Log.i(TAG,"订单列表:"+orderList.toString());
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ShowOrderActivity.this);
                        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        mRecyclerView.setLayoutManager(layoutManager);
                        mAdapter = new OrderAdapter(list, ShowOrderActivity.this,type);
                        mRecyclerView.setAdapter(mAdapter);
                        mRecyclerView.addOnItemTouchListener(new SwipeItemLayout.OnSwipeItemTouchListener(ShowOrderActivity.this));

                        mAdapter.openLoadAnimation();
                        mAdapter.openLoadAnimation(1);

                        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                            @Override
                            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                                Log.i(TAG,"onItemChildClick:"+position);
                                // The item comes from the adapter rather than list, so the
                                // position stays valid after pages have been appended.
                                OrderModel model= (OrderModel) mAdapter.getItem(position);
                                switch (view.getId()){
                                    // The cancel button removes an unpaid order on the server, and
                                    // the pay button reopens it in the order screen for payment.
                                    case R.id.tv_cancel_order:
                                        //代表未支付订单
                                        delNotPayOrder(model.getOrder_id(),position);
                                        break;
                                    case R.id.tv_pay_order:
                                        Log.i(TAG,"付款按钮:"+position);
                                        startOrderPay(model);
                                        break;

                                }

                            }
                        });
                        mAdapter.setOnLoadMoreListener(ShowOrderActivity.this,mRecyclerView);
                        mSwipeRefreshLayout.setOnRefreshListener(ShowOrderActivity.this);
                        mSwipeRefreshLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

                    }else {
                        if(loadmore){
                            // Refresh is switched off while a page is appended and switched on
                            // again once the adapter has been updated.
                            mSwipeRefreshLayout.setEnabled(false);
                            if(orderList.size()>0) {
                                mAdapter.addData(orderList);
                                mAdapter.loadMoreComplete();
                            }else {
                                // An empty page ends loading more, and currPage goes back to the
                                // last page that held data. For example, an empty page 3 leaves
                                // currPage at 2.
                                mAdapter.loadMoreEnd();
                                currPage=currPage-1;
                            }
                            mSwipeRefreshLayout.setEnabled(true);
                        }else {
                            list=orderList;
                            // Load-more is disabled while setNewData swaps in page 1, then enabled
                            // again, so the swap cannot trigger a load-more request.
                            mAdapter.setEnableLoadMore(false);
                            mAdapter.setNewData(list);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapter.setEnableLoadMore(true);
                            mAdapter.notifyDataSetChanged();
                        }

                    }
                }else {
                    onLoadFailed(loadmore);
                }
            }
        });
    }

    /**
     * Only a load-more with an existing adapter rolls back the page. The refresh spinner is
     * stopped in every case; mSwipeRefreshLayout is already set because setData looks it up before
     * sending.
     */
    private void onLoadFailed(boolean loadmore) {
        if(loadmore&&mAdapter!=null){
            mAdapter.loadMoreFail();
            currPage=currPage-1;
        }
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void startOrderPay(OrderModel model) {
        Intent intent = new Intent(this, TltServiceOrderActivity.class);
        intent.putExtra("order_type", model.getOrder_type());
        intent.putExtra("isWaitPay", true);
        // 订单的字段加上下单时的表单
        JSONObject content = (JSONObject) JSON.toJSON(model);
        if (model.getDetails() != null) content.putAll(model.getDetails());
        intent.putExtra("content", content.toJSONString());
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        // The reload of page 1 starts 2 seconds after the pull.
        mSwipeRefreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                currPage=1;
                setData(currPage,false,type);
            }
        },2000);
    }

    @Override
    public void onLoadMoreRequested() {
        currPage=currPage+1;
        //加载更多
        setData(currPage,true,type);
    }

    /**
     * The item is captured before the request and later removed by identity, so the right row goes
     * even if positions shift while the request is pending.
     */
    private void delNotPayOrder(String order_id, final int position) {
        Log.i(TAG,"删除:"+position);
        final OrderModel item = (OrderModel) mAdapter.getItem(position);
        final Dialog dialog=CustomProgressDialog.createCustomDialog(ShowOrderActivity.this,getString(R.string.canceling_order));
        dialog.show();
        OkHttpUtils.post().url(Config.URL_DEL_NOT_PAY_ORDER).addParams("order_id",order_id).build()
                .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                CustomProgressDialog.closeDialog(ShowOrderActivity.this,dialog);
                ToastUtil.net_error(ShowOrderActivity.this);
            }

            @Override
            public void onResponse(String value, int i) {
                CustomProgressDialog.closeDialog(ShowOrderActivity.this,dialog);
                ResultModel model=JSON.parseObject(value,ResultModel.class);
                if(model.getResultCode()==0){
                    ToastUtil.success(ShowOrderActivity.this,getString(R.string.order_cancel_success));
                    // the adapter's own data, since list is replaced when more pages load
                    mAdapter.getData().remove(item);
                    mAdapter.notifyDataSetChanged();
                }else {
                    // On a non-zero code the server's message is shown and the list is left
                    // unchanged.
                    ToastUtil.warning(ShowOrderActivity.this,model.getResultMsg());
                }
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags must be set. setData sets needRefresh again for the unpaid list, which is why
        // the flags are cleared only after it is called.
        if(PayConfigs.needRefresh&&PayConfigs.waitPayOrderFinished){
            currPage=1;
            setData(1,false,getString(R.string.not_pay_order));
            PayConfigs.needRefresh=false;
            PayConfigs.waitPayOrderFinished=false;
        }
    }
}
