/*
 * Lets the user link a WeChat client id, passed in through the intent, to a phone number. The user
 * picks a region, types a number, requests an SMS code and then submits that code. Both clicks
 * share one handler: it checks the number against the chosen region, shows a loading dialog and
 * posts a form request. A send-code reply starts a once-per-second countdown that disables the
 * send view, and a successful bind reply stores the login and user data. The timer and view
 * bindings are released in onDestroy, and the cleared unbinder stops a late reply from starting a
 * new timer.
 */
package com.privoza.tlt.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.model.ResultModel;
import com.privoza.tlt.model.UserModel;
import com.privoza.tlt.ui.view.ActionSheetDialog;
import com.privoza.tlt.ui.view.ClearableEditText;
import com.privoza.tlt.ui.view.CustomProgressDialog;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.MobileUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.timer.BaseTimerTask;
import com.privoza.tlt.utils.timer.ITimerListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.MessageFormat;
import java.util.Timer;

import okhttp3.Call;

public class BindWxClientAcitivity extends BaseActivity implements ITimerListener {

    private static final String TAG = "BindWxClientAcitivity";

    @BindView(R.id.title_bind_wx)
    TemplateTitle titleBindWx;
    @BindView(R.id.tv_choose_area)
    TextView tvChooseArea;
    @BindView(R.id.et_phone)
    ClearableEditText etPhone;
    @BindView(R.id.et_vc_code)
    ClearableEditText etVcCode;
    @BindView(R.id.tv_send_vc_code)
    TextView tvSendVcCode;
    @BindView(R.id.liner_vc_code)
    LinearLayout linerVcCode;
    @BindView(R.id.liner_bind_wx)
    LinearLayout linerBindWx;
    @BindView(R.id.btn_bind_wx)
    Button btnBindWx;

    /**
     * Set in onCreate and cleared in onDestroy; initTimer reads it as a sign that the activity is
     * still alive.
     */
    private Unbinder mUnbinder = null;
    private Context mContext = null;

    /**
     * Replaced in onCreate by the intent extra "wxClientId"; getStringExtra yields null when that
     * extra is absent. Sent as wx_client_openid in both requests.
     */
    private String wxClientId = "";

    /**
     * Created anew on each click; every request path closes it in both its error and response
     * callbacks.
     */
    private Dialog loadingDialog = null;

    /**
     * Non-null only while a countdown runs; onTick and onDestroy set it back to null, and the
     * UI-thread check in onTick relies on that.
     */
    private Timer mTimer = null;

    private int CODE_COUNT_DOWN = 60;//验证码倒计时剩余秒数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wx);
        mContext = this;
        mUnbinder = ButterKnife.bind(this);
        if(getIntent() != null){
            wxClientId = getIntent().getStringExtra("wxClientId");
        }
        initView();
    }

    /**
     * Greys out and disables the send-code view while the phone field is empty, and colours and
     * enables it once any text is present.
     */
    private void initView(){
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(TextUtils.isEmpty(s.toString())){
                    tvSendVcCode.setTextColor(getResources().getColor(R.color.default_second_level_text));
                    tvSendVcCode.setClickable(false);
                }else{
                    tvSendVcCode.setTextColor(getResources().getColor(R.color.new_theme_color));
                    tvSendVcCode.setClickable(true);
                }
            }
        });
    }


    /**
     * Shared by the bind button and the send-code view. Both need a non-empty number that
     * MobileUtils accepts for the region label shown in tvChooseArea, so that check runs before
     * the switch. The loading dialog is shown before the branch, which is why the empty-code case
     * must close it before returning.
     */
    @OnClick({R.id.btn_bind_wx, R.id.tv_send_vc_code})
    public void onViewClicked(View view) {
        String phone = etPhone.getText().toString();
        if(TextUtils.isEmpty(phone)){
            ToastUtil.warning(mContext, getString(R.string.tip_mobile_not_null));
            return;
        }
        // The region label set by chooseArea is sent as-is in the district parameter.
        String areaCode = tvChooseArea.getText().toString();
        if(!MobileUtils.checkRegexDistrictAndMobile(this, areaCode, phone)){
            ToastUtil.warning(mContext, getString(R.string.tip_incorrect_mobile));
            return;
        }
        loadingDialog = CustomProgressDialog.createCustomDialog(mContext, getString(R.string.loading));
        loadingDialog.show();
        switch (view.getId()){
            case R.id.btn_bind_wx:
                String verCode = etVcCode.getText().toString();
                if(TextUtils.isEmpty(verCode)){
                    ToastUtil.warning(mContext, getString(R.string.input_sms_code));
                    CustomProgressDialog.closeDialog(mContext,loadingDialog);
                    return;
                }
                // Posts the client id, region, number, the fixed platform value "1" and the SMS
                // code as form fields.
                OkHttpUtils.post().url(Config.URL_BIND_WX_CLIENT)
                        .addParams("wx_client_openid", wxClientId)
                        .addParams("district",areaCode)
                        .addParams("mobile",phone)
                        .addParams("platform","1")
                        .addParams("vercode",verCode)
                        .build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtil.net_error(mContext);
                        CustomProgressDialog.closeDialog(mContext,loadingDialog);
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        CustomProgressDialog.closeDialog(mContext,loadingDialog);
                        ResultModel resultModel = JSON.parseObject(response,ResultModel.class);
                        // Result code 0 marks the user logged in, saves the returned user, opens
                        // MainSupportActivity and finishes this screen so it is not left on the
                        // back stack.
                        if(resultModel.getResultCode() == 0){
                            CommonUtil.setIsLogin(mContext, true);
                            CommonUtil.setUserInfo(JSON.parseObject(resultModel.getResult(), UserModel.class),mContext);
                            Intent intent = new Intent(mContext,MainSupportActivity.class);
                            startActivity(intent);
                            finish();
                        }else if (resultModel.getResultCode() == 1){
                            CommonUtil.setIsLogin(mContext, true);
                            CommonUtil.setUserInfo(JSON.parseObject(resultModel.getResult(), UserModel.class),mContext);
                        }else{
                            ToastUtil.warning(mContext, resultModel.getResultMsg());
                        }
                    }
                });
                break;
            case R.id.tv_send_vc_code:
                // Requests an SMS code with the same fields as the bind call, minus vercode.
                OkHttpUtils.post().url(Config.URL_WX_SIGN_IN_SMS_VERCODE)
                        .addParams("wx_client_openid", wxClientId)
                        .addParams("district",areaCode)
                        .addParams("mobile",phone)
                        .addParams("platform","1")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                ToastUtil.net_error(mContext);
                                CustomProgressDialog.closeDialog(mContext,loadingDialog);
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                CustomProgressDialog.closeDialog(mContext,loadingDialog);
                                ResultModel resultModel = JSON.parseObject(response,ResultModel.class);
                                // Only a success code starts the countdown, so a refused request
                                // leaves the send view usable.
                                if(resultModel.getResultCode() == 0){
                                    ToastUtil.success(mContext, resultModel.getResultMsg());
                                    initTimer();
                                }else{
                                    ToastUtil.warning(mContext, resultModel.getResultMsg());
                                }
                            }
                        });
                break;
            default:
                break;
        }

    }

    /**
     * Restarts the count at 60 and cancels any running timer, so two countdowns never tick
     * together. The task is built with this activity as its ITimerListener and scheduled with no
     * delay and a 1000 ms period.
     */
    private void initTimer(){
        CODE_COUNT_DOWN = 60;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // After onDestroy the unbinder is null, so a reply that lands late does not start a timer
        // for a destroyed screen.
        if (mUnbinder == null) {
            return;
        }
        mTimer = new Timer();
        BaseTimerTask mTimeTask = new BaseTimerTask(this);
        mTimer.schedule(mTimeTask, 0, 1000);
    }

    /**
     * Posts the countdown step to the UI thread with runOnUiThread, since the views may only be
     * touched there.
     */
    @Override
    public void onTick() {
        if (mTimer != null){
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the UI thread because the timer may have been cancelled and
                    // cleared between posting and running.
                    if (mTimer == null) {
                        return;
                    }
                    // Trace: the first tick shows "60 s" and leaves 59. The tick that shows "0 s"
                    // drops the count to -1. So 61 ticks, about 60 seconds apart in total, end the
                    // countdown and re-enable the view with the send-again text.
                    tvSendVcCode.setText(MessageFormat.format("{0} s", CODE_COUNT_DOWN));
                    tvSendVcCode.setClickable(false);
                    CODE_COUNT_DOWN --;
                    if(CODE_COUNT_DOWN < 0){
                        mTimer.cancel();
                        mTimer = null;
                        tvSendVcCode.setText(getString(R.string.send_vc_code_again));
                        tvSendVcCode.setClickable(true);
                    }
                }
            });
        }

    }

    /**
     * Opens the region picker; the binding calls this no-argument overload only for the region
     * view.
     */
    @OnClick(R.id.tv_choose_area)
    public void onViewClicked() {
        //选择区域
        chooseArea();
    }

    /**
     * Offers two regions as an action sheet. Each item writes its own label into tvChooseArea, and
     * that label later becomes the district value and the input to the number check.
     */
    private void chooseArea() {
        new ActionSheetDialog(mContext).builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem(getString(R.string.tv_choose_cl), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvChooseArea.setText(R.string.tv_choose_cl);
                            }
                        })
                .addSheetItem(getString(R.string.tv_choose_tw), ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                tvChooseArea.setText(R.string.tv_choose_tw);
                            }
                        })
                .show();
    }

    /**
     * Cancels the countdown and unbinds the views; clearing mUnbinder also makes any later
     * initTimer call return early.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
