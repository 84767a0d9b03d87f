/*
 * Takes the user through paying for an order. It reads the order info, order type, product name
 * and total from the launching intent. It lets the user pick one of five payment methods, recorded
 * in pay_type as 0 to 4, and on commit posts the order to Config.URL_POST_ORDER_INFO. goPay routes
 * the server's payment map by pay_type. Alipay runs on a worker thread and reports back through
 * mHandler, which opens PayResultActivity. WeChat sends a PayReq, and the two QR methods open
 * ShowQRCodeActivity and finish. Method 4 first asks for a mobile number in a dialog before
 * submitting. The order type, pay type and order id are also written to Config's static fields.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.pay.ALiPayResult;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class SubmitOrderActivity extends BaseActivity {
    private static final String TAG = SubmitOrderActivity.class.getSimpleName();

    /**
     * Stays -1 until initView sets it to 0. In goPay, -1 and 4 reach no payment call.
     */
    private int pay_type = -1;
    /**
     * Set only in the two QR branches of goPay, just before ShowQR.
     */
    private int pay_logo = 0;
    private String pay_qr_title = "";
    /**
     * Both values come from intent extras and are sent unchanged as form parameters, so they are
     * null if the extras are missing.
     */
    String order_info = "";
    String order_type = "";

    private MaterialDialog materialDialog;

    /**
     * Replaced on every WeChat payment attempt.
     */
    private IWXAPI api;

    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.tv_product_price)
    TextView tv_product_price;
    @BindView(R.id.tv_count_down)
    TextView tv_count_down;

    @BindView(R.id.rl_ali_pay)
    RelativeLayout rl_ali_pay;
    @BindView(R.id.rl_wx_pay)
    RelativeLayout rl_wx_pay;
    @BindView(R.id.rl_ali_qr_pay)
    RelativeLayout rl_ali_qr_pay;
    @BindView(R.id.rl_wx_qr_pay)
    RelativeLayout rl_wx_qr_pay;
    @BindView(R.id.rl_tlt_pay)
    RelativeLayout rl_tlt_pay;

    @BindView(R.id.img_choose_ali)
    ImageView img_choose_ali;
    @BindView(R.id.img_choose_wx)
    ImageView img_choose_wx;
    @BindView(R.id.img_choose_wx_qr)
    ImageView img_choose_wx_qr;
    @BindView(R.id.img_choose_ali_qr)
    ImageView img_choose_ali_qr;
    @BindView(R.id.img_choose_tlt)
    ImageView img_choose_tlt;

    @BindView(R.id.btn_commit_pay)
    Button btn_commit_pay;

    @BindView(R.id.liner_choose_other_pay_type)
    LinearLayout linerChooseOtherPayType;

    /**
     * Holds the most recently created instance. It is set in onCreate and cleared in onDestroy.
     */
    public static SubmitOrderActivity instance = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);

        ButterKnife.bind(this);

        // Written before initView runs, and cleared in onDestroy only if it still points to this
        // instance.
        instance = this;

        linerChooseOtherPayType.setVisibility(View.GONE);   //隐藏其他付款方式
        // initView runs only when an intent is present, so the listeners are bound only in that
        // case.
        if (getIntent() != null){
            initView(getIntent());
        }
    }

    private void initView(Intent intent){
        order_info = intent.getStringExtra("order_info");
        order_type = intent.getStringExtra("order_type");
        tv_product.setText(intent.getStringExtra("product"));
        // A missing total falls back to 0 and shows "￥0.0". The double is concatenated as is, so
        // 12.5 shows "￥12.5" and 12 shows "￥12.0".
        tv_product_price.setText("￥" + intent.getDoubleExtra("total", 0));

        //默认选择支付方式为支付宝
        pay_type = 0;

        /**
         * 支付宝支付
         */
        rl_ali_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every icon is reset before one is checked, so at most one method looks selected.
                // Each of the five listeners follows the same pattern.
                cleanPayState();
                img_choose_ali.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                pay_type = 0;
            }
        });

        /**
         * 微信支付
         */
        rl_wx_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                img_choose_wx.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
                pay_type = 1;
            }
        });

        /**
         * 支付宝线下扫码支付
         */
        rl_ali_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 2;
                img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });

        /**
         * 微信线下扫码支付
         */
        rl_wx_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 3;
                img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });

        /**
         * 通行证支付
         */
        rl_tlt_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanPayState();
                pay_type = 4;
                img_choose_tlt.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });

        /**
         * 确认提交订单支付
         */
        btn_commit_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before branching so that both the dialog path and the direct submit store
                // the order type.
                Config.order_type = order_type;
                // Method 4 goes through the number dialog, which then calls the same
                // submitOrderInfo with pay_type 4.
                if (pay_type == 4){
                    InviteTltUserPay();

                }else {

                    submitOrderInfo(order_info, order_type, pay_type);

                }
            }
        });
    }



    //提交订单信息并生成支付参数
    private void submitOrderInfo(String order_info, String order_type, int pay_type){
        // The progress dialog is closed in both onError and onResponse.
        final Dialog dialog = CustomProgressDialog.createCustomDialog(this, getString(R.string.update_data));
        dialog.show();
        OkHttpUtils.post()
                .url(Config.URL_POST_ORDER_INFO)
                .addParams("order_info", order_info)
                .addParams("order_type", order_type)
                .addParams("pay_type", pay_type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(SubmitOrderActivity.this);
                        CustomProgressDialog.closeDialog(SubmitOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Closed before parsing, so the dialog does not stay up if the response is
                        // then handled by either branch.
                        CustomProgressDialog.closeDialog(SubmitOrderActivity.this, dialog);
                        // A resultCode of 0 means success. The result field is itself a JSON
                        // string, which is parsed a second time into a map.
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            Log.i(TAG, "order_type:" + Config.order_type);
                            String resultString = resultModel.getResult();
                            Map<String, Object> pay_map = JSON.parseObject(resultString, new TypeReference<Map<String, Object>>(){});
                            goPay(pay_map);
                        }else {
                            ToastUtil.warning(SubmitOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    //生成支付信息后将支付信息传给支付接口发起支付
    private void goPay(Map<String, Object> pay_map){
        Log.i(TAG, "支付信息:" + pay_map);
        // pay_type is copied at payment time, so Config holds the method actually submitted. goPay
        // expects order_id to be present in pay_map.
        Config.pay_type = pay_type;
        Config.order_id = pay_map.get("order_id").toString();
        switch (pay_type){
            case -1:
                break;
            case 0:   //支付宝APP支付
                goALiAppPay(pay_map);
                break;
            case 1:   //微信APP支付
                if (AppUtils.isWeixinAvilible(SubmitOrderActivity.this)){
                    // pay_info is parsed into its own map, and goWXAppPay then reads the nested
                    // err_msg map from it.
                    Map<String, Object> wx_map = JSON.parseObject(pay_map.get("pay_info").toString(), new TypeReference<Map<String, Object>>(){});
                    goWXAppPay(wx_map);
                }else{
                    ToastUtil.warning(SubmitOrderActivity.this, getString(R.string.not_have_wx));
                }
                break;
            case 2:   //支付宝线下扫码支付
                pay_logo = R.drawable.img_ali_pay_logo;
                pay_qr_title = getString(R.string.ali_pay_qr);
                // The pay_info string is handed to the QR screen as its url extra.
                ShowQR(pay_map.get("pay_info").toString(), pay_logo, pay_qr_title);
                break;
            case 3:   //微信线下扫码支付
                pay_logo = R.drawable.img_wx_pay_logo;
                pay_qr_title = getString(R.string.wx_pay_qr);
                ShowQR(pay_map.get("pay_info").toString(), pay_logo, pay_qr_title);
                break;
            // pay_type 4 lands here, so for that method only the Config fields above are set.
            default:
                break;

        }
    }

    private void goALiAppPay(Map<String, Object> pay_map){
        // Passed unchanged to PayTask.payV2.
        final String ali_params = pay_map.get("pay_info").toString();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // payV2 blocks until the Alipay flow ends, so it runs on this new thread. The
                // result map is posted to mHandler so that it is handled on the main thread.
                PayTask alipay = new PayTask(SubmitOrderActivity.this);
                Map<String, String> result = alipay.payV2(ali_params, true);
                Log.d("TAG", result.toString());
                Message msg = new Message();
                // Matches case 1 in mHandler.
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void goWXAppPay(Map<String, Object> pay_map){
        String WX_APP_ID;
        // The app id depends on the distribution channel. The same string is used for both
        // createWXAPI and registerApp.
        if (CommonUtil.isGooglePlayChannel(SubmitOrderActivity.this)){
            WX_APP_ID = "YOUR_WX_APP_ID_GOOGLE_PLAY";
        }else {
            WX_APP_ID = "YOUR_WX_APP_ID";
        }
        api = WXAPIFactory.createWXAPI(SubmitOrderActivity.this, WX_APP_ID, false);
        api.registerApp(WX_APP_ID);
        // The request fields come from the nested err_msg map. Each of its seven keys is read with
        // toString, so all of them must be present.
        Map<String, Object> map = (Map) pay_map.get("err_msg");
        Log.i("微信map", map.toString());
        PayReq req = new PayReq();
        req.appId = map.get("appid").toString();
        Log.i("微信appId", map.get("appid").toString());
        req.partnerId = map.get("partnerid").toString();
        Log.i("微信partnerId", map.get("partnerid").toString());
        req.prepayId = map.get("prepayid").toString();
        Log.i("微信prepayId", map.get("prepayid").toString());
        req.packageValue = map.get("package").toString();
        Log.i("微信packageValue", map.get("package").toString());
        req.nonceStr = map.get("noncestr").toString();
        Log.i("微信nonceStr", map.get("noncestr").toString());
        req.timeStamp = map.get("timestamp").toString();
        Log.i("微信timeStamp", map.get("timestamp").toString());
        req.sign = map.get("sign").toString();
        Log.i("微信sign", map.get("sign").toString());
        // Hands the request to WeChat; no result is handled in this method.
        api.sendReq(req);
    }

    /**
     * Created at field initialisation on the thread that builds the activity, so handleMessage
     * runs there, and it receives the Alipay results from goALiAppPay.
     */
    private   Handler mHandler = new Handler(){
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    ALiPayResult payResult = new ALiPayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();//同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Intent intent = new Intent(SubmitOrderActivity.this, PayResultActivity.class);
                    // pay_result is 0 for "9000", -2 for "6001" and -1 for any other status. For
                    // example, "4000" maps to -1.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("pay_result", 0);

                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        if (TextUtils.equals(resultStatus, "6001")){
                            intent.putExtra("pay_result", -2);
                        }else{
                            intent.putExtra("pay_result", -1);
                        }
                    }
                    // Unlike ShowQR, this path does not finish the order screen.
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        };
    };

    private void ShowQR(String url, int logo, String title){
        Intent intent = new Intent(SubmitOrderActivity.this, ShowQRCodeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("img_logo", logo);
        intent.putExtra("title", title);
        intent.putExtra("qr", true);
        // pay_type is forwarded so the QR screen knows which method was chosen.
        intent.putExtra("pay_type", pay_type);
        startActivity(intent);
        finish();   //将订单提交界面关闭
    }

    /**
     * 通行证支付
     */
    private void InviteTltUserPay(){
        // autoDismiss(false) keeps the dialog open when the positive button is pressed with empty
        // input; only the non-empty path dismisses it. The entered number is only checked for
        // being empty and is not added to the submitted parameters.
        materialDialog = new MaterialDialog.Builder(SubmitOrderActivity.this)
                .title(R.string.tlt_friend_pay)
                .content(R.string.tlt_friend_pay_decribe)
                .inputType(InputType.TYPE_CLASS_NUMBER)
                .positiveText(R.string.btn_submit)
                .negativeText("从通讯录中选择")
                .input(R.string.user_mobile, 0, false, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        if (TextUtils.isEmpty(dialog.getInputEditText().getText())) {
                            ToastUtil.info(SubmitOrderActivity.this, getResources().getString(R.string.not_empty));
                        } else {
                            dialog.dismiss();
                            // pay_type is 4 here, because this dialog opens only from the commit
                            // button with method 4 selected.
                            submitOrderInfo(order_info, order_type, pay_type);

                        }
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //TODO 从通讯录中选择
                        Toast.makeText(SubmitOrderActivity.this, "点击了从通讯录中选择", 0);
                    }
                })
                .autoDismiss(false)
                .show();
    }

    /**
     * 清除点选的状态
     */
    private void cleanPayState(){
        // Resets all five check icons, leaving none checked until the caller marks one.
        img_choose_ali.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_tlt.setImageResource(R.drawable.ssdk_oks_classic_check_default);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Clearing only when the field still points to this instance keeps a newer instance,
        // created before this one is destroyed, from being cleared.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

}
