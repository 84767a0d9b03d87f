/*
 * Preloads the home page module list in the background and caches it as JSON text in preferences,
 * under the name of INDEX_HOME_DATA. One GET request runs per start. On success the list is
 * serialized and stored, and after either outcome the service stops itself.
 */
package com.privoza.tlt.Service.preLoadData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 首页模块数据拉取服务
 */

public class HomeModelDataService extends Service {

    private static final String TAG = "HomeModelDataService";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        String url = Config.URL_NEW_HOME_LIST;

        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new CustomerCallback<List<MultiDataEntity>>() {
                    @Override
                    public void success(List<MultiDataEntity> entities) {
                        MyLogger.d(TAG, "success: ");
                        String jsonString = "";
                        // A null or empty list is stored as an empty string, which overwrites any
                        // earlier cached modules with nothing.
                        if(entities!=null&&entities.size()>0){
                            jsonString = JSON.toJSONString(entities);
                        }
                        PreferenceUtil.addCustomAppProfile(
                                AppDataFlag.INDEX_HOME_DATA.name(),
                                jsonString);
                        stopSelf();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The base callback's error handling runs first; nothing is written here,
                        // so a previously cached value stays in place.
                        super.onError(call, e, id);
                        stopSelf();
                    }
                });

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
