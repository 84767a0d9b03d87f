/*
 * Runs an Alipay payment off the main thread and turns the result into a listener call.
 * doInBackground passes the first argument, the order string, to the Alipay SDK's blocking payV2.
 * onPostExecute then runs on the main thread, closes the shared loading dialog, reads the status
 * code through ALiPayResult and calls the IPayResultListener method that matches it.
 */
package com.privoza.tlt.pay;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;

import java.util.Map;

public class AliPayAsyncTask extends AsyncTask<String, Void, Map<String, String>> {

    private static final String TAG = "AliPayAsyncTask";

    /**
     * Status codes from the result's resultStatus, compared as strings in onPostExecute.
     */
    private static final String SUCCESS = "9000";
    private static final String PAYING = "8000";
    private static final String FAIL = "4000";
    private static final String CANCEL = "6001";
    private static final String CONNECT_ERROR = "6002";
    private static final String REPEAT_REQUEST = "5000";

    private final IPayResultListener mAliPayResultListener;
    private final Activity mActivity;

    public AliPayAsyncTask(IPayResultListener aliPayResultListener, Activity activity) {
        mAliPayResultListener = aliPayResultListener;
        mActivity = activity;
    }

    @Override
    protected Map<String, String> doInBackground(String... strings) {
        // Only the first argument is read; running the task with no arguments throws
        // ArrayIndexOutOfBoundsException here.
        String payInfo = strings[0];
        Log.d(TAG, "payInfo: " + payInfo);
        PayTask payTask = new PayTask(mActivity);
        // payV2 blocks until the Alipay flow ends, which is why it runs in doInBackground and not
        // on the main thread.
        Map<String, String> payResultMap = payTask.payV2(payInfo, true);
        return payResultMap;
    }

    @Override
    protected void onPostExecute(Map<String, String> payResultMap) {
        super.onPostExecute(payResultMap);
        TltLoaderManager.closeLoadingDialog();
        ALiPayResult aLiPayResult = new ALiPayResult(payResultMap);
        String payResult = aLiPayResult.getResult();
        String resultStatus = aLiPayResult.getResultStatus();
        Log.d(TAG, "payResult:" + payResult);
        Log.d(TAG, "resultStatus:" + resultStatus);

        if (mAliPayResultListener == null) {
            RuntimeException runtimeException = new RuntimeException("IPayResultListener is null");
        }

        switch (resultStatus) {
            case SUCCESS:
                mAliPayResultListener.onPaySuccess();
                break;
            case PAYING:
                mAliPayResultListener.onPaying();
                break;
            case FAIL:
                mAliPayResultListener.onPayFail();
                break;
            case CANCEL:
                mAliPayResultListener.onPayCancel();
                break;
            case CONNECT_ERROR:
                mAliPayResultListener.onPayConnectError();
                break;
            // A repeated request only shows a toast, and the listener gets no call.
            case REPEAT_REQUEST:
                ToastUtil.warning(mActivity, "重复请求");
                break;
            // Any status not listed above goes to onPayOtherError.
            default:
                mAliPayResultListener.onPayOtherError();
                break;
        }
    }
}
