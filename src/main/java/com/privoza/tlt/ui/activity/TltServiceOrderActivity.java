/*
 * Shows a summary of one service order (six kinds, chosen by the "order_type" extra), lets the
 * user pick one of four payment methods, and then starts payment. onCreate parses the order JSON
 * from the intent into the matching order field and fills the summary through initText, and
 * initView wires the payment rows that set pay_type. On submit, btn_submit either creates the
 * order through one of the submit* methods or, for an order already awaiting payment, fetches
 * payment info through getWaitPayInfo. Every successful response is passed to goPay, which reads
 * pay_type and sends the payment info to the Alipay SDK, the WeChat SDK or the QR-code screen.
 * Order id, order kind and pay type are copied into static Config fields along the way, and the
 * Alipay result comes back through mHandler, which opens PayResultActivity.
 */
package com.privoza.tlt.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alipay.sdk.app.PayTask;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.AiXiuFlowCardOrder;
import com.privoza.tlt.model.EnterPermitOrder;
import com.privoza.tlt.model.IDCard;
import com.privoza.tlt.model.InsuranceOrder;
import com.privoza.tlt.model.MtpCardOrderModel;
import com.privoza.tlt.model.PhoneCardOrder;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.WifiOrder;
import com.privoza.tlt.pay.ALiPayResult;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Map;

import okhttp3.Call;

public class TltServiceOrderActivity extends BaseActivity {
    private static final String TAG = TltServiceOrderActivity.class.getSimpleName();
    /**
     * Order kind from the intent. It is compared against six literal strings, and the match
     * decides which order field onCreate fills, which rows stay visible and which request
     * btn_submit sends. In the new-order path, any other value sends no request at all.
     */
    private String order_type;
    /**
     * onCreate fills only the order field that matches order_type; the other order fields stay
     * null for the life of the activity.
     */
    private InsuranceOrder insuranceOrder;
    /**
     * Payment method: 0 is the Alipay app, 1 the WeChat app, 2 an Alipay QR code and 3 a WeChat QR
     * code. It is set by the selectors in initView, sent to the server as "pay_type", and read by
     * goPay to choose the payment path.
     */
    private int pay_type;
    private WifiOrder wifiOrder;
    private PhoneCardOrder phoneCardOrder;
    private EnterPermitOrder enterPermitOrder;
    private AiXiuFlowCardOrder aiXiuFlowCardOrder;
    private MtpCardOrderModel mtpCardOrderModel;
    /**
     * Parsed from the "id_card" extra, and only in the 台胞证 branch.
     */
    private IDCard idCard;
    private RelativeLayout rl_ali_pay, rl_wx_pay, rl_ali_qr_pay, rl_wx_qr_pay;
    private ImageView img_choose_ali, img_choose_wx, img_choose_ali_qr, img_choose_wx_qr;
    /**
     * Static handle to the running activity. onCreate sets it, and onDestroy clears it only while
     * it still points at this instance, so an older copy being destroyed cannot wipe out a newer
     * one.
     */
    public static TltServiceOrderActivity instance = null;
    /**
     * Created again on each WeChat app payment in goWXAppPay.
     */
    private IWXAPI api;
    /**
     * Set together with pay_qr_title in goPay, only for the two QR payment methods, just before
     * ShowQR is called.
     */
    private int pay_logo = 0;
    private String pay_qr_title = "";

    @BindView(R.id.tv_order_type)
    TextView tv_order_type;
    @BindView(R.id.tv_product)
    TextView tv_product;
    @BindView(R.id.tv_product_num)
    TextView tv_product_num;
    @BindView(R.id.tv_contact_name)
    TextView tv_contact_name;
    @BindView(R.id.tv_contact_phone)
    TextView tv_contact_phone;
    @BindView(R.id.tv_contact_email)
    TextView tv_contact_email;
    @BindView(R.id.tv_contact_address)
    TextView tv_contact_address;
    @BindView(R.id.tv_get_time)
    TextView tv_get_time;
    @BindView(R.id.tv_order_total_money)
    TextView tv_order_total_money;
    @BindView(R.id.tv_card_id)
    TextView tv_card_id;
    /**
     * True when the screen is reopened for an order that already exists and awaits payment.
     * Together with a non-empty waitPayContent, it makes onCreate read the order from the
     * "content" extra and makes btn_submit fetch payment info instead of creating a new order.
     */
    private boolean isWaitPay = false;
    String waitPayContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlt_service_order);
        instance = this;
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Without an intent, no order field is filled and the summary keeps its layout defaults;
        // initView still runs below.
        if (intent != null) {
            order_type = intent.getStringExtra("order_type");
            isWaitPay = intent.getBooleanExtra("isWaitPay", false);
            waitPayContent = intent.getStringExtra("content");

            // Each order kind follows the same steps: choose the JSON (the wait-pay content if
            // present, otherwise the kind's own extra), parse it into the kind's model, fill the
            // summary with initText, and hide the rows that kind does not use. This branch makes
            // the same choice with a single conditional expression.
            if (TextUtils.equals(order_type, "台胞证")) {//台胞证
                String mtp_order = isWaitPay && !TextUtils.isEmpty(waitPayContent) ? waitPayContent : intent.getStringExtra("mtp_order");
                String id_card = intent.getStringExtra("id_card");
                mtpCardOrderModel = JSON.parseObject(mtp_order, MtpCardOrderModel.class);
                idCard = JSON.parseObject(id_card, IDCard.class);
                String mtp_order_type = "预约办理台胞证";
                // The count is fixed at 1 here. The pickup time is formatted by
                // DateUtils.getDateToString, and the card id is passed empty because its row is
                // hidden just below.
                initText("台胞证", mtp_order_type, 1, mtpCardOrderModel.getContact_name(),
                        mtpCardOrderModel.getPhone(), mtpCardOrderModel.getEmail(),
                        mtpCardOrderModel.getAddress(), DateUtils.getDateToString(mtpCardOrderModel.getGet_time()), mtpCardOrderModel.getTotal(), "");
                tv_card_id.setVisibility(View.GONE);
            }

            if (TextUtils.equals(order_type, "爱秀卡")) {//流量卡
                if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
                    aiXiuFlowCardOrder = JSON.parseObject(waitPayContent, AiXiuFlowCardOrder.class);
                } else {
                    String aixiu_card_order = intent.getStringExtra("aixiu_card_order");
                    aiXiuFlowCardOrder = JSON.parseObject(aixiu_card_order, AiXiuFlowCardOrder.class);
                }
                // Passing null for get_time makes initText leave the time row unchanged; the row
                // is hidden right after anyway, as are the email and card rows.
                initText("爱秀流量卡", aiXiuFlowCardOrder.getProduct(), aiXiuFlowCardOrder.getCount(), aiXiuFlowCardOrder.getContact_name(),
                        aiXiuFlowCardOrder.getPhone(), "", aiXiuFlowCardOrder.getAddress(), null, aiXiuFlowCardOrder.getTotal(), "");
                tv_contact_email.setVisibility(View.GONE);
                tv_get_time.setVisibility(View.GONE);
                tv_card_id.setVisibility(View.GONE);
            }

            if (TextUtils.equals(order_type, "入台证")) {//入台证
                if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
                    enterPermitOrder = JSON.parseObject(waitPayContent, EnterPermitOrder.class);
                } else {
                    String enter_permit_order = intent.getStringExtra("enter_permit_order");
                    enterPermitOrder = JSON.parseObject(enter_permit_order, EnterPermitOrder.class);
                }
                // Address and time are not used for this kind: the address goes in empty, the time
                // as null, and both rows are hidden afterwards.
                initText("入台证", "预约办理入台证", enterPermitOrder.getCount(), enterPermitOrder.getContact_name(),
                        enterPermitOrder.getPhone(), enterPermitOrder.getEmail(),
                        "", null, enterPermitOrder.getTotal(), "");
                tv_contact_address.setVisibility(View.GONE);
                tv_get_time.setVisibility(View.GONE);
                tv_card_id.setVisibility(View.GONE);
            }

            if (TextUtils.equals(order_type, "保险")) {//保险
                if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
                    insuranceOrder = JSON.parseObject(waitPayContent, InsuranceOrder.class);
                } else {
                    String insurance_order = intent.getStringExtra("insurance_order");
                    insuranceOrder = JSON.parseObject(insurance_order, InsuranceOrder.class);
                }
                // The product line is the "购买" prefix plus the insurance type, the effect time
                // appears in the time row, and this is the only kind that keeps the card-id row
                // visible.
                initText("保险", "购买" + insuranceOrder.getInsurance_type(), insuranceOrder.getCount(), insuranceOrder.getContact_name(),
                        insuranceOrder.getPhone(), insuranceOrder.getEmail(),
                        "", insuranceOrder.getEffect_time(), insuranceOrder.getTotal(), insuranceOrder.getCard_id());
                tv_contact_address.setVisibility(View.GONE);
            }

            if (TextUtils.equals(order_type, "电话卡")) {//电话卡
                if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
                    phoneCardOrder = JSON.parseObject(waitPayContent, PhoneCardOrder.class);
                } else {
                    String phone_card_order = intent.getStringExtra("phone_card_order");
                    phoneCardOrder = JSON.parseObject(phone_card_order, PhoneCardOrder.class);
                }
                // The phone row shows getContact() rather than a phone field, and it is hidden
                // when that value is empty.
                initText("电话卡", "购买电话卡", phoneCardOrder.getCount(), phoneCardOrder.getContact_name(),
                        phoneCardOrder.getContact(), "", phoneCardOrder.getAddress(), phoneCardOrder.getTime(), phoneCardOrder.getTotal(), "");
                if (TextUtils.isEmpty(phoneCardOrder.getContact())) {
                    tv_contact_phone.setVisibility(View.GONE);
                }
                tv_contact_email.setVisibility(View.GONE);
                tv_card_id.setVisibility(View.GONE);
            }

            if (TextUtils.equals(order_type, "共享wifi")) {//共享wifi
                if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
                    wifiOrder = JSON.parseObject(waitPayContent, WifiOrder.class);
                } else {
                    String mifi_order = intent.getStringExtra("mifi_order");
                    wifiOrder = JSON.parseObject(mifi_order, WifiOrder.class);
                }
                // The rent-day count appears twice: in the product text and in the time row. For
                // example, rent_day 5 gives "5天吃到飽套餐" as the product and ":5" after the time
                // label.
                initText("共享wifi", wifiOrder.getRent_day() + "天吃到飽套餐", wifiOrder.getCount(), wifiOrder.getContact_name(),
                        wifiOrder.getContact_phone(), "", "", wifiOrder.getRent_day() + "", wifiOrder.getTotal(), "");
                tv_contact_email.setVisibility(View.GONE);
                tv_card_id.setVisibility(View.GONE);
                tv_contact_address.setVisibility(View.GONE);
            }
        }

        initView();
    }

    /**
     * The payment rows are looked up with findViewById rather than bound with ButterKnife. Each
     * row's listener first resets all four check marks through cleanPayState, then checks its own
     * mark and sets pay_type, so only the last row tapped shows as chosen. pay_type starts at 0
     * (Alipay app) before any tap.
     */
    private void initView() {
        pay_type = 0;
        rl_ali_pay = findViewById(R.id.rl_ali_pay);
        img_choose_ali = findViewById(R.id.img_choose_ali);
        rl_wx_pay = findViewById(R.id.rl_wx_pay);
        img_choose_wx = findViewById(R.id.img_choose_wx);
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


        // All four check images are assigned before initView returns, which happens before any
        // click can run, so cleanPayState never meets an unassigned field.
        rl_ali_qr_pay = findViewById(R.id.rl_ali_qr_pay);
        img_choose_ali_qr = findViewById(R.id.img_choose_ali_qr);
        rl_ali_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 2;
                img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });

        rl_wx_qr_pay = findViewById(R.id.rl_wx_qr_pay);
        img_choose_wx_qr = findViewById(R.id.img_choose_wx_qr);
        rl_wx_qr_pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanPayState();
                pay_type = 3;
                img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_checked);
            }
        });

    }

    /**
     * Puts all four payment check images back to the unchecked drawable; every selector calls this
     * before marking itself.
     */
    private void cleanPayState() {
        img_choose_ali.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_ali_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
        img_choose_wx_qr.setImageResource(R.drawable.ssdk_oks_classic_check_default);
    }

    /**
     * Writes each summary row as a localized label plus ":" plus the value. The count is shown as
     * "x N", and the total is concatenated as a double, so 199 shows as "合计:199.0". A null string
     * argument appears as "null" in its row, except get_time, whose row is written only when it is
     * non-null.
     */
    private void initText(String order_type_label, String order_type, int product_nun, String contact_name, String contact_phone, String contact_email, String contact_address, String get_time, double total, String card_id) {
        tv_order_type.setText(order_type_label);
        tv_product.setText(order_type);
        tv_product_num.setText("x " + product_nun);
        tv_contact_name.setText(getString(R.string.contact_name) + ":" + contact_name);
        tv_contact_phone.setText(getString(R.string.contact_phone) + ":" + contact_phone);
        tv_contact_email.setText(getString(R.string.contact_email) + ":" + contact_email);
        tv_contact_address.setText(getString(R.string.contact_address) + ":" + contact_address);
        if (get_time != null) {
            tv_get_time.setText(getString(R.string.contact_get_time) + ":" + get_time);
        }
        tv_order_total_money.setText("合计:" + total);
        tv_card_id.setText(getString(R.string.card_id) + ":" + card_id);
    }

    /**
     * Progress dialog opened by btn_submit and closed by the response or error callback of
     * whichever request follows.
     */
    private Dialog dialog;

    @OnClick(R.id.btn_submit)
    public void btn_submit() {
        // The dialog stays up until a network callback closes it.
        dialog = CustomProgressDialog.createCustomDialog(this, "正在提交订单...");
        dialog.show();
        // Wait-pay path: takes the order id, product label and total from the already parsed
        // order, records the order id and kind in Config, and asks the server for payment info on
        // that existing order.
        if (isWaitPay && !TextUtils.isEmpty(waitPayContent)) {
            String product_type = "";
            double total = 0;
            String order_id = "";
            switch (order_type) {
                case "入台证"://入台证
                    if (enterPermitOrder != null) {
                        order_id = enterPermitOrder.getOrder_id();
                        product_type = "预约办理入台证";
                        total = enterPermitOrder.getTotal();
                        Config.order_id = enterPermitOrder.getOrder_id();
                        Config.order_type = "入台证";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
                case "共享wifi"://共享wifi
                    if (wifiOrder != null) {
                        order_id = wifiOrder.getOrder_id();
                        product_type = getString(R.string.rent_mifi_detail) + wifiOrder.getRent_day() + "天";
                        total = wifiOrder.getTotal();
                        Config.order_id = wifiOrder.getOrder_id();
                        Config.order_type = "共享wifi";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
                case "台胞证"://台胞证
                    if (mtpCardOrderModel != null) {
                        order_id = mtpCardOrderModel.getOrder_id();
                        product_type = "台胞证";
                        total = mtpCardOrderModel.getTotal();
                        Config.order_id = mtpCardOrderModel.getOrder_id();
                        Config.order_type = "台胞证";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
                case "保险"://保险
                    if (insuranceOrder != null) {
                        order_id = insuranceOrder.getOrder_id();
                        product_type = insuranceOrder.getInsurance_detail();
                        total = insuranceOrder.getTotal();
                        Config.order_id = insuranceOrder.getOrder_id();
                        Config.order_type = "保险";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
                case "爱秀卡"://爱秀卡
                    if (aiXiuFlowCardOrder != null) {
                        order_id = aiXiuFlowCardOrder.getOrder_id();
                        product_type = aiXiuFlowCardOrder.getProduct();
                        total = aiXiuFlowCardOrder.getTotal();
                        Config.order_id = aiXiuFlowCardOrder.getOrder_id();
                        Config.order_type = "爱秀卡";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
                case "电话卡"://电话卡
                    if (phoneCardOrder != null) {
                        order_id = phoneCardOrder.getOrder_id();
                        product_type = "电话卡";
                        total = phoneCardOrder.getTotal();
                        Config.order_id = phoneCardOrder.getOrder_id();
                        Config.order_type = "电话卡";
                    } else {
                        ToastUtil.error(this, getString(R.string.invalid_order));
                    }
                    break;
            }
            // Runs after the switch for every kind, using whatever values the matching case left
            // in these locals.
            getWaitPayInfo(order_type, total, product_type, order_id);
        } else {
            // New-order path: these are separate if statements, but order_type can equal at most
            // one literal, so at most one request is sent.
            if (TextUtils.equals(order_type, "台胞证")) {//台胞证
                submitMtpOrder(Config.URL_SUBMIT_MTP);
            }
            if (TextUtils.equals(order_type, "爱秀卡")) {//爱秀流量卡
                submit_aixiu_order();
            }
            if (TextUtils.equals(order_type, "入台证")) {//入台证
                submitEnterPermit();
            }
            if (TextUtils.equals(order_type, "保险")) {//保险
                submitInsurance();
            }
            if (TextUtils.equals(order_type, "电话卡")) {//电话卡
                submitPhoneCard();
            }
            if (TextUtils.equals(order_type, "共享wifi")) {//共享wifi
                submitWifi();
            }
        }
    }

    /**
     * Posts the 台胞证 order to the given url. Its field names differ from the other kinds
     * ("username", "price"), and the pickup time is sent as the formatted date string. It sends
     * nothing when mtpCardOrderModel is null.
     */
    private void submitMtpOrder(String url) {
        if (mtpCardOrderModel != null) {
            OkHttpUtils.post()
                    .url(url)
                    .addParams("userid", CommonUtil.getUserId(this))
                    .addParams("username", mtpCardOrderModel.getContact_name())
                    .addParams("price", "" + mtpCardOrderModel.getTotal())
                    .addParams("phone", mtpCardOrderModel.getPhone())
                    .addParams("email", mtpCardOrderModel.getEmail())
                    .addParams("get_time", DateUtils.getDateToString(mtpCardOrderModel.getGet_time()))
                    .addParams("type", mtpCardOrderModel.getType())
                    .addParams("pay_type", pay_type + "")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtil.net_error(TltServiceOrderActivity.this);
                            CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.i(TAG, "台胞证订单信息:" + response);
                            ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                            // resultCode 0 means the server accepted the order, which goes on to
                            // goPay; any other code closes the dialog.
                            if (resultModel.getResultCode() == 0) {
                                // Parsing the result into MtpCardOrderModel serves only as a
                                // non-null check; goPay receives the same result string parsed
                                // again as a map.
                                MtpCardOrderModel mtpCardOrderModel_new = JSON.parseObject(resultModel.getResult(), MtpCardOrderModel.class);
                                CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                                if (mtpCardOrderModel_new != null) {
                                    Config.order_type = "台胞证";
                                    goPay(JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                                    }));
                                }
                            } else {
                                CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                            }
                        }
                    });
        }
    }

    /**
     * Creates a flow-card order from the parsed order plus the chosen pay_type. A success response
     * becomes a map for goPay, and a failure shows the server's resultMsg.
     */
    private void submit_aixiu_order() {
        OkHttpUtils.post()
                .url(Config.URL_SUBMIT_AIXIU)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("contact_name", aiXiuFlowCardOrder.getContact_name())
                .addParams("total", aiXiuFlowCardOrder.getTotal() + "")
                .addParams("phone", aiXiuFlowCardOrder.getPhone())
                .addParams("address", aiXiuFlowCardOrder.getAddress())
                .addParams("product", aiXiuFlowCardOrder.getProduct())
                .addParams("count", aiXiuFlowCardOrder.getCount() + "")
                .addParams("pay_type", pay_type + "")
                .addParams("product_id", aiXiuFlowCardOrder.getProduct_id() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so it goes away whatever the
                        // resultCode is.
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.i(TAG, "爱秀卡订单信息:" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            Map<String, Object> result_map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            Config.order_type = "爱秀卡";
                            goPay(result_map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 入台证
     */
    private void submitEnterPermit() {
        // Sends the 入台证 order, including its combo type and product id, and passes the server
        // result to goPay when resultCode is 0.
        OkHttpUtils.post()
                .url(Config.URL_SUBMIT_ENTER_PERMIT)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("contact_name", enterPermitOrder.getContact_name())
                .addParams("total", enterPermitOrder.getTotal() + "")
                .addParams("phone", enterPermitOrder.getPhone())
                .addParams("email", enterPermitOrder.getEmail())
                .addParams("count", enterPermitOrder.getCount() + "")
                .addParams("combo_type", enterPermitOrder.getCombo_type() + "")
                .addParams("product_id", enterPermitOrder.getProduct_id() + "")
                .addParams("pay_type", pay_type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.i(TAG, "入台证订单信息:" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            // Config.order_type is set before goPay, so it is already in place
                            // when the payment starts.
                            Config.order_type = "入台证";
                            Map<String, Object> result_map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            goPay(result_map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 保险
     */
    private void submitInsurance() {
        // Sends the insurance order, including type, detail text, card id and effect time. The
        // server's result map goes to goPay, which reads "order_id" and "pay_info" from it.
        OkHttpUtils.post()
                .url(Config.URL_SUBMIT_INSURANCE)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("contact_name", insuranceOrder.getContact_name())
                .addParams("total", insuranceOrder.getTotal() + "")
                .addParams("phone", insuranceOrder.getPhone())
                .addParams("email", insuranceOrder.getEmail())
                .addParams("count", insuranceOrder.getCount() + "")
                .addParams("insurance_type", insuranceOrder.getInsurance_type())
                .addParams("insurance_detail", insuranceOrder.getInsurance_detail())
                .addParams("card_id", insuranceOrder.getCard_id())
                .addParams("effect_time", insuranceOrder.getEffect_time() + "")
                .addParams("pay_type", pay_type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.i(TAG, "保险订单信息:" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            Config.order_type = "保险";
                            Map<String, Object> result_map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            goPay(result_map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 提交电话卡订单
     */
    private void submitPhoneCard() {
        Log.i(TAG, phoneCardOrder.toString());
        // The "phone" parameter is always sent empty; the contact number travels in "contact",
        // which matches the way onCreate shows it in the phone row.
        OkHttpUtils.post()
                .url(Config.URL_SUBMIT_PHONE_CARD)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("contact_name", phoneCardOrder.getContact_name())
                .addParams("total", phoneCardOrder.getTotal() + "")
                .addParams("phone", "")
                .addParams("contact", phoneCardOrder.getContact())
                .addParams("count", phoneCardOrder.getCount() + "")
                .addParams("type", phoneCardOrder.getType())
                .addParams("address", phoneCardOrder.getAddress())
                .addParams("data", phoneCardOrder.getData())
                .addParams("time", phoneCardOrder.getTime() + "")
                .addParams("pay_type", pay_type + "")
                .addParams("product_id", phoneCardOrder.getProduct_id() + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.i(TAG, "电话卡订单信息:" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            Config.order_type = "电话卡";
                            Map<String, Object> result_map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            goPay(result_map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 提交共享wifi订单
     */
    private void submitWifi() {
        Log.i(TAG, wifiOrder.toString());
        // The wifi order sends pickup and return methods and addresses plus the rent days, count,
        // and start and end times; no total is posted for this kind.
        OkHttpUtils.post()
                .url(Config.URL_SUBMIT_WIFI)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("contact_name", wifiOrder.getContact_name())
                .addParams("contact_phone", wifiOrder.getContact_phone())
                .addParams("getWifiType", wifiOrder.getGetWifiType())
                .addParams("getWifiAddress", wifiOrder.getGetWifiAddress())
                .addParams("returnWifiType", wifiOrder.getReturnWifiType())
                .addParams("returnWifiAddress", wifiOrder.getReturnWifiAddress())
                .addParams("rent_day", wifiOrder.getRent_day() + "")
                .addParams("count", wifiOrder.getCount() + "")
                .addParams("start_time", wifiOrder.getStart_time() + "")
                .addParams("end_time", wifiOrder.getEnd_time() + "")
                .addParams("pay_type", pay_type + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.i(TAG, "提交的mifi订单信息:" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        if (resultModel.getResultCode() == 0) {
                            Config.order_type = "共享wifi";
                            Map<String, Object> result_map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            goPay(result_map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }

    /**
     * 获取待支付订单的支付信息
     */
    private void getWaitPayInfo(final String order_type, double total, final String product, final String order_id) {
        // The dialog opened in btn_submit, which the callbacks below close.
        final Dialog dialog = this.dialog;
        dialog.show();
        // Recorded before the request is sent; goPay records it again once the response arrives.
        Config.pay_type = pay_type;
        OkHttpUtils
                .post()
                .url(Config.URL_PAY)
                .addParams("pay_type", pay_type + "")
                .addParams("order_type", order_type)
                .addParams("userid", CommonUtil.getUserId(this))
                .addParams("total", total + "")//总金额 本次交易金额
                .addParams("product", product)//商品名 商品详情
                .addParams("order_id", order_id)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(TltServiceOrderActivity.this);
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(TltServiceOrderActivity.this, dialog);
                        Log.d("", "orderinfo===" + response);
                        ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                        // Only resultCode 0 leads to payment; any other code shows the server's
                        // message and leaves the user on this screen.
                        if (resultModel.getResultCode() == 0) {
                            Map<String, Object> map = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                            });
                            goPay(map);
                        } else {
                            ToastUtil.warning(TltServiceOrderActivity.this, resultModel.getResultMsg());
                        }
                    }
                });
    }


    /**
     * Expects the server map to hold "order_id" and "pay_info"; the server's order id replaces
     * Config.order_id. pay_type decides the route: an app SDK for 0 and 1, or the QR screen for 2
     * and 3. Any other value does nothing after the Config fields are written.
     */
    private void goPay(Map<String, Object> map) {
        Log.i(TAG, "支付信息:" + map);
        Config.pay_type = pay_type;
        Config.order_id = map.get("order_id").toString();
        switch (pay_type) {
            case 1:
                // The WeChat branch runs only when the WeChat app is found; "pay_info" is a JSON
                // string here, parsed into a map for goWXAppPay.
                if (AppUtils.isWeixinAvilible(this)) {
                    Map<String, Object> wx_params = JSON.parseObject(map.get("pay_info").toString(), new TypeReference<Map<String, Object>>() {
                    });
                    goWXAppPay(wx_params);
                } else {
                    ToastUtil.warning(this, getString(R.string.not_have_wx));
                }
                break;
            case 0:
                // The whole map is passed on; goALiAppPay reads its "pay_info" entry as the order
                // string for the Alipay SDK.
                goALiAppPay(map);
                break;
            case 2:
                // Both QR cases pass "pay_info" as the URL to encode; they differ only in the logo
                // and title chosen.
                pay_logo = R.drawable.img_ali_pay_logo;
                pay_qr_title = getString(R.string.ali_pay_qr);
                ShowQR(map.get("pay_info").toString(), pay_logo, pay_qr_title);
                break;
            case 3:
                pay_logo = R.drawable.img_wx_pay_logo;
                pay_qr_title = getString(R.string.wx_pay_qr);
                ShowQR(map.get("pay_info").toString(), pay_logo, pay_qr_title);
                break;
        }
    }

    /**
     * PayTask.payV2 runs on a new thread because it blocks until the Alipay flow ends. Its result
     * map is then posted with what = 1 to mHandler, so the outcome is handled back on the main
     * thread, where PayResultActivity can be started.
     */
    private void goALiAppPay(Map<String, Object> map) {
        final String ali_params = map.get("pay_info").toString();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(TltServiceOrderActivity.this);
                Map<String, String> result = alipay.payV2(ali_params, true);
                Log.d("TAG", result.toString());
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Builds a WeChat PayReq from the nested map under "err_msg" in the parsed pay_info. Each of
     * appid, partnerid, prepayid, package, noncestr, timestamp and sign is read with toString(),
     * and sendReq passes the request to the WeChat app.
     */
    private void goWXAppPay(Map<String, Object> map) {
        //通过WXAPIFactory工厂，获取IWXAPI的实例
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        //注册APPID
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        Map<String, Object> wx_params = (Map<String, Object>) map.get("err_msg");
        Log.i("微信map", wx_params.toString());
        PayReq request = new PayReq();
        request.appId = wx_params.get("appid").toString();
        Log.i("微信appId", wx_params.get("appid").toString());
        request.partnerId = wx_params.get("partnerid").toString();
        Log.i("微信partnerId", wx_params.get("partnerid").toString());
        request.prepayId = wx_params.get("prepayid").toString();
        Log.i("微信prepayId", wx_params.get("prepayid").toString());
        request.packageValue = wx_params.get("package").toString();
        Log.i("微信packageValue", wx_params.get("package").toString());
        request.nonceStr = wx_params.get("noncestr").toString();
        Log.i("微信nonceStr", wx_params.get("noncestr").toString());
        request.timeStamp = wx_params.get("timestamp").toString();
        Log.i("微信timeStamp", wx_params.get("timestamp").toString());
        request.sign = wx_params.get("sign").toString();
        Log.i("微信sign", wx_params.get("sign").toString());
        api.sendReq(request);
    }

    /**
     * Created while the activity is constructed on the main thread, so the Alipay result posted
     * from the worker thread is handled on the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    @SuppressWarnings("unchecked")
                    ALiPayResult payResult = new ALiPayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    // Maps the Alipay status to the "pay_result" extra: "9000" gives 0, "6001"
                    // gives -2, and any other value, null included, gives -1. PayResultActivity
                    // opens in every case, and a matching toast is shown.
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    Intent intent = new Intent(TltServiceOrderActivity.this, PayResultActivity.class);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtil.success(TltServiceOrderActivity.this, getString(R.string.post_order_success));
                        intent.putExtra("pay_result", 0);
                    } else if (TextUtils.equals(resultStatus, "6001")) {
                        // 该笔订单取消了支付
                        intent.putExtra("pay_result", -2);
                        ToastUtil.error(TltServiceOrderActivity.this, getString(R.string.user_cancel_lay));
                    } else {
                        intent.putExtra("pay_result", -1);
                        ToastUtil.error(TltServiceOrderActivity.this, getString(R.string.post_order_fail));
                    }
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Only clears the static handle when it still points here; see the comment on instance.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示二维码
     *
     * @param url
     */
    private void ShowQR(String url, int logo, String title) {
        Intent intent = new Intent(this, ShowQRCodeActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("img_logo", "");
        intent.putExtra("title", title);
        intent.putExtra("qr", true);
        startActivity(intent);
    }

    /**
     * Storage read and write permissions, kept together with the PermissionRequest field below.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    PermissionRequest request;
    public static Dialog dialog_instance = null;

}
