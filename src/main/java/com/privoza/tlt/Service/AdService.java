/*
 * Fetches the advertisement list once per start command and records the ads it has not seen. The
 * response body is parsed into a ResponseModel, and its data field is parsed again as a list of
 * AdProfile. Each profile for which adExited returns false for its id and version is saved through
 * AdHandler and raises the show-new-ad flag. When reDownloadAd also agrees, the profile is handed
 * to AdDownLoadService by its url and id. The service stops itself once the response or error is
 * handled, so each start issues one request.
 */
package com.privoza.tlt.Service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.database.ad.AdHandler;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.model.ResponseModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.List;

import okhttp3.Call;

/**
 * desc   : 处理请求app广告的后台服务
 */

public class AdService extends Service {

    private static final String TAG = "AdService";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        OkHttpUtils.get().url(Config.URL_ADVERTISEMENT_LIST).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                stopSelf();
            }

            @Override
            public void onResponse(String response, int id) {
                // A null data field skips the whole list; otherwise the text from data's toString
                // is parsed a second time as an array of AdProfile.
                ResponseModel model = JSON.parseObject(response, ResponseModel.class);
                if (model.getData() != null) {
                    List<AdProfile> list = JSON.parseArray(model.getData().toString(), AdProfile.class);
                    if (list != null && list.size() > 0) {
                        for (AdProfile profile : list) {
                            if (!AdHandler.adExited(profile.getId(), profile.getVersion())) {
                                // The flag is only raised for ads that adExited rejects; with
                                // several new ads it is simply set to true again for each one.
                                CommonUtil.setNeedShowNewAd(MyApplication.getContext(), true);
                                AdHandler.insertOrReplace(profile);
                                if (AdHandler.reDownloadAd(profile.getId(), profile.getUrl())) {
                                    download(profile.getUrl(), profile.getId());
                                }
                            }
                        }
                    }
                }
                stopSelf();
            }
        });
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Passes the url and id under the extras downloadUrl and adId, one start per ad, so several
     * new ads queue several starts of the same service.
     */
    private void download(String downloadUrl, long adId) {
        Intent intent = new Intent(MyApplication.getContext(), AdDownLoadService.class);
        intent.putExtra("downloadUrl", downloadUrl);
        intent.putExtra("adId", adId);
        startService(intent);
    }
}
