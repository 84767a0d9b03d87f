/*
 * Password login screen. It collects a phone number from InputPhoneView and a password, tints the
 * sign-in button by whether both are filled, and on tap posts a signed login request to
 * Config.URL_LOGIN. On success it first registers a LOGIN_SUCCESS callback with CallbackManager,
 * then passes the returned OtherProfile to LoginUtils.handleLoginWithCallBack. That callback may
 * open MainSupportActivity, and it closes both this screen and any live QuickLoginActivity. The
 * forgot-password action in the title bar opens OperatePwdActivity.
 */
package com.privoza.tlt.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;
import com.privoza.tlt.ui.view.login.InputPhoneView;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class PwdLoginActivity extends BaseActivity {

    private static final String TAG = "PwdLoginActivity";

    @BindView(R.id.title_pwd_login)
    TemplateTitle titlePwdLogin;
    @BindView(R.id.edit_psw)
    ClearableEditText editPsw;
    @BindView(R.id.tv_sign_in)
    RTextView tvSignIn;
    @BindView(R.id.pwd_login_input_view)
    InputPhoneView mInputPhoneView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pwd_login);
        // The layout must already be set, because binding looks up the @BindView ids in it.
        // initView then relies on those fields being non-null.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        titlePwdLogin.setMoreTextAction(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, OperatePwdActivity.class);
                // OperatePwdActivity gets its title through the "title" extra, which here is the
                // forgot-password string.
                intent.putExtra("title", getString(R.string.forget_pwd));
                startActivity(intent);
            }
        });
        titlePwdLogin.setMoreTextContext(getString(R.string.forget_pwd) + " ?");

        mInputPhoneView.setCustomerEditTextListener(new CustomerEditTextListener() {
            @Override
            public void inputComplete(String phone) {
                btnColorChange();
            }
        });
        editPsw.addTextChangedListener(new TextWatcher() {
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
     * Only the button's normal background color changes and the button stays clickable, so signIn
     * repeats the empty checks. For example, phone "" with password "abc" gives
     * can_not_send_sms_code. The password is not trimmed here, so "  " shows the active color, yet
     * signIn still rejects it.
     */
    private void btnColorChange() {
        int colorId;
        if (TextUtils.isEmpty(mInputPhoneView.getMobile()) || TextUtils.isEmpty(editPsw.getText())) {
            colorId = R.color.can_not_send_sms_code;
        } else {
            colorId = R.color.can_send_sms_code;
        }
        tvSignIn.getHelper().setBackgroundColorNormal(getResources().getColor(colorId));
    }

    @OnClick(R.id.tv_sign_in)
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_sign_in) {
            signIn();

        }
    }

    private void signIn() {
        String phone = mInputPhoneView.getMobile();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.warning(mContext, getString(R.string.input_phone));
            return;
        }
        // The password is trimmed before the empty check, so a whitespace-only password is
        // rejected and surrounding spaces are never sent.
        String pwd = editPsw.getText().toString().trim();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtil.warning(mContext, getString(R.string.input_password));
            return;
        }
        Map<String, String> params = new HashMap<>();
        // loginType "1" sets this request apart from the WeChat login that QuickLoginActivity
        // posts to the same URL with "2".
        params.put("loginType", "1");
        params.put("mobile", phone);
        params.put("platform", "1");
        params.put("pwd", pwd);
        // The parameters pass through SignUtils.getSignMapParams and app-info headers are
        // attached. CustomerCallback hands success an OtherProfile.
        OkHttpUtils.post().url(Config.URL_LOGIN).headers(TokenHandle.getAppInfo())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<OtherProfile>(mContext) {
                    @Override
                    public void success(OtherProfile other) {
                        // 登录成功回调
                        CallbackManager.getInstance()
                                .addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(), new IGlobalCallback<UserProfile>() {
                                    @Override
                                    public void execute(UserProfile userProfile) {
                                        // This runs when the LOGIN_SUCCESS tag fires with a
                                        // UserProfile. The TO_INDEX_IN_LOGIN flag decides whether
                                        // the main screen is opened before the login screens
                                        // close.
                                        if (PreferenceUtil.getAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name())) {
                                            Intent intentT = new Intent(mContext, MainSupportActivity.class);
                                            startActivity(intentT);
                                        }
                                        // QuickLoginActivity is the screen that opens this one,
                                        // and finishing it through INSTANCE keeps the user from
                                        // returning to it. The null check covers the case where it
                                        // is already destroyed.
                                        if (QuickLoginActivity.INSTANCE != null) {
                                            QuickLoginActivity.INSTANCE.finish();
                                        }
                                        finish();
                                    }
                                });
                        // This is called after addCallBack, so the LOGIN_SUCCESS listener is
                        // already in place whenever this call leads to that tag firing.
                        LoginUtils.handleLoginWithCallBack(mContext, other);
                    }
                });


    }
}
