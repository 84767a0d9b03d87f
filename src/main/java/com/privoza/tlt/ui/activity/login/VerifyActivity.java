/*
 * Screen for logging in with an SMS code already sent to a phone number. It shows the number from
 * the launching Intent and runs a one-second countdown that keeps the resend link disabled. It
 * logs in once the code field reports complete input: the signed form is posted to
 * Config.URL_LOGIN. On success a LOGIN_SUCCESS callback is registered before
 * LoginUtils.handleLoginWithCallBack is called; that callback may open the main screen, closes
 * QuickLoginActivity if it is open, and finishes this screen. Resending registers a SEND_SMS_CODE
 * callback that restarts the countdown, then asks LoginUtils to send the code. mTimer is shared by
 * the tick handler, finishTimer and onDestroy.
 */
package com.privoza.tlt.ui.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;
import com.privoza.tlt.ui.view.editText.UnderLineEditText;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.privoza.tlt.utils.timer.BaseTimerTask;
import com.privoza.tlt.utils.timer.ITimerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Description :短信验证码登录
 */
public class VerifyActivity extends BaseActivity implements CustomerEditTextListener, ITimerListener {

    private static final String TAG = "VerifyActivity";

    /**
     * Seconds left before the resend link is re-enabled. Because it is static, every instance of
     * this class shares it, and initTimer resets it to 60.
     */
    private static int RESEND_CODE_PERIOD = 60;

    @BindView(R.id.tv_mobile)
    TextView tvMobile;
    @BindView(R.id.edt_input_code)
    UnderLineEditText edtInputCode;
    @BindView(R.id.tv_resend_code)
    TextView tvResendCode;
    @BindView(R.id.title_input_vc_code)
    TemplateTitle titleInputVcCode;

    private String mobile;

    private Timer mTimer = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        // Data setup and the countdown only run when an Intent is present; without one, mobile
        // stays null and no timer starts.
        if (null != intent) {
            mobile = intent.getStringExtra("mobile");
            initData();
            initTimer();
        }
    }

    private void initData() {
        edtInputCode.setListener(this);
        tvMobile.setText(mobile);
        // A success toast is shown on arrival without any request being made here.
        ToastUtil.success(mContext, getString(R.string.send_sms_code_success));
    }

    private void initTimer() {
        // The static counter must be reset because an earlier countdown may have left it at -1.
        RESEND_CODE_PERIOD = 60;
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        // With delay 0 and period 1000 ms, the first onTick fires at once and then once per second
        // on the Timer's own thread, which is why onTick posts its work to the UI thread.
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    public void inputComplete(String result) {
        // The login request is posted after 1500 ms and reads the code field again at that moment,
        // so it sends the field's content at that time rather than the result argument.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                Map<String, String> params = new HashMap<>();
                //4：短信验证码登录
                params.put("loginType", "4");
                params.put("mobile", mobile);
                params.put("platform", "1");
                params.put("captcha", edtInputCode.getText().toString().trim());
                // The four fields go through SignUtils.getSignMapParams, and the map it returns is
                // what gets posted.
                PostFormBuilder request = OkHttpUtils.post().url(Config.URL_LOGIN).params(SignUtils.getSignMapParams(params));
                request.build().execute(new CustomerCallback<OtherProfile>(mContext) {
                    @Override
                    public void success(OtherProfile result) {

                        // The callback is registered under LOGIN_SUCCESS before the
                        // post-processing call below, so it is in place if that call fires the
                        // tag.
                        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(),
                                new IGlobalCallback<UserProfile>() {
                                    @Override
                                    public void execute(UserProfile data) {
                                        // Opening the main screen depends on the stored
                                        // TO_INDEX_IN_LOGIN flag; either way the quick-login
                                        // screen and this one are closed.
                                        if (PreferenceUtil.getAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name())) {
                                            Intent intent = new Intent(mContext, MainSupportActivity.class);
                                            startActivity(intent);
                                        }
                                        if (QuickLoginActivity.INSTANCE != null) {
                                            QuickLoginActivity.INSTANCE.finish();
                                        }
                                        VerifyActivity.this.finish();
                                    }
                                });
                        //后处理
                        LoginUtils.handleLoginWithCallBack(mContext, result);
                    }
                });
            }
        }, 1500);
    }

    @OnClick(R.id.tv_resend_code)
    public void onViewClicked() {
        //验证码发送成功后重新计时
        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.SEND_SMS_CODE, new IGlobalCallback() {
            @Override
            public void execute(Object data) {
                VerifyActivity.this.initTimer();
                ToastUtil.success(VerifyActivity.this.mContext, mContext.getString(R.string.send_sms_code_success));
            }
        });

        // 登录重发验证码
        LoginUtils.handleSendCode(mContext, Config.URL_SEND_CAPTCHA_BEFORE_LOGIN, "", mobile, "loginType", 4);
    }

    @Override
    public void onTick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tick may already be queued when finishTimer or onDestroy clears mTimer; the
                // null check drops it.
                if (null == mTimer) {
                    return;
                }
                tvResendCode.setTextColor(Color.parseColor("#969696"));
                tvResendCode.setClickable(false);
                // Example: the first tick shows the resend text followed by 60 and leaves 59. The
                // tick that shows 0 leaves -1 and ends the timer, so 61 ticks run one second apart
                // from the first.
                tvResendCode.setText(getString(R.string.resend_code) + MessageFormat.format("{0}", RESEND_CODE_PERIOD));
                RESEND_CODE_PERIOD--;
                if (RESEND_CODE_PERIOD < 0) {
                    finishTimer();
                }
            }
        });
    }

    /**
     * 结束计时器
     */
    private void finishTimer() {
        // Cancelling stops further ticks, and nulling mTimer makes queued ticks and onDestroy skip
        // it.
        mTimer.cancel();
        mTimer = null;
        tvResendCode.setText(getString(R.string.resend_code));
        tvResendCode.setClickable(true);
        tvResendCode.setTextColor(Color.parseColor("#FE7130"));
    }

    @Override
    protected void onDestroy() {
        // Cancels a countdown that is still running when the screen goes away, so no more ticks
        // reach its views.
        if (null != mTimer) {
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
    }

    @OnClick(R.id.tv_agreement)
    public void agreement() {
        Intent intent = new Intent(this, DsWebViewActivity.class);
        // Opens the web view screen on Config.URL_LAW_DECLARE, passed under the url extra.
        intent.putExtra("url", Config.URL_LAW_DECLARE);
        startActivity(intent);
    }
}
