/*
 * Routes payment outcomes to one registered listener and activity, kept in a single shared
 * instance. Callers first register an activity and an IPayResultListener (setPayParams does both).
 * After that, each onPay* method logs the event, shows a toast for it on the stored activity and
 * forwards it to the listener. onPaying forwards without a toast. Each new registration replaces
 * the previous listener and activity, so results reach only the most recent caller.
 */
package com.privoza.tlt.pay;

import android.app.Activity;

import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.utils.ToastUtil;

/**
 * 支付结果处理中心
 */
public class PayResultHandler {

    private static final String TAG = "PayResultHandler";

    private IPayResultListener mPayResultListener = null;
    private Activity mActivity;

    /**
     * Holder defers creating the instance until getInstance first runs, and JVM class
     * initialization guarantees that creation happens once.
     */
    private static final class Holder {
        private static final PayResultHandler INSTANCE = new PayResultHandler();
    }

    public static final PayResultHandler getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Throws instead of returning null when no listener has been registered; the onPay* methods
     * below read the field directly and do not go through this check.
     */
    public IPayResultListener getPayResultListener() {
        if (mPayResultListener == null) {
            throw new NullPointerException("请先设置IPayResultListener");
        }
        return mPayResultListener;
    }

    public void setPayResultListener(IPayResultListener payResultListener) {
        mPayResultListener = payResultListener;
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setPayParams(Activity activity, IPayResultListener resultListener) {
        setActivity(activity);
        setPayResultListener(resultListener);
    }

    /**
     * Drops only the activity reference; the registered listener stays in place.
     */
    public void clear() {
        mActivity = null;
    }

    public void onPaySuccess() {
        MyLogger.d(TAG, "onPaySuccess: ");
        ToastUtil.success(mActivity, mActivity.getString(R.string.pay_success));
        mPayResultListener.onPaySuccess();
    }

    public void onPayFail() {
        MyLogger.d(TAG, "onPayFail: ");
        ToastUtil.error(mActivity, mActivity.getString(R.string.pay_error));
        mPayResultListener.onPayFail();
    }

    public void onPayCancel() {
        MyLogger.d(TAG, "onPayCancel: ");
        ToastUtil.info(mActivity, mActivity.getString(R.string.pay_cancel));
        mPayResultListener.onPayCancel();
    }

    public void onPaying() {
        MyLogger.d(TAG, "onPaying: ");
        mPayResultListener.onPaying();
    }

    public void onPayConnectError() {
        MyLogger.d(TAG, "onPayConnectError: ");
        ToastUtil.error(mActivity, mActivity.getString(R.string.net_error));
        mPayResultListener.onPayConnectError();
    }

    public void onPayOtherError() {
        MyLogger.d(TAG, "onPayOtherError: ");
        ToastUtil.error(mActivity, mActivity.getString(R.string.pay_other_error));
        mPayResultListener.onPayOtherError();
    }
}
