/*
 * Loads phone top-up denominations from the wallet endpoint into a three-column grid, lets the
 * user pick one and type a mobile number, then posts a recharge order and hands the server's order
 * data to SubmitOrderActivity. A grid click stores the chosen item in the adapter's static
 * rechargePhoneModel and highlights only that cell. recharge() checks the number with district
 * code 86, reads the selection back through mAdapter.getChecked(), and shows a progress dialog
 * while the order request runs. Both network calls report failures with toasts and leave the
 * screen open.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.RechargePhoneAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.MyWalletModel;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.TltProductPrice;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.MobileUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.Call;

/**
 * 话费充值: 从钱包接口取充值面额和售价, 输入大陆手机号, 选面额后提交充值订单, 再到提交订单页选择支付方式。
 */
public class RechargePhoneActivity extends BaseActivity {

    private EditText edit_phone;
    private RechargePhoneAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_phone);
        TemplateTitle title = findViewById(R.id.title_recharge_phone);
        title.setTitleText("话费充值");
        edit_phone = findViewById(R.id.edit_recharge_phone);
        RecyclerView recyclerView = findViewById(R.id.recycler_recharge_phone);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The selection lives in a static field, which outlives this activity instance, so it is
        // cleared here before the new list is shown; otherwise a choice from an earlier visit
        // could still be set.
        RechargePhoneAdapter.rechargePhoneModel = null;
        // Starts with an empty list, which loadPrices replaces once the wallet response arrives;
        // Config.NATIVE_PHONE is also the type sent with the order.
        mAdapter = new RechargePhoneAdapter(new ArrayList<TltProductPrice>(), Config.NATIVE_PHONE);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RechargePhoneAdapter.rechargePhoneModel = mAdapter.getItem(position);
                // Only cells that currently have a view get their selected state changed:
                // findViewByPosition returns null for positions not laid out, and those are
                // skipped.
                for (int i = 0; i < adapter.getItemCount(); i++) {
                    View item = recyclerView.getLayoutManager().findViewByPosition(i);
                    if (item != null) {
                        item.setSelected(i == position);
                    }
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        findViewById(R.id.btn_recharge_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recharge();
            }
        });
        loadPrices();
    }

    /*充值面额和售价*/
    private void loadPrices() {
        OkHttpUtils.post().url(Config.URL_MY_WALLET)
                .addParams("userid", CommonUtil.getUserId(this))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(RechargePhoneActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                // A result code of 0 means success. The denominations (fyRechargeStanders) replace
                // the grid data only when both the wallet and that list are present, so a response
                // without them leaves the grid as it was.
                if (resultModel.getResultCode() == 0) {
                    MyWalletModel wallet = JSON.parseObject(resultModel.getResult(), MyWalletModel.class);
                    if (wallet != null && wallet.getFyRechargeStanders() != null) {
                        mAdapter.setNewData(wallet.getFyRechargeStanders());
                    }
                } else {
                    ToastUtil.warning(RechargePhoneActivity.this, resultModel.getResultMsg());
                }
            }
        });
    }

    /*提交充值订单*/
    private void recharge() {
        final String phone = edit_phone.getText().toString().trim();
        // The district passed is 86, and a failed check simply returns here without sending
        // anything.
        if (!MobileUtils.checkRegexDistrictAndMobile(this, "86", phone)) {
            return;
        }
        final TltProductPrice price = mAdapter.getChecked();
        // With no denomination chosen, a warning is shown and no request is made.
        if (price == null) {
            ToastUtil.warning(this, "请选择充值金额");
            return;
        }
        // Both callbacks close this dialog, so it is dismissed whichever way the request ends.
        final Dialog dialog = CustomProgressDialog.createCustomDialog(this, getString(R.string.submingting_order));
        dialog.show();
        // product_id, amount and total all come from the selected TltProductPrice; total is its
        // price, sent alongside the face amount.
        OkHttpUtils.post().url(Config.URL_RECHARGE)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("phone", phone)
                .addParams("type", Config.NATIVE_PHONE)
                .addParams("product_id", String.valueOf(price.getId()))
                .addParams("amount", String.valueOf(price.getAmount()))
                .addParams("total", String.valueOf(price.getPrice()))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CustomProgressDialog.closeDialog(RechargePhoneActivity.this, dialog);
                ToastUtil.net_error(RechargePhoneActivity.this);
            }

            @Override
            public void onResponse(String response, int id) {
                CustomProgressDialog.closeDialog(RechargePhoneActivity.this, dialog);
                ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                // Success needs code 0 and a non-null result. The result string is parsed into a
                // map for three fields and is also passed whole as order_info.
                if (resultModel.getResultCode() == 0 && resultModel.getResult() != null) {
                    Map<String, Object> result = JSON.parseObject(resultModel.getResult(),
                            new TypeReference<Map<String, Object>>() {
                            });
                    Intent intent = new Intent(RechargePhoneActivity.this, SubmitOrderActivity.class);
                    intent.putExtra("order_info", resultModel.getResult());
                    intent.putExtra("order_type", String.valueOf(result.get("orderType")));
                    intent.putExtra("product", String.valueOf(result.get("product")));
                    // total is turned into text before parsing, so a JSON number of any boxed type
                    // or a numeric string works: a total of 50 becomes 50.0.
                    intent.putExtra("total", Double.valueOf(result.get("total") + ""));
                    startActivity(intent);
                } else {
                    ToastUtil.warning(RechargePhoneActivity.this, resultModel.getResultMsg());
                }
            }
        });
    }
}
