/*
 * Starts payments for one Activity by several routes. The int-typed getPayInfo asks the server for
 * an order's payment data, and choosePayType sends the returned string to the Alipay SDK, the
 * WeChat SDK or a QR-code screen. The String-typed getPayInfo posts reward parameters and routes
 * the response through checkPayTypeByString. Alipay results come back through AliPayAsyncTask to
 * the listener held by the PayResultHandler singleton, which create gives the Activity first.
 * Taobao and digital-RMB payments open VIEW intents started for a result.
 */
package com.privoza.tlt.pay;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.AppUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.ShowQRCodeActivity;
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

public class PayCenter {

    private static final String TAG = "PayCenter";

    public static final String WE_CHAT_APP = "com.tencent.mm";
    public static final String TAO_BAO_APP = "com.taobao.taobao";

    /**
     * All SDK calls, dialogs, toasts and started screens go through this Activity.
     */
    private final Activity mActivity;

    private final String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};

    public PayCenter(Activity activity) {
        mActivity = activity;
    }

    /**
     * Unlike the constructor, it also hands the Activity to PayResultHandler before returning a
     * new instance.
     */
    public static final PayCenter create(Activity activity) {
        // 设置activity
        PayResultHandler.getInstance().setActivity(activity);
        return new PayCenter(activity);
    }

    /**
     * Sends payType and orderId as strings, signed by SignUtils and with the access-token header,
     * in a GET to the pay endpoint. The response body is passed to choosePayType as the payment
     * data. When CustomerCallback asks for a retry through onReRequestData, the same request is
     * sent again with the same arguments.
     */
    public void getPayInfo(final int payType, final String orderId) {
        Map<String, String> map = new HashMap<>();
        map.put("payType", payType + "");
        map.put("orderId", orderId);

        OkHttpUtils.get().url(Config.NEW_BASE_URL + "pay")
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build().execute(new CustomerCallback<String>(mActivity, new RequestListener() {
            @Override
            public void onReRequestData() {
                getPayInfo(payType, orderId);
            }
        }) {
            @Override
            public void success(String mOrderId) {
                Log.d(TAG, "success: " + mOrderId);
                choosePayType(payType, mOrderId);
            }
        });
    }

    /**
     * Codes 0 and 1 pass the string to the Alipay and WeChat SDK flows, and codes 2 and 3 show it
     * as a QR link with the Alipay or WeChat title. Any other code does nothing. For example,
     * payType 3 opens ShowQRCodeActivity with the wx_pay_qr title.
     */
    public void choosePayType(int payType, String mOrderId) {
        switch (payType) {
            case 0:
                aliPay(mOrderId);
                break;
            case 1:
                weChatPay(mOrderId);
                break;
            case 2:
                ShowPayQR(mOrderId, mActivity.getString(R.string.ali_pay_qr), payType);
                break;
            case 3:
                ShowPayQR(mOrderId, mActivity.getString(R.string.wx_pay_qr), payType);
                break;
            default:
                break;
        }
    }

    /**
     * Posts to the reward endpoint with the token header and with parameters from both
     * SignUtils.getSignMapParams(map) and map itself. The response body goes to
     * checkPayTypeByString with the given payType.
     */
    public void getPayInfo(final String payType, Map<String, String> map) {
        OkHttpUtils.post().url(Config.URL_REWARD)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .params(map)
                .build().execute(new CustomerCallback<String>() {
            @Override
            public void success(String payInfo) {
                Log.d(TAG, "getPayInfo success: " + payInfo);
                checkPayTypeByString(payType, payInfo);
            }
        });
    }

    /**
     * Only the exact strings weChatAppPay and aliAppPay start a payment; any other value is
     * ignored without feedback.
     */
    public void checkPayTypeByString(String payType, String payInfo) {
        switch (payType) {
            case "weChatAppPay":
                weChatPay(payInfo);
                break;
            case "aliAppPay":
                aliPay(payInfo);
                break;
            default:
                break;
        }
    }

    public void aliPay(String payInfo) {
        // The listener is read from PayResultHandler at this moment, so whichever listener it
        // holds now receives the result.
        AliPayAsyncTask aliPayAsyncTask = new AliPayAsyncTask(PayResultHandler.getInstance().getPayResultListener(),
                mActivity);
        // THREAD_POOL_EXECUTOR lets the payment run in parallel instead of waiting behind other
        // AsyncTasks on the default serial executor.
        aliPayAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, payInfo);
    }

    public void weChatPay(String payInfo) {
        String WE_CHAT_APP_ID;
        if (CommonUtil.isGooglePlayChannel(mActivity)) {//google_play 渠道使用单独的微信 app id
            WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID_GOOGLE_PLAY";
        } else {//其他渠道使用默认的微信 app id
            WE_CHAT_APP_ID = "YOUR_WECHAT_APP_ID";
        }
        final IWXAPI iwxapi = WXAPIFactory.createWXAPI(mActivity, WE_CHAT_APP_ID, false);
        boolean weChatAppInstalled = iwxapi.isWXAppInstalled();
        if (weChatAppInstalled) {//是否安装微信
            // payInfo must be a JSON object carrying appId, partnerId, prepayId, packageValue,
            // nonceStr, timeStamp and sign, which are copied one to one into the PayReq. The
            // WeChat app then takes over, and no result returns through this method.
            JSONObject json = JSON.parseObject(payInfo);
            Log.i(TAG, "微信JSONObject:" + json.toJSONString());
            iwxapi.registerApp(WE_CHAT_APP_ID);
            PayReq request = new PayReq();
            request.appId = json.getString("appId");
            Log.i("微信appId", json.getString("appId"));
            request.partnerId = json.getString("partnerId");
            Log.i("微信partnerId", json.getString("partnerId"));
            request.prepayId = json.getString("prepayId");
            Log.i("微信prepayId", json.getString("prepayId"));
            request.packageValue = json.getString("packageValue");
            Log.i("微信packageValue", json.getString("packageValue"));
            request.nonceStr = json.getString("nonceStr");
            Log.i("微信nonceStr", json.getString("nonceStr"));
            request.timeStamp = json.getString("timeStamp");
            Log.i("微信timeStamp", json.getString("timeStamp"));
            request.sign = json.getString("sign");
            Log.i("微信sign", json.getString("sign"));
            iwxapi.sendReq(request);
        } else {
            ToastUtil.warning(mActivity, mActivity.getString(R.string.not_have_wx));
        }
    }

    /**
     * The url extra is the server's response string from getPayInfo. It is sent along with the
     * title, a qr flag set to true and the numeric pay type.
     */
    private void ShowPayQR(String mQrUrl, String title, int payType) {
        Log.d(TAG, "ShowPayQR: mQrUrl:" + mQrUrl);
        Intent intent = new Intent(mActivity, ShowQRCodeActivity.class);
        intent.putExtra("url", mQrUrl);
        intent.putExtra("title", title);
        intent.putExtra("qr", true);
        intent.putExtra("pay_type", payType);
        mActivity.startActivity(intent);
    }

    /**
     * If the Taobao package is absent, this only shows a warning. Otherwise the url is opened with
     * ACTION_VIEW, and the outcome arrives in the Activity's onActivityResult under requestCode.
     */
    public void payTaoBao(String url, final int requestCode) {
        //如果没有安装淘宝,弹出提示
        if (!AppUtils.isAppInstalled(TAO_BAO_APP)) {
            ToastUtil.warning(mActivity, "该支付方式需要安装淘宝APP,请前往应用市场下载淘宝APP");
            return;
        }
        //调用淘宝的支付界面
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mActivity.startActivityForResult(intent, requestCode);
    }

    private static final String TLT_SHOP_URL = "taobao://shop.m.taobao" +
            ".com/shop/shop_index.htm?shop_id=365073421";
    private static final String TLT_SHOP_ITEM_URL = "taobao://item.taobao" +
            ".com/item.htm?id=589091095512";

    public void payOther() {
        showOtherPayDialog();
    }

    /**
     * Only the positive button reports anything, by calling PayResultHandler.onPaying before
     * closing. The negative button and a cancel close the dialog without a report.
     */
    private void showOtherPayDialog() {
        new MaterialDialog.Builder(mActivity)
                .iconRes(R.mipmap.logo)
                .title(mActivity.getResources().getString(R.string.offline_pay_title))
                .content(mActivity.getResources().getString(R.string.offline_trade_dialog_msg))
                .positiveText(R.string.offline_trade_positive)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PayResultHandler.getInstance().onPaying();
                        dialog.dismiss();
                    }
                })
                .negativeText(R.string.cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .cancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                    }
                })
                .autoDismiss(true)
                .build()
                .show();
    }

    /**
     * Returns silently when there is no Activity. Otherwise it opens the url with ACTION_VIEW like
     * payTaoBao, but without an app check, and the result arrives in onActivityResult under
     * requestCode.
     */
    public void digitalRMB(String url, final int requestCode) {
        if (mActivity == null) {
            return;
        }
        MyLogger.d(TAG, "digitalRMB url:" + url);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        mActivity.startActivityForResult(intent, requestCode);
    }

}
