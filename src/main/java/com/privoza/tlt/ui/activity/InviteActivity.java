/*
 * Screen for inviting others, either by sharing a web link that carries the current user's id or
 * by sending a phone number to the invite endpoint. The number can be typed or picked from the
 * device contacts: chooseFromContact asks for the contacts permission, opens the picker for a
 * result, and onActivityResult copies the returned "phone" extra into the input. submitInvite then
 * cleans the number and posts it with the user id.
 */
package com.privoza.tlt.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.ui.activity.nativeContact.ActivityNativtContact;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ShareUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import butterknife.ButterKnife;
import okhttp3.Call;

/**
 * 邀请好友: 分享邀请链接, 或填写 / 从通讯录选择好友手机号提交邀请
 */
public class InviteActivity extends BaseActivity {

    /**
     * Request code that lets onActivityResult recognise the contact picker's reply.
     */
    private static final int PHONE_FROM_CONTACT = 1;

    ClearableEditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite);
        mUnbinder = ButterKnife.bind(this);
    }

    public void showShare(View view) {
        // The invite link is the base URL with the user id appended, so each shared link
        // identifies who invited.
        ShareUtils.shareWeb(this, Config.URL_INVITE_REGISTER_H5 + UserHandler.getUserId(),
                getString(R.string.app_name), Config.URL_ICON_SHARE_LOGO_PATH, getString(R.string.invite_describe));
    }

    public void chooseFromContact() {
        new PermissionRequest(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {
                Intent intent = new Intent(InviteActivity.this, ActivityNativtContact.class);
                intent.putExtra("back_title", "邀请好友");
                startActivityForResult(intent, PHONE_FROM_CONTACT);
            }

            @Override
            public void onFailure(List<String> permission) {
            }
        }).request(new String[]{Manifest.permission.READ_CONTACTS}, this);
    }

    public void submitInvite() {
        // Spaces and dashes are removed, so "138 1234-5678" is sent as "13812345678"; no other
        // format check is made.
        String mobile = editText.getText().toString().replace(" ", "").replace("-", "");
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.warning(mContext, getString(R.string.input_phone));
            return;
        }
        OkHttpUtils.post().url(Config.URL_INVITE)
                .addParams("userid", UserHandler.getUserId())
                .addParams("mobile", mobile)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.net_error(mContext);
            }

            @Override
            public void onResponse(String response, int id) {
                ResultModel resultModel = JSON.parseObject(response, ResultModel.class);
                // A result code of 0 means success; any other code shows the server's message and
                // keeps the typed number.
                if (resultModel.getResultCode() == 0) {
                    ToastUtil.success(mContext, resultModel.getResultMsg());
                    editText.setText("");
                } else {
                    ToastUtil.warning(mContext, resultModel.getResultMsg());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelling the picker or getting no data leaves the current input unchanged.
        if (requestCode == PHONE_FROM_CONTACT && resultCode == RESULT_OK && data != null) {
            String phone = data.getStringExtra("phone");
            editText.setText(phone);
            // Puts the cursor after the inserted number so the user can go on editing from the
            // end.
            editText.setSelection(editText.length());
        }
    }
}
