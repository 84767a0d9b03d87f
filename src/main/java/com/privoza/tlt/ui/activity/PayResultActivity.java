/*
 * Shows the outcome of a payment from the pay_result extra (0 success, -1 failure, -2 cancelled).
 * When Config holds a matching success or failure URL, it replaces itself with a web page at that
 * URL. Its back button finishes each screen of the order flow that exposes a static instance, and
 * then itself.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;

public class PayResultActivity extends BaseActivity {
    private static final String TAG = "PayResultActivity";
    private TemplateTitle title = null;
    private TextView tv_pay_result;
    private int pay_result;
    /**
     * These are the codes that PayActivity's handler writes into pay_result.
     */
    private static int PAY_SUCCESS = 0;
    private static int PAY_Fail = -1;
    private static int PAY_CANCEL = -2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_result);
        title = (TemplateTitle) findViewById(R.id.title_pay_result);
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (OrderActivity.instance != null) {
                    OrderActivity.instance.finish();
                }
                if (TltServiceOrderActivity.instance != null) {
                    TltServiceOrderActivity.instance.finish();
                }
                if (CelebrityActivity.instance != null) {
                    CelebrityActivity.instance.finish();
                }
                if (WebViewActivity.instance != null) {
                    WebViewActivity.instance.finish();
                }
                if (SubmitOrderActivity.instance != null) {
                    SubmitOrderActivity.instance.finish();
                }

                if (CelebrityActivity.instance != null) {
                    CelebrityActivity.instance.finish();
                }
                if (DsWebViewActivity.INSTANCE != null) {
                    DsWebViewActivity.INSTANCE.finish();
                }
                if (PayActivity.INSTANCE != null) {
                    PayActivity.INSTANCE.finish();
                }
                PayResultActivity.this.finish();
            }
        });
        tv_pay_result = (TextView) findViewById(R.id.tv_pay_result);
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra counts as failure (-1). With no intent, pay_result keeps its default
            // of 0, which counts as success.
            pay_result = intent.getIntExtra("pay_result", -1);
        }
        // A static flag left set for other code to read.
        Config.fromPayResult = true;
        // When the matching URL is empty, the screen only shows the text. A code outside 0, -1 and
        // -2 leaves the text unchanged.
        if (pay_result == PAY_SUCCESS) {
            tv_pay_result.setText(getString(R.string.post_order_success));
            if(!TextUtils.isEmpty(Config.SUCCESSED_URL)){
                startOrderDetail(Config.SUCCESSED_URL);
            }
        } else if (pay_result == PAY_Fail) {
            tv_pay_result.setText(getString(R.string.post_order_fail));
            if(!TextUtils.isEmpty(Config.FAILURE_URL)){
                startOrderDetail(Config.FAILURE_URL);
            }
        } else if (pay_result == PAY_CANCEL) {
            tv_pay_result.setText(getString(R.string.user_cancel_lay));
            if(!TextUtils.isEmpty(Config.FAILURE_URL)){
                startOrderDetail(Config.FAILURE_URL);
            }
        }
    }

    private void startOrderDetail(String url) {
        Intent intent = new Intent(this, DsWebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("showOrderDetail", true);
        startActivity(intent);
        // Finishes the pay screen and the earlier web page, then clears both URLs so a later
        // payment cannot reuse them, and closes this screen. The user ends up on the new web page.
        if (PayActivity.INSTANCE != null) {
            PayActivity.INSTANCE.finish();
        }
        if (DsWebViewActivity.INSTANCE != null) {
            DsWebViewActivity.INSTANCE.finish();
        }
        Config.SUCCESSED_URL = null;
        Config.FAILURE_URL = null;
        finish();
    }
}
