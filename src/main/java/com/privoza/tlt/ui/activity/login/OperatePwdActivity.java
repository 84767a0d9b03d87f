/*
 * A screen for resetting the password with a phone number, an SMS code and a new password. The
 * send-code button registers a SEND_SMS_CODE callback and then calls LoginUtils.handleSendCode. On
 * success, that callback starts a Timer whose task calls onTick once a second; each tick updates
 * the button on the UI thread until the count drops below zero. The submit button checks all three
 * fields and posts a signed form; on success the screen closes. Text watchers recolor the submit
 * button as fields fill.
 */
package com.privoza.tlt.ui.activity.login;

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
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;
import com.privoza.tlt.ui.view.login.InputPhoneView;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.timer.BaseTimerTask;
import com.privoza.tlt.utils.timer.ITimerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

public class OperatePwdActivity extends BaseActivity implements ITimerListener {

    @BindView(R.id.edit_vc_code)
    ClearableEditText editVcCode;
    @BindView(R.id.tv_send_code)
    TextView tvSendCode;
    @BindView(R.id.edit_new_psw)
    ClearableEditText editNewPsw;
    @BindView(R.id.title_operate_pwd)
    TemplateTitle titleOperatePwd;
    @BindView(R.id.tv_update_pwd)
    RTextView tvUpdatePwd;

    @BindView(R.id.operate_psw_input_view)
    InputPhoneView mInputPhoneView;

    /**
     * Static, so it is shared by all instances; it is reset to 60 before each countdown starts.
     */
    private static int RESEND_CODE_PERIOD = 60;
    /**
     * Non-null while a countdown runs; onTick and finishTimer both depend on this.
     */
    private Timer mTimer = null;
    /**
     * Set in onDestroy so that a late SMS success cannot start a timer on a destroyed screen.
     */
    private boolean mDestroyed = false;
    private static final String TAG = OperatePwdActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operate_pwd);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        /**
         * 设置标题
         */
        String title = getIntent().getStringExtra("title");
        // The title comes from the intent's "title" extra; a missing extra passes null to the
        // title view.
        titleOperatePwd.setTitleText(title);
        /**
         * 手机号码框监听
         * */
        mInputPhoneView.setCustomerEditTextListener(new CustomerEditTextListener() {
            @Override
            public void inputComplete(String varStr) {
                btnColorChange();
            }
        });

        /**
         * 输入新密码监听
         * */
        editNewPsw.addTextChangedListener(new TextWatcher() {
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

        /**
         * 输入验证码监听
         * */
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
     * 设置按钮颜色 ，输入完全才设置为可提交的颜色
     *
     */
    private void btnColorChange() {
        int colorIndex;
        RTextViewHelper helper = tvUpdatePwd.getHelper();
        // All three fields must be non-empty for the enabled color. Only the color changes, so the
        // button still accepts clicks and updatePwd checks the fields again.
        boolean canUpdate = !TextUtils.isEmpty(mInputPhoneView.getMobile()) && !TextUtils.isEmpty(editNewPsw.getText())
                && !TextUtils.isEmpty(editVcCode.getText());
        if (canUpdate) {
            colorIndex = R.color.can_send_sms_code;
        } else {
            colorIndex = R.color.can_not_send_sms_code;
        }
        helper.setBackgroundColorNormal(getResources().getColor(colorIndex));
    }

    @OnClick({R.id.tv_send_code, R.id.tv_update_pwd})
    public void onViewClicked(View view) {
        // The mobile number is read for both buttons, though only the send-code branch uses this
        // value.
        final String mobile = mInputPhoneView.getMobile();
        switch (view.getId()) {
            case R.id.tv_send_code:
                /**
                 * 获取验证码
                 * */
                if (TextUtils.isEmpty(mobile)) {
                    ToastUtil.warning(mContext, getString(R.string.input_phone));
                    return;
                }
                /**
                 * 设置倒计时监听
                 * */
                CallbackManager.getInstance().addCallBack(GlobalCallbackTag.SEND_SMS_CODE, new IGlobalCallback() {
                    @Override
                    public void execute(Object result) {
                        RESEND_CODE_PERIOD = 60;
                        initTimer();
                        ToastUtil.success(mContext, getString(R.string.send_sms_code_success));
                    }
                });
                //发送验证码
                LoginUtils.handleSendCode(mContext, Config.URL_SEND_CAPTCHA_BEFORE_UPDATE_PASSWORD, "", mobile, "", 0);
                break;
            case R.id.tv_update_pwd:
                /**
                 * 更新密码
                 * */
                updatePwd();
                break;

        }
    }

    private void updatePwd() {
        final String captcha = editVcCode.getText() + "";
        final String mobile = mInputPhoneView.getMobile();
        final String password = editNewPsw.getText() + "";
        // The checks run in order mobile, captcha, password, and each stops at its first empty
        // field with its own warning.
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.warning(mContext, getString(R.string.input_phone));
            return;
        }
        if (TextUtils.isEmpty(captcha)) {
            ToastUtil.warning(mContext, getString(R.string.input_vc_code));
            return;
        }
        if (TextUtils.isEmpty(password)) {
            ToastUtil.warning(mContext, getString(R.string.input_new_psw));
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("captcha", captcha);
        params.put("mobile", mobile);
        params.put("password", password);
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Config.URL_NEW_UPDATE_PWD);
        // Unlike the code request, which uses app info headers, this one sends the access token
        // header.
        postFormBuilder.headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext) {
                    @Override
                    public void success(Object result) {
                        ToastUtil.success(mContext, getString(R.string.update_success));
                        finish();
                    }
                });
    }

    /**
     * 开始重新发送验证码的倒计时
     * */
    private void initTimer() {
        // Canceling the old timer first keeps a second successful send from running two countdowns
        // at once.
        if (mTimer != null) {
            mTimer.cancel();
        }
        if (mDestroyed) {
            return;
        }
        mTimer = new Timer();
        BaseTimerTask mTt = new BaseTimerTask(this);
        // The first tick fires at once, then one every 1000 ms on the Timer's own thread, which is
        // why onTick posts to the UI thread.
        mTimer.schedule(mTt, 0, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before finishTimer so any SMS callback arriving later is refused by initTimer.
        mDestroyed = true;
        finishTimer();
        ButterKnife.bind(this).unbind();//解绑
    }

    @Override
    public void onTick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Ticks already queued after finishTimer find mTimer null and do nothing.
                if (mTimer != null) {
                    //验证码重新发送
                    tvSendCode.setTextColor(Color.parseColor("#969696"));
                    tvSendCode.setClickable(false);
                    // The button shows 60, 59, down to 0. After 0 is shown the count becomes -1
                    // and the timer stops, so the countdown lasts about 61 seconds.
                    tvSendCode.setText(getString(R.string.resend_code) + MessageFormat.format("{0}", RESEND_CODE_PERIOD));
                    RESEND_CODE_PERIOD--;
                    if (RESEND_CODE_PERIOD < 0) {
                        finishTimer();
                    }
                }
            }
        });
    }

    /**
     * Does nothing when no timer runs. Otherwise it restores the button's text and makes it
     * clickable again.
     */
    private void finishTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            tvSendCode.setText(getString(R.string.resend_code));
            tvSendCode.setClickable(true);
            tvSendCode.setTextColor(Color.parseColor("#FE7130"));//可以点击设置为橙色
        }
    }


}
