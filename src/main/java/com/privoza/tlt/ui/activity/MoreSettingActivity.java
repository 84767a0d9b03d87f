/*
 * Settings screen that routes each row click to its own action: opening profile, password and info
 * pages, switching the app language, clearing and re-measuring the caches, checking for updates,
 * and ending the session. Logout, local data removal and account cancellation all end in
 * LoginUtils.logout followed by finish. Account cancellation logs out locally only if the server
 * accepts it. Logout clears the local session whether or not the server request succeeds. The
 * cache size label is recomputed after every clear so it reflects what is left.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.CleanUtils;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.login.LoginUtils;
import com.privoza.tlt.ui.activity.login.OperatePwdActivity;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CheckVersionUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.ruffian.library.widget.RTextView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 设置: 个人资料、修改密码、语言、清除缓存、检查更新、关于/隐私/法律声明、删除个人信息、注销帐号、退出登录
 */
public class MoreSettingActivity extends BaseActivity {

    /**
     * Values passed to CommonUtil.setSysLanguage; showLanguage treats only LANGUAGE_TW as
     * traditional Chinese.
     */
    private static final String LANGUAGE_CN = "CN";
    private static final String LANGUAGE_TW = "TW";

    RTextView mSystemLanguage;
    RTextView mClearCache;
    RTextView mVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_setting);
        mUnbinder = ButterKnife.bind(this);

        TemplateTitle title = findViewById(R.id.title_more_setting);
        // An optional "back_title" extra replaces the title bar's left text; without it the
        // layout's default stays.
        String backTitle = getIntent().getStringExtra("back_title");
        if (!TextUtils.isEmpty(backTitle)) {
            title.setLeftText(backTitle);
        }
        showLanguage();
        // Language and cache size are read once here and then refreshed only by the actions that
        // change them.
        showCacheSize();
        mVersion.setText(AppUtils.getVersionName(this));
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_user_info:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            case R.id.tv_update_pwd:
                Intent pwdIntent = new Intent(this, OperatePwdActivity.class);
                pwdIntent.putExtra("title", "修改密码");
                startActivity(pwdIntent);
                break;
            case R.id.liner_setting_language:
                chooseLanguage();
                break;
            case R.id.liner_clear_cache:
                // Both caches are cleared before the size is measured again, so the label shows
                // the remaining size rather than the old one.
                CleanUtils.cleanInternalCache();
                CleanUtils.cleanExternalCache();
                showCacheSize();
                ToastUtil.success(this, "缓存已清除");
                break;
            case R.id.liner_check_version:
                CheckVersionUtils.checkVersion(this);
                break;
            case R.id.tv_about_tlt:
                startActivity(new Intent(this, AboutUsActivity.class));
                break;
            case R.id.tv_privacy:
                CommonUtil.navDsWebView(this, getString(R.string.privacy_title), Config.URL_TLT_PRIVACY);
                break;
            case R.id.tv_law_declare:
                CommonUtil.navDsWebView(this, "法律声明", Config.URL_LAW_DECLARE);
                break;
            case R.id.tv_delete_personal_info:
                // Runs only after the user confirms. It clears the caches and then goes through
                // the same server logout as the exit button.
                DialogUtil.showDialogWithConfirm(this, "删除本机保存的个人信息和缓存, 并退出登录?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        CleanUtils.cleanInternalCache();
                        CleanUtils.cleanExternalCache();
                        logout();
                    }
                });
                break;
            case R.id.tv_cancel_account:
                DialogUtil.showDialogWithConfirm(this, "注销后帐号将无法登录和恢复, 确定注销?", new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        cancelAccount();
                    }
                });
                break;
            case R.id.tv_exit:
                // Without a login there is no session to end, so the logout request is skipped.
                if (!CommonUtil.getIsLogin(this)) {
                    ToastUtil.info(this, "当前未登录");
                    return;
                }
                logout();
                break;
            default:
                break;
        }
    }

    private void showLanguage() {
        // Any stored value other than "TW", including none at all, shows simplified Chinese.
        mSystemLanguage.setText(LANGUAGE_TW.equals(CommonUtil.getSysLanguage(this)) ? "繁體中文" : "简体中文");
    }

    private void chooseLanguage() {
        new ActionSheetDialog(this).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("简体中文", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Each choice saves the language and then refreshes the label; nothing
                        // here recreates the activity.
                        CommonUtil.setSysLanguage(mContext, LANGUAGE_CN);
                        showLanguage();
                    }
                })
                .addSheetItem("繁體中文", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        CommonUtil.setSysLanguage(mContext, LANGUAGE_TW);
                        showLanguage();
                    }
                }).show();
    }

    private void showCacheSize() {
        // Sums the internal cache directory and, when external storage gives one, the external
        // cache directory.
        long size = FileUtils.getLength(getCacheDir());
        if (getExternalCacheDir() != null) {
            size += FileUtils.getLength(getExternalCacheDir());
        }
        // Formats the byte total with one decimal place in the largest fitting unit, so 1536 bytes
        // shows as about 1.5 KB.
        mClearCache.setText(ConvertUtils.byte2FitMemorySize(size, 1));
    }

    /**
     * 注销帐号 (旧接口), 成功后清除本地登录信息
     */
    private void cancelAccount() {
        OkHttpUtils.post().url(Config.URL_INVALID_ACCOUNT)
                .addParams("userid", UserHandler.getUserId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(mContext);
            }

            @Override
            public void onResponse(String response, int id) {
                // On code 0 the local session is cleared and the screen closes; on any other code
                // the server message is shown and the user stays logged in.
                ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                if (resultModel.getResultCode() == 0) {
                    ToastUtil.success(mContext, resultModel.getResultMsg());
                    LoginUtils.logout(mContext);
                    finish();
                } else {
                    ToastUtil.warning(mContext, resultModel.getResultMsg());
                }
            }
        });
    }

    /**
     * 退出登录: 作废服务端的 token, 再清除本地登录信息 (请求失败也清除)
     */
    private void logout() {
        OkHttpUtils.post().url(Config.URL_LOGOUT)
                .headers(TokenHandle.getAccessTokenHeader())
                .build().execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                logout();
            }
        }) {
            @Override
            public void success(Object data) {
                afterLogout();
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The base class handles the error first; the local session is then cleared
                // anyway, so logout cannot leave the user stuck.
                super.onError(call, e, id);
                afterLogout();
            }
        });
    }

    /**
     * Shared by both logout outcomes so the local cleanup and closing the screen stay identical.
     */
    private void afterLogout() {
        LoginUtils.logout(mContext);
        finish();
    }
}
