/*
 * Screen that links a WeChat identity to a phone number. The user enters a mobile and an SMS code,
 * and the pair is posted with the WeChat id from the launching Intent to Config.URL_NEW_REGISTER.
 * Sending the code posts to the pre-register captcha endpoint and, on success, starts a one-second
 * countdown that keeps the send link disabled. The bind button's background follows whether both
 * fields are filled. On registration success a LOGIN_SUCCESS callback is registered ahead of
 * LoginUtils.handleLoginWithCallBack. It stores the WeChat user info, may open the main screen,
 * closes QuickLoginActivity if it is open, and finishes with RESULT_OK and bindWxResult set to
 * true.
 */
package com.privoza.tlt.ui.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;
import com.privoza.tlt.ui.view.login.InputPhoneView;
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
 * Description : 微信授权登录
 */
public class WxAuthLoginActivity extends BaseActivity implements ITimerListener {

    private static final String TAG = "WxAuthLoginActivity";

    /**
     * Countdown counter shared by every instance because it is static. It is reset to 60 on each
     * send request, before the code is actually sent.
     */
    private static int RESEND_CODE_PERIOD = 60;

    @BindView(R.id.tv_bind_wx)
    RTextView tvBindWx;
    @BindView(R.id.wx_auth_login_input_view)
    InputPhoneView mInputPhoneView;
    @BindView(R.id.edit_vc_code)
    ClearableEditText editVcCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;

    private Timer mTimer = null;
    /**
     * bindWxId and userInfo come from the launching Intent's bindWxId and user_info extras, and
     * stay null if those are absent.
     */
    private String bindWxId = null;
    private String userInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx_auth_login);
        mUnbinder = ButterKnife.bind(this);
        bindWxId = getIntent().getStringExtra("bindWxId");
        userInfo = getIntent().getStringExtra("user_info");
        // The phone view's completion event and every edit to the code field both re-evaluate the
        // button color, so it tracks the two inputs.
        mInputPhoneView.setCustomerEditTextListener(new CustomerEditTextListener() {
            @Override
            public void inputComplete(String result) {
                btnColorChange();
            }
        });
        editVcCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                btnColorChange();
            }
        });
    }

    /**
     * 设置按钮背景颜色
     */
    private void btnColorChange() {
        RTextViewHelper rTextViewHelper = tvBindWx.getHelper();
        int colorId;
        // Only the background changes. The button stays clickable either way, and onViewClicked
        // repeats the empty checks with warning toasts.
        if (!TextUtils.isEmpty(mInputPhoneView.getMobile()) && !TextUtils.isEmpty(editVcCode.getText())) {
            colorId = R.color.can_send_sms_code;
        } else {
            colorId = R.color.can_not_send_sms_code;
        }
        rTextViewHelper.setBackgroundColorNormal(getResources().getColor(colorId));
    }

    @OnClick({R.id.tv_bind_wx, R.id.tv_send_code})
    public void onViewClicked(View view) {
        // The mobile is read once for both buttons, and each branch checks that it is non-empty
        // before doing anything.
        String phoneNumber = mInputPhoneView.getMobile();
        switch (view.getId()) {
            case R.id.tv_bind_wx:
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.warning(mContext, getString(R.string.tip_mobile_not_null));
                    return;
                }
                // An empty or blank code stops here with a warning, before any request is made.
                if (TextUtils.isEmpty(editVcCode.getText().toString().trim())) {
                    ToastUtil.warning(mContext, getString(R.string.input_vc_code));
                    return;
                }

                Map<String, String> params = new HashMap<>();
                params.put("mobile", phoneNumber);
                params.put("registerType", "2");
                params.put("wxClientOpenid", bindWxId);
                params.put("wxUnionid", bindWxId);
                params.put("captcha", editVcCode.getText() + "");
                //注册类型：微信
                params.put("registerType", "2");
                // The fields are passed through SignUtils.getSignMapParams, and the returned map
                // is posted to Config.URL_NEW_REGISTER.
                PostFormBuilder baseRequest = OkHttpUtils.post().url(Config.URL_NEW_REGISTER).params(SignUtils.getSignMapParams(params));
                baseRequest.build().execute(new CustomerCallback<OtherProfile>(mContext) {
                    @Override
                    public void success(OtherProfile result) {

                        // Registered before the post-processing call so it is in place when
                        // LOGIN_SUCCESS fires. It first runs LoginUtils.updateWxUserInfo with the
                        // user_info string taken from the Intent.
                        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(),
                                new IGlobalCallback<UserProfile>() {
                                    @Override
                                    public void execute(UserProfile data) {
                                        LoginUtils.updateWxUserInfo(mContext, userInfo);
                                        if (PreferenceUtil.getAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name())) {
                                            Intent intent = new Intent(mContext, MainSupportActivity.class);
                                            startActivity(intent);
                                        }
                                        if (QuickLoginActivity.INSTANCE != null) {
                                            QuickLoginActivity.INSTANCE.finish();
                                        }
                                        Intent intent = new Intent();
                                        intent.putExtra("bindWxResult", true);
                                        // RESULT_OK with bindWxResult true is what a screen that
                                        // started this one for a result receives once binding
                                        // finishes.
                                        setResult(Activity.RESULT_OK, intent);
                                        WxAuthLoginActivity.this.finish();
                                    }
                                });
                        //后处理
                        LoginUtils.handleLoginWithCallBack(mContext, result);
                    }
                });
                break;
            case R.id.tv_send_code:
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.warning(mContext, getString(R.string.input_phone));
                    return;
                }
                // The counter is reset before the request, but the countdown itself only starts in
                // sendCode's success callback.
                RESEND_CODE_PERIOD = 60;
                sendCode(phoneNumber);
                break;
            default:
                break;
        }
    }

    /**
     * 发送验证码
     *
     * @param phoneNumber
     */
    private void sendCode(String phoneNumber) {
        Map<String, String> params = new HashMap<>();
        // registerType 2 is the same value the WeChat registration request sends.
        params.put("registerType", "2");
        params.put("mobile", phoneNumber);
        params.put("wxClientOpenid", bindWxId);
        PostFormBuilder request = OkHttpUtils.post().url(Config.URL_SEND_CAPTCHA_BEFORE_REGISTER).params(SignUtils.getSignMapParams(params));
        request.build().execute(new CustomerCallback(mContext) {
            @Override
            public void success(Object result) {
                // The countdown starts from the success callback, so a failed send leaves the link
                // clickable.
                WxAuthLoginActivity.this.initTimer();
                ToastUtil.success(WxAuthLoginActivity.this.mContext, getString(R.string.send_sms_code_success));
            }
        });
    }

    private void initTimer() {
        // Cancelling any earlier timer first keeps two countdowns from decrementing the shared
        // counter at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        // The first tick runs immediately, then one runs every 1000 ms on the Timer's thread.
        mTimer.schedule(timerTask, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        // finishTimer does nothing when no timer exists, so this works whether or not a code was
        // sent.
        finishTimer();
        super.onDestroy();
    }

    @Override
    public void onTick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mTimer) {
                    return;
                }
                // The view reference is checked because a tick can arrive after unbinding has
                // cleared tvSendCode; the counter still decreases.
                if (WxAuthLoginActivity.this.tvSendCode != null) {
                    WxAuthLoginActivity.this.tvSendCode.setTextColor(Color.parseColor("#969696"));
                    WxAuthLoginActivity.this.tvSendCode.setClickable(false);
                    WxAuthLoginActivity.this.tvSendCode.setText(getString(R.string.resend_code) + MessageFormat.format("{0}", RESEND_CODE_PERIOD));
                }
                // Example: after a send, the first tick shows 60 and leaves 59. The tick showing 0
                // leaves -1 and calls finishTimer, 60 seconds after the first.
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
        // The null check makes a second call, such as onDestroy after the countdown ended, do
        // nothing.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            if (tvSendCode != null) {
                tvSendCode.setText(getString(R.string.resend_code));
                tvSendCode.setClickable(true);
                tvSendCode.setTextColor(Color.parseColor("#FE7130"));
            }
        }
    }

}
