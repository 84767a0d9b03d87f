/*
 * Entry login screen offering SMS-code login, WeChat login and a switch to password login, each
 * gated on the privacy checkbox through isCheckAgreePrivacy. SMS login posts the phone number to
 * the captcha endpoint and then opens VerifyActivity. WeChat login registers a WX_QUICK_LOGIN
 * callback and starts ShareUtils.wxLogin, and checkWxAuth then posts the returned uid to
 * Config.URL_LOGIN. The response code picks the next step: log in, move to WxAuthLoginActivity,
 * let the user pick a mobile for resolveAccountClash, or show the server message. Each successful
 * login registers LOGIN_SUCCESS before calling LoginUtils.handleLoginWithCallBack.
 */
package com.privoza.tlt.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ToastUtils;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.GlobalCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.other.OtherProfile;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.DsWebViewActivity;
import com.privoza.tlt.ui.activity.MainSupportActivity;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.editText.CustomerEditTextListener;
import com.privoza.tlt.ui.view.login.InputPhoneView;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class QuickLoginActivity extends BaseActivity {
    private static final String TAG = "QuickLoginActivity";

    @BindView(R.id.title_quick_login)
    TemplateTitle titleQuickLogin;
    @BindView(R.id.quick_login_input_phone)
    InputPhoneView mInputPhoneView;
    @BindView(R.id.tv_send_code)
    RTextView tvSendCode;
    @BindView(R.id.cb_agree_privacy)
    AppCompatCheckBox cbAgreePrivacy;

    /**
     * Set in onCreate and cleared in onDestroy when it still points to this instance. Other
     * screens check it only for null before calling finish().
     */
    public static QuickLoginActivity INSTANCE;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_login);
        // The binding must follow setContentView. Its Unbinder is kept in the mUnbinder field
        // inherited from BaseActivity.
        mUnbinder = ButterKnife.bind(this);
        INSTANCE = this;


        mInputPhoneView.setCustomerEditTextListener(new CustomerEditTextListener() {
            @Override
            public void inputComplete(String phone) {
                // inputComplete reports the phone number, and an empty one gives the inactive
                // color, so "" leads to can_not_send_sms_code. Only the color changes, which is
                // why sendCode checks the mobile again.
                int colorId = TextUtils.isEmpty(phone) ? R.color.can_not_send_sms_code : R.color.can_send_sms_code;
                tvSendCode.getHelper().setBackgroundColorNormal(getResources().getColor(colorId));
            }
        });
        cbAgreePrivacy.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                cbAgreePrivacy.setChecked(isChecked);
            }
        });
    }


    @OnClick({R.id.ib_wechat_sign_in, R.id.tv_use_psw_for_login})
    public void onViewClicked(View view) {
        // Both cases run the privacy check first. If the box is unchecked, the method returns
        // after the toast and nothing else happens.
        switch (view.getId()) {
            case R.id.ib_wechat_sign_in:
                if (!isCheckAgreePrivacy()) {
                    return;
                }
                // The callback is registered before ShareUtils.wxLogin starts, so whatever later
                // fires WX_QUICK_LOGIN with a user map reaches checkWxAuth.
                CallbackManager.getInstance().addCallBack(GlobalCallbackTag.WX_QUICK_LOGIN, new IGlobalCallback<Map<String, String>>() {
                    @Override
                    public void execute(Map<String, String> wxUserMap) {
                        checkWxAuth(wxUserMap);
                    }
                });
                ShareUtils.wxLogin(this);
                break;
            case R.id.tv_use_psw_for_login:
                if (!isCheckAgreePrivacy()) {
                    return;
                }
                startActivity(new Intent(this, PwdLoginActivity.class));
                break;
        }
    }

    /**
     * Shows the toast itself when the box is unchecked, so callers only return on false and need
     * no message of their own.
     */
    private boolean isCheckAgreePrivacy() {
        if (!cbAgreePrivacy.isChecked()) {
            ToastUtils.showLong(getString(R.string.please_agree_user_privacy));
        }
        return cbAgreePrivacy.isChecked();
    }

    private void checkWxAuth(Map<String, String> wxUserMap) {
        // Taken from the "uid" key and declared final, because the 902 and 905 branches inside the
        // response handler still use it.
        final String wxID = wxUserMap.get("uid");
        Map<String, String> params = new HashMap<>();
        params.put("wxClientOpenid", wxID);
        params.put("wxUnionid", wxID);
        // loginType "2" marks the WeChat form of the shared login request. This request carries
        // the access-token header rather than app info.
        params.put("loginType", "2");
        // The loading dialog opened here is closed first thing in both onError and onResponse, so
        // every outcome dismisses it.
        TltLoaderManager.showLoading(mContext);
        OkHttpUtils.post().url(Config.URL_LOGIN).headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        TltLoaderManager.closeLoadingDialog();
                        ToastUtil.net_error(mContext);
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        TltLoaderManager.closeLoadingDialog();
                        ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                        // On code 200 the data field is parsed as a single OtherProfile.
                        if (model.getCode() == 200) {
                            OtherProfile otherProfile = JSON.parseObject(model.getData().toString(), OtherProfile.class);
                            // 登录成功回调
                            CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(), new IGlobalCallback<UserProfile>() {
                                @Override
                                public void execute(UserProfile userProfile) {
                                    // The WeChat user map is saved through LoginUtils as a JSON
                                    // string once login is confirmed, before any navigation
                                    // happens.
                                    LoginUtils.updateWxUserInfo(mContext, JSON.toJSONString(wxUserMap));
                                    if (PreferenceUtil.getAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name())) {
                                        Intent mainIntent = new Intent(mContext, MainSupportActivity.class);
                                        startActivity(mainIntent);
                                    }
                                    finish();
                                }
                            });
                            // This follows addCallBack so that the LOGIN_SUCCESS listener exists
                            // whenever this call leads to that tag firing.
                            LoginUtils.handleLoginWithCallBack(mContext, otherProfile);
                        } else if (model.getCode() == 902) {
                            // On code 902 the WeChat id and the raw user map go to
                            // WxAuthLoginActivity as the "bindWxId" and "user_info" extras, and
                            // this screen closes.
                            Intent intent = new Intent(mContext, WxAuthLoginActivity.class);
                            intent.putExtra("bindWxId", wxID);
                            intent.putExtra("user_info", JSON.toJSONString(wxUserMap));
                            startActivity(intent);
                            finish();
                        } else if (model.getCode() == 905) {
                            // 账号冲突
                            Log.d(TAG, "onResponse: " + JSON.toJSONString(model));
                            // On code 905 the data field is read as a JSON array of UserProfile.
                            // If the data is null or empty, or the list is empty, the user stays
                            // on this screen and no dialog is shown.
                            if (model.getData() != null && !TextUtils.isEmpty(model.getData().toString())) {
                                List<UserProfile> profiles = JSON.parseArray(model.getData().toString(), UserProfile.class);
                                if (profiles != null && profiles.size() > 0) {
                                    // The dialog items are the mobiles in list order, so profiles
                                    // with mobiles A and B give [A, B]. resolveAccountClash
                                    // receives the chosen row's text, not its index.
                                    String[] items = new String[profiles.size()];
                                    for (int j = 0; j < profiles.size(); j++) {
                                        items[j] = profiles.get(j).getMobile();
                                    }
                                    DialogUtil.showChooseDialog(mContext, model.getMsg(), items,
                                            new MaterialDialog.ListCallbackSingleChoice() {
                                                @Override
                                                public boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                                                    Log.d(TAG, "onSelection: text:" + text);
                                                    resolveAccountClash(wxID, wxID, String.valueOf(text));
                                                    // Returning true accepts the selection in
                                                    // MaterialDialog's single-choice callback.
                                                    return true;
                                                }
                                            });
                                }
                            }
                        } else {
                            // Any other code only shows the server's message.
                            ToastUtil.warning(mContext, model.getMsg());
                        }
                    }
                });
    }

    /**
     * 解决帐号冲突，绑定微信
     * @param wxID 微信 openid
     * @param unionID 微信 unionid
     * @param mobile 选择的手机号
     */
    private void resolveAccountClash(String wxID, String unionID, String mobile) {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("wxClientOpenid", wxID);
        params.put("wxUnionid", unionID);
        // On success this uses the same order as the other login paths: register LOGIN_SUCCESS,
        // then call handleLoginWithCallBack.
        OkHttpUtils.post().url(Config.URL_RESOLVE_ACCOUNT_CONFLICT)
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<OtherProfile>(mContext) {
                    @Override
                    public void success(OtherProfile other) {
                        // 登录成功回调
                        CallbackManager.getInstance().addCallBack(GlobalCallbackTag.LOGIN_SUCCESS.name(), new IGlobalCallback<UserProfile>() {
                            @Override
                            public void execute(UserProfile userProfile) {
                                if (PreferenceUtil.getAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name())) {
                                    Intent intentT = new Intent(mContext, MainSupportActivity.class);
                                    startActivity(intentT);
                                }
                                if (QuickLoginActivity.INSTANCE != null) {
                                    QuickLoginActivity.INSTANCE.finish();
                                }
                                finish();
                            }
                        });
                        LoginUtils.handleLoginWithCallBack(mContext, other);
                    }
                });
    }

    @OnClick(R.id.tv_send_code)
    public void sendCode() {
        // Privacy is checked before the mobile, so an unchecked box stops the flow even when the
        // phone field is empty.
        if (!isCheckAgreePrivacy()) {
            return;
        }
        // 判断手机号是否为空
        final String mobile = mInputPhoneView.getMobile();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showShort(getString(R.string.input_phone));
            return;
        }
        isCheckAgreePrivacy();
        Map<String, String> params = new HashMap<>();
        // Posts loginType "4" and the mobile to URL_SEND_CAPTCHA_BEFORE_LOGIN. Only the success
        // callback moves on to VerifyActivity, passing the same final mobile.
        params.put("loginType", "4");
        params.put("mobile", mobile);
        OkHttpUtils.post().url(Config.URL_SEND_CAPTCHA_BEFORE_LOGIN).headers(TokenHandle.getAppInfo())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext) {
                    @Override
                    public void success(Object o) {
                        Intent intent = new Intent(mContext, VerifyActivity.class);
                        intent.putExtra("mobile", mobile);
                        startActivity(intent);
                    }
                });
    }

    @OnClick(R.id.tv_declare_text)
    public void onDeclareClicked() {
        // DsWebViewActivity receives its target in the "url" extra. onPrivacyClicked does the same
        // with the privacy URL.
        Intent intent = new Intent(this, DsWebViewActivity.class);
        intent.putExtra("url", Config.URL_LAW_DECLARE);
        startActivity(intent);
    }

    @OnClick(R.id.tv_privacy_text)
    public void onPrivacyClicked() {
        Intent intent = new Intent(this, DsWebViewActivity.class);
        intent.putExtra("url", Config.URL_TLT_PRIVACY);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // INSTANCE is cleared only while it still points here. A newer QuickLoginActivity created
        // before this one is destroyed has overwritten INSTANCE and must keep it.
        if (INSTANCE == this) {
            INSTANCE = null;
        }
        super.onDestroy();
    }
}
