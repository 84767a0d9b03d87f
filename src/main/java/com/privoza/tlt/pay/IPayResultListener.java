package com.privoza.tlt.pay;

/**
 * Receives the outcome of one payment attempt; AliPayAsyncTask calls one of these per result
 * status, with onPayOtherError for unlisted codes.
 */
public interface IPayResultListener {

    /**
     * 支付成功
     */
    void onPaySuccess();

    /**
     * 支付失败
     */
    void onPayFail();

    /**
     * 支付取消
     */
    void onPayCancel();

    /**
     * 连接失败
     */
    void onPayConnectError();

    /**
     * 支付错误
     */
    void onPayOtherError();

    /**
     * 订单正在处理中
     */
    void onPaying();

}
