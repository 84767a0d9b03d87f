/*
 * Lets the user pick a payment method for an order passed in as JSON, asks the server for payment
 * data for that order and method, then hands the reply to the Alipay SDK, the WeChat SDK, a
 * QR-code screen or an order-detail page. The pay_type field carries the choice through every
 * step: the option rows set it, getPayInfo sends it, and goPay switches on it to decide how to
 * read the reply. The success and failure URLs from the order go into static Config fields, which
 * cancelOrder here and PayResultActivity later read. The static INSTANCE lets other screens finish
 * this one.
 */
package com.privoza.tlt.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.pay.ALiPayResult;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class PayActivity extends BaseActivity {
    private static final String TAG = "PayActivity";
    /**
     * Points at the live screen so that PayResultActivity and other screens can finish it. It is
     * set in onCreate and cleared in onDestroy.
     */
    public static PayActivity INSTANCE = null;
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;
    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.tv_product_price)
    TextView tv_product_price;
    @BindView(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;
    @BindView(R.id.rl_ali_qr_pay)
    RelativeLayout rl_ali_qr_pay;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rl_wx_pay;
    @BindView(R.id.rl_wx_qr_pay)
    RelativeLayout rl_wx_qr_pay;
    @BindView(R.id.img_choose_ali)
    ImageView img_choose_ali;
    @BindView(R.id.img_choose_wx)
    ImageView img_choose_wx;
    @BindView(R.id.img_choose_ali_qr)
    ImageView img_choose_ali_qr;
    @BindView(R.id.img_choose_wx_qr)
    ImageView img_choose_wx_qr;
    @BindView(R.id.img_choose_tlt)
    ImageView img_choose_tlt;
    @BindView(R.id.rl_tlt_pay)
    RelativeLayout rl_tlt_pay;
    @BindView(R.id.btn_commit_pay)
    Button btn_commit_pay;
    @BindView(R.id.pay_order_title)
    TemplateTitle payOrderTitle;
    /**
     * 支付方式
     */
    private int pay_type = -1;
    /**
     * These hold the logo resource and title handed to the QR screen. They are set only in goPay
     * for the QR cases, so they stay 0 and empty until then.
     */
    private int pay_logo = 0;
    private String pay_qr_title = "";

    /**
     * The order id is read from the orderInfo extra and sent with every pay request. It stays
     * empty if the extra is missing.
     */
    String orderId = "";
    @BindView(R.id.liner_choose_pay_type)
    LinearLayout linerChoosePayType;
    private MaterialDialog materialDialog;
    private IWXAPI api;
    /**
     * Holds the choice saved before the offline-pay dialog opens. pay_type is put back from it
     * when the dialog is declined or cancelled, and after the offline reply is handled.
     */
    private int lastedPayType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        ButterKnife.bind(this);
        INSTANCE = this;
        // initView also registers every click listener, so without an intent the option rows and
        // the pay button do nothing.
        if (getIntent() != null)
            initView(getIntent());
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points here. An older instance destroyed after a
        // newer one was created therefore does not wipe the newer reference.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }


    private void initView(Intent intent) {
        // orderInfo is a JSON object whose values are read as strings. The keys used are orderId,
        // unit, total, successedUrl and failureUrl.
        String orderInfo = intent.getStringExtra("orderInfo");
        if (!TextUtils.isEmpty(orderInfo)) {
            Map<String, String> orderMap = JSON.parseObject(orderInfo, new com.alibaba.fastjson.TypeReference<Map<String, String>>() {
            });
            orderId = orderMap.get("orderId");
            tv_product.setVisibility(View.GONE);
            String unit = orderMap.get("unit");
            // With no unit the yuan sign is used. For example, a missing unit and total "12.00"
            // show "￥12.00", while unit "HK$" shows "HK$12.00".
            if (TextUtils.isEmpty(unit)) {
                tv_product_price.setText("￥" + orderMap.get("total"));
            } else {
                tv_product_price.setText(unit + orderMap.get("total"));
            }
            // Stored in static Config so that PayResultActivity and cancelOrder can still reach
            // them after this screen is gone.
            Config.SUCCESSED_URL = orderMap.get("successedUrl");
            Config.FAILURE_URL = orderMap.get("failureUrl");
        } else {
            ToastUtil.warning(PayActivity.this, "數據獲取異常");
            finish();
        }
        // 默认支付方式
        pay_type = 0;
        rl_ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                img_choose_ali.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                pay_type = 0;
            }
        });
        rl_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                img_choose_wx.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                pay_type = 1;
            }
        });
        rl_ali_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 2;
                img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });
        rl_wx_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 3;
                img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });
        rl_tlt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 4;
                img_choose_tlt.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });
        btn_commit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pay_type is read twice: once here when the request is built, and again in goPay
                // when the reply arrives.
                getPayInfo();
            }
        });

        payOrderTitle.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOrder();
            }
        });
    }

    /**
     * 取消支付
     */
    private void cancelOrder() {
        // Finishes any open web screen before opening a new one at FAILURE_URL, so the old page is
        // not left under the new one.
        if (DsWebViewActivity.INSTANCE != null) {
            DsWebViewActivity.INSTANCE.finish();
        }
        Intent intent = new Intent(PayActivity.this, DsWebViewActivity.class);
        intent.putExtra("url", Config.FAILURE_URL);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressedSupport() {
        // cancelOrder already finishes this screen; super then runs the default back handling.
        cancelOrder();
        super.onBackPressedSupport();
    }

    private void getPayInfo() {

        // The parameters pass through SignUtils before sending. payType goes as a decimal string,
        // so 3 becomes "3".
        Map<String, String> orderParam = new HashMap<>();
        orderParam.put("payType", "" + pay_type);
        orderParam.put("orderId", orderId);
        OkHttpUtils.get()
                .url(Config.NEW_BASE_URL + "pay")
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(orderParam))
                .build()
                .execute(new CustomerCallback<String>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        getPayInfo();
                    }
                }
                ) {
                    @Override
                    public void success(String response) {
                        goPay(response);
                    }
                });
    }

    /**
     * 按支付方式发起支付
     */
    private void goPay(String resultMap) {
        Log.d(TAG, "goPay: 支付方式" + pay_type);
        Log.i(TAG, "支付信息:" + resultMap);
        // Copied to static Config so that code outside this screen can see which method the last
        // payment used.
        Config.pay_type = pay_type;
        switch (pay_type) {
            case 0:
                // Here the response is the order string, passed straight to the Alipay SDK.
                goALiAppPay(resultMap);
                break;
            case 1://微信直接支付
                // The response must be a JSON object with the keys that goWXAppPay reads. If
                // WeChat is not installed, only a warning is shown.
                if (AppUtils.isWeixinAvilible(PayActivity.this)) {
                    Map<String, Object> map = JSON.parseObject(resultMap, new com.alibaba.fastjson.TypeReference<Map<String, Object>>() {
                    });
                    goWXAppPay(map);
                } else {
                    ToastUtil.warning(PayActivity.this, getString(R.string.not_have_wx));
                }
                break;
            case 2://支付宝二维码支付
                pay_logo = R.drawable.img_ali_pay_logo;
                pay_qr_title = getString(R.string.ali_pay_qr);
                // For QR payments the response is passed on unchanged as the url extra of
                // ShowQRCodeActivity.
                ShowQR(resultMap, pay_logo, pay_qr_title);
                break;
            case 3://微信二维码支付
                pay_logo = R.drawable.img_wx_pay_logo;
                pay_qr_title = getString(R.string.wx_pay_qr);
                ShowQR(resultMap, pay_logo, pay_qr_title);

                break;
            case 7://线下支付，显示该订单详情
                // Offline payment opens the order page at SUCCESSED_URL and then restores the
                // choice from before the dialog, so 7 does not stay in pay_type. Any other value,
                // such as 4, matches no case and nothing more happens.
                CommonUtil.startOrderDetail(PayActivity.this, Config.SUCCESSED_URL);
                pay_type = lastedPayType;
                break;
        }
    }

    /**
     * 支付宝app支付
     */
    private void goALiAppPay(final String ali_params) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // PayTask.payV2 blocks until the Alipay flow ends, which is why this runs on its
                // own thread. The true argument lets the SDK show its loading indicator.
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(ali_params, true);
                Log.d("TAG", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                // The result map goes back through mHandler so that the result screen is started
                // on the main thread.
                mHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 微信支付
     */
    private void goWXAppPay(Map<String, Object> map) {
        String appId;
        // The WeChat app id depends on the install channel. It is registered with registerApp
        // before sendReq is called.
        if(CommonUtil.isGooglePlayChannel(this)){
            appId = "YOUR_GOOGLE_PLAY_WECHAT_APP_ID";
        }else{
            appId = "YOUR_WECHAT_APP_ID";
        }
        api = WXAPIFactory.createWXAPI(PayActivity.this, appId, false);
        api.registerApp(appId);
        Log.i("微信map", map.toString());
        PayReq request = new PayReq();
        // Each field comes from the server JSON. A missing key makes get return null and toString
        // throw, which ends the call before sendReq.
        request.appId = map.get("appId").toString();
        Log.i("微信appId", map.get("appId").toString());
        request.partnerId = map.get("partnerId").toString();
        Log.i("微信partnerId", map.get("partnerId").toString());
        request.prepayId = map.get("prepayId").toString();
        Log.i("微信prepayId", map.get("prepayId").toString());
        request.packageValue = map.get("packageValue").toString();
        Log.i("微信packageValue", map.get("packageValue").toString());
        request.nonceStr = map.get("nonceStr").toString();
        Log.i("微信nonceStr", map.get("nonceStr").toString());
        request.timeStamp = map.get("timeStamp").toString();
        Log.i("微信timeStamp", map.get("timeStamp").toString());
        request.sign = map.get("sign").toString();
        Log.i("微信sign", map.get("sign").toString());
        // sendReq only hands the request over to WeChat; nothing in this class handles the
        // outcome.
        api.sendReq(request);
    }

    /**
     * 展示二维码
     */
    private void ShowQR(String url, int logo, String title) {
        Intent intent = new Intent(this, ShowQRCodeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("img_logo", logo);
        intent.putExtra("title", title);
        intent.putExtra("qr", true);
        // pay_type is passed so the QR screen knows which method, 2 or 3, it is showing.
        intent.putExtra("pay_type", pay_type);
        startActivity(intent);
    }


    private void cleanPayState() {
        // Resets all five check marks. Callers then mark only the chosen one, which keeps a single
        // visible choice.
        img_choose_ali.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_tlt.setImageResource(R.drawable.ssdk_oks_classic_check_default);
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it runs on the main
     * thread's looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1 is the only code sent here, and it comes from goALiAppPay.
                case 1: {
                    @SuppressWarnings("unchecked")
                    ALiPayResult payResult = new ALiPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    Intent intent = new Intent(PayActivity.this, PayResultActivity.class);
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("pay_result", 0);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        intent.putExtra("pay_result", -2);
                    } else {
                        intent.putExtra("pay_result", -1);
                    }
                    startActivity(intent);
                }
                break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick(R.id.rl_offline_pay_type)
    public void onViewClicked() {
        // Saves the choice first, because the dialog buttons overwrite or restore pay_type.
        lastedPayType = pay_type;
        new MaterialDialog.Builder(this)
                .iconRes(R.mipmap.logo)
                .title(getResources().getString(R.string.offline_pay_title))
                .content(getResources().getString(R.string.offline_trade_dialog_msg))
                .positiveText(R.string.offline_trade_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // 7 asks the server for an offline payment, and goPay later puts back
                        // lastedPayType.
                        pay_type = 7;
                        getPayInfo();
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Declining or cancelling leaves the earlier choice in force. The check
                        // marks were never changed, so nothing else needs resetting.
                        pay_type = lastedPayType;
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        pay_type = lastedPayType;
                    }
                })
                .autoDismiss(true)
                .build()
                .show();
    }
}
