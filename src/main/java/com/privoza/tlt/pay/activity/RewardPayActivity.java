/*
 * Screen for paying a reward on a forum post. It reads the order summary and the post from JSON
 * intent extras, shows them in a list header, fetches the available pay types from the server and
 * lets the user pick one. It then sends a reward request for the chosen type through PayCenter.
 * Before that request it registers an IPayResultListener on the shared PayResultHandler so later
 * results come back here; success and the in-progress state both close the screen. Selection is
 * tracked by two indices, mLastCheckPosition for the checkbox state and mCurrentPosition for the
 * type to pay, and a row click sets both.
 */
package com.privoza.tlt.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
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
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.pay.PayTypeModel;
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
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RewardPayActivity extends BaseActivity {

    private static final String TAG = "RewardPayActivity";
    private static final int REQUEST_TB_PAY = 100;

    private BaseQuickAdapter mAdapter = null;

    /**
     * Static reference to the live screen, set in onCreate and cleared in onDestroy only if it
     * still points at this instance, so an older screen being destroyed never wipes a newer
     * screen's reference.
     */
    public static RewardPayActivity INSTANCE;

    @BindView(R.id.pay_list)
    RecyclerView mPayList;
    @BindView(R.id.rtv_total_price)
    RTextView mTotalPriceText;
    @BindView(R.id.title_order_pay)
    TemplateTitle titleOrderPay;

    /**
     * Data index of the row whose checkbox is on; it stays -1 until the list loads with at least
     * one entry.
     */
    private int mLastCheckPosition = -1;
    private String mGoodIconPath = "";
    private String mGoodTile = "";
    private String mGoodDescription = "";
    private String mUnit = "";
    /**
     * Replaced by the total from the orderInfo extra whenever that extra is present; it is shown
     * in the footer and header and sent as the amount.
     */
    private String mTotalPrice = "0";
    /**
     * Data index of the pay type that onConfirmPay charges; it starts at 0, matching the first
     * entry that setPayTypeList pre-checks.
     */
    private int mCurrentPosition = 0;
    private ForumItemModel forumItemModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        INSTANCE = this;
        // Binding has to run before initData, because initData writes to the bound views.
        ButterKnife.bind(this);
        initData();
        titleOrderPay.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtil.showCustomerServiceDialog(RewardPayActivity.this);
            }
        });
        titleOrderPay.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initData() {
        String orderInfo = getIntent().getStringExtra("orderInfo");
        // orderInfo is a JSON object; a missing or blank unit falls back to ¥, so a total of 10
        // with no unit shows as ¥10 in the footer and ¥ 10 in the header.
        if (!TextUtils.isEmpty(orderInfo)) {
            JSONObject data = JSON.parseObject(orderInfo);
            mUnit = data.getString("unit");
            if (TextUtils.isEmpty(mUnit)) {
                mUnit = "¥";
            }
            mGoodIconPath = data.getString("icon");
            mGoodTile = data.getString("title");
            mGoodDescription = data.getString("description");
            mTotalPrice = data.getString("total");
            mTotalPriceText.setText(mUnit + mTotalPrice);
        }
        // The post being rewarded; startPayByString reads its author id, id and title from this
        // model.
        String forumItem = getIntent().getStringExtra("forumItem");
        if (!TextUtils.isEmpty(forumItem)) {
            forumItemModel = JSON.parseObject(forumItem, ForumItemModel.class);
        }
        // The adapter is built only after the fields above are filled, because initHeader reads
        // them.
        initAdapter();
    }

    private void initAdapter() {
        // A zero change duration removes the change animation when rows are redrawn after a
        // selection.
        mPayList.getItemAnimator().setChangeDuration(0);
        mPayList.setLayoutManager(new LinearLayoutManager(mContext));
        mPayList.addItemDecoration(new CustomerDividerItemDecoration(mContext, DividerItemDecoration.VERTICAL));
        // Starts with no data; rows appear once getNewPayTypeList returns.
        mAdapter = new BaseQuickAdapter<PayTypeModel, BaseViewHolder>(R.layout.item_pay_type, null) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, PayTypeModel item) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getIcon(), (ImageView) baseViewHolder.getView(R.id.item_iv_pay_logo));
                baseViewHolder.setText(R.id.item_tv_pay, item.getTitle());
                baseViewHolder.setText(R.id.item_tv_pay_describe, item.getSubTitle());
                baseViewHolder.setText(R.id.item_tv_pay_without_describe, item.getTitle());
                // The guide icon shows only for types with a help link, and tapping it opens that
                // link in a web view.
                baseViewHolder.setVisible(R.id.item_iv_pay_guide, !TextUtils.isEmpty(item.getHelpLink()));
                // Rows with a subtitle show the title-plus-subtitle block; rows without one show
                // the single title view instead.
                checkPayTitle(baseViewHolder, !TextUtils.isEmpty(item.getSubTitle()));

                CheckBox payBox = baseViewHolder.getView(R.id.item_cb_pay_type);
                payBox.setChecked(item.isCheck());

                baseViewHolder.getView(R.id.item_iv_pay_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtil.navDsWebView(mContext, "", item.getHelpLink());
                    }
                });
            }

            private void checkPayTitle(BaseViewHolder baseViewHolder, boolean showText) {
                LinearLayout liner = baseViewHolder.getView(R.id.item_liner_pay_text);
                liner.setVisibility(showText ? View.VISIBLE : View.GONE);
                RTextView textNoDesc = baseViewHolder.getView(R.id.item_tv_pay_without_describe);
                textNoDesc.setVisibility(showText ? View.GONE : View.VISIBLE);
            }
        };
        mPayList.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mCurrentPosition = position;
                setCheck(position);
            }
        });
        initHeader();
        getNewPayTypeList();
    }

    private void initHeader() {
        // The header shows the good's icon, name, price and description; the icon is hidden when
        // no path was given.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_pay_header, null);
        mAdapter.addHeaderView(headerView);
        RImageView icon = headerView.findViewById(R.id.iv_pay_head_good);
        if (TextUtils.isEmpty(mGoodIconPath)) {
            icon.setVisibility(View.GONE);
        } else {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mGoodIconPath, icon);
        }
        RTextView price = headerView.findViewById(R.id.tv_pay_head_good_price);
        RTextView name = headerView.findViewById(R.id.tv_pay_head_good_name);
        RTextView description = headerView.findViewById(R.id.tv_pay_head_good_price_describe);
        price.setText(mUnit + " " + mTotalPrice);
        name.setText(mGoodTile);
        description.setText(mGoodDescription);
    }

    private void getNewPayTypeList() {
        // When CustomerCallback asks for a retry through onReRequestData, the same request is
        // issued again; on success the list goes to setPayTypeList.
        OkHttpUtils.get().url(Config.URL_NEW_PAY_LIST).headers(TokenHandle.getAccessTokenHeader()).build().execute(new CustomerCallback<List<PayTypeModel>>(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                getNewPayTypeList();
            }
        }) {
            @Override
            public void success(List<PayTypeModel> data) {
                setPayTypeList(data);
            }
        });
    }

    private void setPayTypeList(List<PayTypeModel> data) {
        // Pre-checks the first pay type so a choice exists before any tap; an empty list leaves
        // nothing checked.
        if (!data.isEmpty()) {
            data.get(0).setCheck(true);
            mLastCheckPosition = 0;
        }
        Log.d(TAG, "setPayTypeList: " + data);
        if (mAdapter != null) {
            mAdapter.setNewData(data);
        }
    }

    /**
     * Moves the single checked flag from the previous row to the tapped one, then redraws the
     * affected rows.
     */
    private void setCheck(int position) {
        Log.d(TAG, "setCheck: mLastCheckPosition:" + mLastCheckPosition);
        Log.d(TAG, "setCheck: position:" + position);
        List<PayTypeModel> data = mAdapter.getData();

        int dataSize = data.size();
        //防越界
        if (mLastCheckPosition <= dataSize && position <= dataSize) {
            data.get(mLastCheckPosition).setCheck(false);
            data.get(position).setCheck(true);

            // Redraws from adapter position 1, the first data row after the header, through the
            // larger of the two indices. Moving from index 0 to 2 gives range 2 and refreshes 3
            // rows, covering data indices 0 to 2.
            int range = (position > mLastCheckPosition) ? position : mLastCheckPosition;
            mAdapter.notifyItemRangeChanged(1, range + 1);

            // Updated last, so the next tap can clear this row.
            mLastCheckPosition = position;
        }
    }

    @OnClick(R.id.tv_confirm_pay)
    public void onConfirmPay() {
        // Pays with the type at mCurrentPosition and does nothing when that index is beyond the
        // loaded list, as happens before the list arrives.
        if (mAdapter != null) {
            List<PayTypeModel> data = mAdapter.getData();
            if (data != null && (mCurrentPosition < data.size())) {
                //调用支付的具体逻辑
                startPayByString(data.get(mCurrentPosition));
            }
        }
    }

    private void startPayByString(PayTypeModel payTypeModel) {
        String payType = payTypeModel.getPayType();
        Map<String, String> body = new HashMap<>();
        // The body identifies the rewarded post, its author, the amount and the chosen pay type.
        body.put("rewardeeId", ""+forumItemModel.getAuthorId());
        body.put("amount", ""+mTotalPrice);
        body.put("module", "circle");
        body.put("bizId", "" + forumItemModel.getId());
        body.put("description", forumItemModel.getTitle());
        body.put("rewardeeId", "" + forumItemModel.getAuthorId());
        body.put("payType", payType);
        // The listener is registered on the shared handler before the request starts and replaces
        // any earlier one, so results from this payment reach this screen. onPaySuccess and
        // onPaying close the screen; the other outcomes only log and leave it open.
        PayResultHandler.getInstance().setPayResultListener(new IPayResultListener() {
            @Override
            public void onPaySuccess() {
                Log.d(TAG, "onPaySuccess");
                finish();
            }
            @Override
            public void onPayFail() {
                Log.d(TAG, "onPayFail");
            }

            @Override
            public void onPayCancel() {
                Log.d(TAG, "onPayCancel");
            }

            @Override
            public void onPaying() {
                Log.d(TAG, "onPaying");
                finish();
            }

            @Override
            public void onPayConnectError() {
                Log.d(TAG, "onPayConnectError");
            }

            @Override
            public void onPayOtherError() {
                Log.d(TAG, "onPayOtherError");
            }
        });
        // The payment request starts only after the listener above is in place.
        PayCenter.create(this).getPayInfo(payType, body);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 100 is reported as in progress whatever resultCode says. The
        // listener registered in startPayByString answers that by closing the screen.
        if (requestCode == REQUEST_TB_PAY) {
            PayResultHandler.getInstance().onPaying();
        }
    }

    private void refreshPayResultStatus() {
        PayResultHandler.getInstance().clear();
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
        // Runs after the superclass has handled the back press and drops the handler's activity
        // reference.
        refreshPayResultStatus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (INSTANCE == this) {
            INSTANCE = null;
        }
    }
}
