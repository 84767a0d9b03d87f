/*
 * Preloads a list of news articles and caches it as JSON text in preferences, under the name of
 * INDEX_NEWS_DATA. Each start sends one signed GET with a fixed category and page size. Success
 * stores the serialized list and failure stores an empty string; both paths stop the service.
 */
package com.privoza.tlt.Service.preLoadData;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppDataFlag;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.news.model.NewsItemEntity;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewsDataService extends Service {

    private static final String TAG = "NewsDataService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        getNewsData();

        return super.onStartCommand(intent, flags, startId);
    }

    private void getNewsData() {
        String url = Config.URL_TOUTIAO_ARTICLE_LIST;
        // These parameters go through SignUtils.getSignMapParams, and the map it returns is what
        // is actually sent.
        Map<String, String> params = new HashMap<>();
        params.put("categoryId", "18");
        params.put("pageSize", "150");


        OkHttpUtils.get()
                .url(url)
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<NewsItemEntity>>() {

            @Override
            public void onError(Call call, Exception e, int id) {
                // Unlike the home and user-center loaders, an error here clears the cache to an
                // empty string instead of leaving the old value in place.
                PreferenceUtil.addCustomAppProfile(
                        AppDataFlag.INDEX_NEWS_DATA.name(),
                        "");
                stopSelf();
            }

            @Override
            public void success(List<NewsItemEntity> entities) {
                // Serialization and storage are wrapped so that a failure is only logged and
                // stopSelf below still runs. An empty list is stored as "[]" rather than as an
                // empty string.
                try {
                    String jsonString = JSON.toJSONString(entities);
                    Log.d(TAG, "success: " + jsonString);
                    PreferenceUtil.addCustomAppProfile(
                            AppDataFlag.INDEX_NEWS_DATA.name(),
                            jsonString
                    );
                } catch (Exception e) {
                    MyLogger.e(TAG, e.getMessage());
                }
                stopSelf();
            }
        });
    }
}
