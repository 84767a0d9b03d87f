package com.privoza.tlt.Service.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.model.NotifyType;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.BadgeUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 获取用户未读数量
 */

public class UserUnReadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (CommonUtil.getIsLogin(MyApplication.getContext())) {
            OkHttpUtils.get()
                    .headers(TokenHandle.getAccessTokenHeader())
                    .url(Config.NEW_NOTIFY_TYPES)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (!TextUtils.isEmpty(response)) {
                                ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                                if (model.getCode() == 200) {
                                    Log.d("UserUnReadService", "onResponse: " + JSON.toJSONString(model.getData()));
                                    List<NotifyType> list = JSON.parseArray(model.getData().toString(), NotifyType.class);
                                    if (list != null) {
                                        int sum = 0;
                                        for (NotifyType type : list) {
                                            sum = sum + type.getBadge();
                                        }
                                        PreferenceUtil.addCustomAppProfile(AppFlag.UNREAD_NUM.name(), sum + "");
                                        BadgeUtils.updateBadge(MyApplication.getContext(), sum);
                                    }
                                    stopSelf();
                                }
                            }
                        }
                    });
        }

        return super.onStartCommand(intent, flags, startId);
    }
}
