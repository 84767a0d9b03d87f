/*
 * Shows a charge image loaded from a remote URL. It also shows a title whose left text comes from
 * the "back_title" extra and whose right text is "客服". Tapping the title sends users who are not
 * logged in to the login screen. Logged-in users are asked for storage, phone-state and microphone
 * permissions. After those are granted, a progress dialog appears and a POST to URL_SUBMIT_CALL
 * sends the user id, district code and callee number. A reply with result code 0 and a non-empty
 * result map starts InCallActivity with the returned call id and maximum minutes. Other outcomes
 * show a toast.
 */
package com.privoza.tlt.ui.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.beltanex.InCallActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class MyChargeActivity extends BaseActivity {
    @BindView(R.id.my_charge_title)
    TemplateTitle my_charge_title;
    @BindView(R.id.img_charge_stander)
    ImageView img_charge_stander;

    /**
     * All three permissions must be granted before the call request is sent.
     */
    private String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECORD_AUDIO};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_charge);
        ButterKnife.bind(this);
        // Glide loads the image asynchronously and ties the request to this activity's lifecycle
        // through with(this).
        String charge_img = "https://www.app-host.example/tlt_resource/picture/charge/img_flychat_charge.png";
        Glide.with(this).load(charge_img).into(img_charge_stander);

        //标题赋值
        String title = getIntent().getStringExtra("back_title");
        my_charge_title.setLeftText(title);
        my_charge_title.setMoreTextContext("客服");
        // The listener sits on the whole title view, so a tap anywhere on the title starts the
        // call flow, not just a tap on the right text.
        my_charge_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.getIsLogin(MyChargeActivity.this)) {
                    new PermissionRequest(MyChargeActivity.this, new PermissionRequest.PermissionCallback() {
                        @Override
                        public void onSuccessful() {
                            // Closed in both onError and onResponse, so it never stays on screen
                            // after the request finishes.
                            final Dialog dialog = CustomProgressDialog.createCustomDialog(MyChargeActivity.this, getString(R.string.connecting));
                            dialog.show();
                            // 客服电话及区号
                            final String userPhone = "4000000000";
                            final String districtPhone = "86";

                            OkHttpUtils.post()
                                    .url(Config.URL_SUBMIT_CALL)
                                    .addParams("userid", CommonUtil.getUserId(MyChargeActivity.this))
                                    .addParams("district", districtPhone)
                                    .addParams("callee", userPhone)
                                    .build()
                                    .execute(new StringCallback() {
                                        @Override
                                        public void onError(Call call, Exception e, int i) {
                                            ToastUtil.net_error(MyChargeActivity.this);
                                            CustomProgressDialog.closeDialog(MyChargeActivity.this, dialog);
                                        }

                                        @Override
                                        public void onResponse(String s, int i) {
                                            // Closed before parsing, so the dialog is gone even if
                                            // the JSON below fails to parse.
                                            CustomProgressDialog.closeDialog(MyChargeActivity.this, dialog);
                                            ResultModel resultModel = JSON.parseObject(s, ResultModel.class);
                                            if (resultModel.getResultCode() == 0) {
                                                // The result field is itself a JSON string, so it is
                                                // parsed a second time into a map.
                                                Map<String, Object> resultMap = JSON.parseObject(resultModel.getResult(), new TypeReference<Map<String, Object>>() {
                                                });
                                                if (resultMap != null && resultMap.size() > 0) {
                                                    // Going through Number handles fastjson returning
                                                    // either Integer or Long for the id, depending on
                                                    // its size. For example, 42 comes back as an Integer
                                                    // and 5000000000 as a Long.
                                                    long callId = ((Number) resultMap.get("id")).longValue();
                                                    // Cast directly to Integer, so maxMins must arrive
                                                    // as a JSON number within int range, and it must be
                                                    // present.
                                                    int maxMins = (Integer) resultMap.get("maxMins");
                                                    Intent intent = new Intent();
                                                    intent.putExtra("phoneNum", userPhone);
                                                    intent.putExtra("district", districtPhone);
                                                    intent.putExtra("iskefu", true);
                                                    intent.putExtra("maxMins", maxMins);
                                                    intent.putExtra("callId", callId);
                                                    intent.setClass(MyChargeActivity.this, InCallActivity.class);
                                                    startActivity(intent);

                                                } else {
                                                    ToastUtil.error(MyChargeActivity.this, getString(R.string.connected_fail));
                                                }
                                            } else {
                                                ToastUtil.warning(MyChargeActivity.this, resultModel.getResultMsg());
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(List<String> failPermissions) {
                        }
                    }).request(permissions, MyChargeActivity.this);

                } else {
                    // Login is checked before permissions, so users who are not logged in are
                    // never prompted for permissions.
                    CommonUtil.startToLoginActivity(MyChargeActivity.this);
                }

            }
        });

    }

}
