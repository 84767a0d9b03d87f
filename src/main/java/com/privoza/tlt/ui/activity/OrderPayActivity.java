/*
 * Shows a checkout screen for one order: order details arrive as a JSON string extra, and a header
 * and a list of payment methods fetched from the server are shown. The user picks one method and
 * confirms, and PayCenter starts the chosen payment. The activity registers itself with the shared
 * PayResultHandler and handles every payment outcome the same way: it opens the order's result
 * page in DsWebViewActivity and closes itself. Selection is tracked by two indexes into the
 * adapter data, and the static INSTANCE holds the live screen so startOrderDetail can finish it.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.pay.PayTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.pay.PayTypeItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.pay.IPayResultListener;
import com.privoza.tlt.pay.PayCenter;
import com.privoza.tlt.pay.PayResultHandler;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderPayActivity extends BaseActivity implements IPayResultListener {
    private static final String TAG = "OrderPayActivity";
    @BindView(R.id.title_order_pay)
    TemplateTitle titleOrderPay;
    @BindView(R.id.pay_list)
    RecyclerView mPayList;
    @BindView(R.id.rtv_total_price)
    RTextView mTotalPriceText;
    private BaseQuickAdapter mAdapter = null;
    /**
     * Data index of the method currently shown as checked; it is -1 until the list arrives, then
     * 0, and setCheck moves it.
     */
    private int mLastCheckPosition = -1;
    private String mOrderId = "";
    /**
     * Page opened after payment, taken from the order's failureUrl; startOrderDetail replaces it
     * with the stored order-detail URL when it is empty.
     */
    private String mUrl = "";
    private String mGoodIconPath = "";
    private String mGoodTile = "";
    private String mGoodDescription = "";
    private String mUnit = "";
    /**
     * Kept as the server's string and only joined with mUnit for display, never parsed.
     */
    private String mTotalPrice = "0";
    /**
     * Data index of the method the confirm button pays with; only item clicks set it, so it stays
     * 0 (the first, pre-checked method) until the user taps a row.
     */
    private int mCurrentPosition = 0;
    public static OrderPayActivity INSTANCE;
    /**
     * Request code for the Taobao payment launch, matched in onActivityResult.
     */
    private static final int REQUEST_TB_PAY = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        INSTANCE = this;

        ButterKnife.bind(this);

        // Must follow bind, since initData writes into the bound total-price view and the list.
        initData();

        titleOrderPay.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtil.showCustomerServiceDialog(OrderPayActivity.this);
            }
        });

        titleOrderPay.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back in the title bar does not finish directly; it reports a paying state to the
                // shared handler, whose listener is registered just below.
                PayResultHandler.getInstance().onPaying();
            }
        });
        // From here, results reported to the handler come back through the IPayResultListener
        // callbacks, and each of them ends in startOrderDetail.
        PayResultHandler.getInstance().setPayResultListener(this);
    }

    @Override
    protected void onDestroy() {
        // Cleared only when it still points at this screen, so destroying an older instance does
        // not wipe a newer one.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }

    /**
     * 初始化视图用到的数据
     */
    private void initData() {
        // Without an orderInfo extra every field keeps its default and the top total text is never
        // set.
        String orderInfo = getIntent().getStringExtra("orderInfo");
        if (!TextUtils.isEmpty(orderInfo)) {
            JSONObject jsonObject = JSON.parseObject(orderInfo);
            mUnit = jsonObject.getString("unit");
            mOrderId = jsonObject.getString("orderId");
            mUrl = jsonObject.getString("failureUrl");
            // The ¥ fallback applies only when a JSON payload exists but has no unit.
            if (TextUtils.isEmpty(mUnit)) {
                mUnit = "¥";
            }
            mGoodIconPath = jsonObject.getString("icon");
            mGoodTile = jsonObject.getString("title");
            mGoodDescription = jsonObject.getString("description");
            mTotalPrice = jsonObject.getString("total");

            // No space here, e.g. unit ¥ and total 12.50 give "¥12.50", while the header adds one.
            mTotalPriceText.setText(mUnit + mTotalPrice);
        }
        initAdapter();
    }

    private void initAdapter() {
        // Zero change duration lets notifyItemRangeChanged in setCheck rebind checkboxes without a
        // cross-fade.
        mPayList.getItemAnimator().setChangeDuration(0);
        mPayList.setLayoutManager(new LinearLayoutManager(mContext));

        CustomerDividerItemDecoration dividerItem = new CustomerDividerItemDecoration(mContext,
                LinearLayout.VERTICAL);
        mPayList.addItemDecoration(dividerItem);

        // Created with no data; rows fill in once getPayTypeList succeeds. Each row shows either
        // the name-and-description block or the name-only text, depending on whether a description
        // exists.
        mAdapter = new BaseQuickAdapter<PayTypeItem, BaseViewHolder>(R.layout.item_pay_type, null) {
            @Override
            protected void convert(BaseViewHolder helper, final PayTypeItem item) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext,
                        item.getIcon(), (ImageView) helper.getView(R.id.item_iv_pay_logo));

                helper.setText(R.id.item_tv_pay, item.getName());
                helper.setText(R.id.item_tv_pay_describe, item.getTextDesc());
                helper.setText(R.id.item_tv_pay_without_describe, item.getName());

                // 引导按钮处理
                helper.setVisible(R.id.item_iv_pay_guide, !TextUtils.isEmpty(item.getHelp()));

                checkPayTitle(helper, !TextUtils.isEmpty(item.getTextDesc()));

                ((CheckBox) helper.getView(R.id.item_cb_pay_type)).setChecked(item.isCheck());
                // The guide icon is visible only when a help link exists, and it opens that link
                // in the in-app web view.
                helper.getView(R.id.item_iv_pay_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtil.navDsWebView(mContext, "", item.getHelp());
                    }
                });
            }

            private void checkPayTitle(BaseViewHolder helper, boolean hasTextDesc) {
                ((LinearLayout) helper.getView(R.id.item_liner_pay_text)).setVisibility(hasTextDesc ? View
                        .VISIBLE : View.GONE);
                ((RTextView) helper.getView(R.id.item_tv_pay_without_describe)).setVisibility(hasTextDesc ? View.GONE : View
                        .VISIBLE);
            }
        };
        mPayList.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into the adapter data;
                // mCurrentPosition feeds onConfirmPay, while setCheck moves the visible check.
                mCurrentPosition = position;
                setCheck(position);
            }
        });

        // The header is added before the request, so it occupies adapter position 0 ahead of every
        // method row, which is why setCheck refreshes from 1.
        initHeader();

        getPayTypeList();
    }

    private void initHeader() {
        View header = LayoutInflater.from(mContext).inflate(R.layout.view_pay_header, null);
        mAdapter.addHeaderView(header);
        RImageView goodIcon = header.findViewById(R.id.iv_pay_head_good);
        // An empty icon path hides the image instead of loading nothing into it.
        if (TextUtils.isEmpty(mGoodIconPath)) {
            goodIcon.setVisibility(View.GONE);
        } else {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mGoodIconPath,
                    goodIcon);
        }
        RTextView goodPrice = header.findViewById(R.id.tv_pay_head_good_price);
        RTextView goodName = header.findViewById(R.id.tv_pay_head_good_name);
        RTextView goodDescription = header.findViewById(R.id.tv_pay_head_good_price_describe);

        // The header price has a space between unit and total, e.g. "¥ 12.50".
        goodPrice.setText(mUnit + " " + mTotalPrice);
        goodName.setText(mGoodTile);
        goodDescription.setText(mGoodDescription);
    }

    /**
     * 获取支持的支付方式列表
     */
    private void getPayTypeList() {
        Map<String, String> map = new HashMap<>();
        // The order id is the only business parameter; SignUtils adds the signature and the access
        // token goes in the header.
        map.put("orderId", mOrderId);
        OkHttpUtils.get()
                .url(Config.URL_PAY_TYPE_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build()
                .execute(new CustomerCallback<List<PayTypeItem>>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // Retry hook from CustomerCallback, which simply repeats the same signed
                        // request.
                        getPayTypeList();
                    }
                }) {
                    @Override
                    public void success(List<PayTypeItem> payTypeList) {
                        setPayTypeList(payTypeList);
                    }
                });
    }

    private void setPayTypeList(List<PayTypeItem> payTypeList) {
        // The first method is pre-checked and mLastCheckPosition is set to 0 to match. An empty
        // list still sets it to 0, and setCheck then rejects clicks because 0 is not below size 0.
        if (!payTypeList.isEmpty()) {
            payTypeList.get(0).setCheck(true);
        }
        mLastCheckPosition = 0;
        Log.d(TAG, "setPayTypeList: " + payTypeList);
        if (mAdapter != null) {
            // setNewData replaces the adapter list, so later getData calls read this same list.
            mAdapter.setNewData(payTypeList);
        }
    }

    /**
     * 切换选中
     *
     * @param position
     */
    private void setCheck(int position) {
        Log.d(TAG, "setCheck: mLastCheckPosition:" + mLastCheckPosition);
        Log.d(TAG, "setCheck: position:" + position);
        List<PayTypeItem> list = mAdapter.getData();
        int size = list.size();
        // Skips an index past the current data, e.g. a click arriving before the list has loaded.
        if (mLastCheckPosition >= size || position >= size) {
            return;
        }
        // Unchecks the old row before checking the new one; when both are the same row, it ends up
        // checked.
        list.get(mLastCheckPosition).setCheck(false);
        list.get(position).setCheck(true);
        // Refreshes adapter positions 1 through the larger index plus 1, covering both rows; e.g.
        // last 0 and new 2 give notifyItemRangeChanged(1, 3), the rows for data 0 to 2.
        int refreshSize = mLastCheckPosition;
        if (position > mLastCheckPosition) {
            refreshSize = position;
        }
        mAdapter.notifyItemRangeChanged(1, refreshSize + 1);
        mLastCheckPosition = position;
    }

    @OnClick(R.id.tv_confirm_pay)
    public void onConfirmPay() {
        if (mAdapter != null) {
            List<PayTypeItem> list = mAdapter.getData();
            // Nothing happens before the list loads, because mCurrentPosition 0 is not below size
            // 0.
            if (list == null || mCurrentPosition >= list.size()) {
                return;
            }
            PayTypeItem item = list.get(mCurrentPosition);
//            7代表其他支付
            if (7 == Integer.valueOf(item.getCode())) {
                PayCenter.create(this).payOther();
                return;
            }
            if (!TextUtils.isEmpty(item.getTaobaoLink())) {
                // Launched with REQUEST_TB_PAY so the return lands in onActivityResult.
                PayCenter.create(this).payTaoBao(item.getTaobaoLink(), REQUEST_TB_PAY);
                return;
            }
            PayCenter.create(this).getPayInfo(Integer.valueOf(item.getCode()), mOrderId);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are ignored; returning from Taobao is always reported as paying,
        // which leads to the order page.
        if(requestCode == REQUEST_TB_PAY){
            PayResultHandler.getInstance().onPaying();
        }
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // System back runs super first, then reports paying to the handler, as the title back
        // button does.
        PayResultHandler.getInstance().onPaying();
    }


    @Override
    public void onPaySuccess() {
        // All six callbacks take the same path, so the outcome shows only on the page that
        // startOrderDetail opens.
        startOrderDetail();
    }

    @Override
    public void onPayFail() {
        startOrderDetail();
    }

    @Override
    public void onPayCancel() {
        startOrderDetail();
    }

    @Override
    public void onPaying() {
        startOrderDetail();
    }

    @Override
    public void onPayConnectError() {
        startOrderDetail();
    }

    @Override
    public void onPayOtherError() {
        startOrderDetail();
    }

    private void startOrderDetail() {
        // Handler state is cleared before anything else; then the web view screen and this screen
        // are finished before the new page starts.
        PayResultHandler.getInstance().clear();
        if (null != DsWebViewActivity.INSTANCE) {
            DsWebViewActivity.INSTANCE.finish();
        }
        if (INSTANCE != null) {
            INSTANCE.finish();
        }
        Log.d(TAG, "startOrderDetail: ");
        // The stored order-detail URL is read before it is blanked below, so the fallback sees the
        // value saved earlier.
        if (TextUtils.isEmpty(mUrl)) {
            mUrl = PreferenceUtil.getCustomAppProfile(PayTag.ORDER_DETAIL_URL.name());
        }

        // 跳转h5页面
        Intent newIntent = new Intent(OrderPayActivity.this, DsWebViewActivity.class);
        newIntent.putExtra("url", mUrl);
        // Passes showOrderDetail as true along with the url to DsWebViewActivity.
        newIntent.putExtra("showOrderDetail", true);
        startActivity(newIntent);
        // Blanks the stored URL so each saved value serves at most one result page.
        PreferenceUtil.addCustomAppProfile(PayTag.ORDER_DETAIL_URL.name(), "");
        finish();
    }
}
