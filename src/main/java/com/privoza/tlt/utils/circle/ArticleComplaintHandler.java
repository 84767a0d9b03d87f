/*
 * Submits a report against an article as a signed post, which can include a description, reasons
 * and attached files. On success it shows a toast and closes the calling Activity. Optional
 * parameters are added only when non-empty, so a report can carry just the content id and the
 * type.
 */
package com.privoza.tlt.utils.circle;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.MapUtils;
import com.privoza.tlt.R;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ArticleComplaintHandler {
    public static final void complaintArticle(final Activity activity, final int contentId, final String descr,
                                        final List<String> reasons, final Map<String, File> fileMap) {
        if (!CommonUtil.checkLogin(activity)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("contentId", "" + contentId);
        // The type is fixed to "article", so this call reports articles only.
        params.put("type", "article");
        if (!TextUtils.isEmpty(descr)) {
            params.put("descr", descr);
        }
        if (!CollectionUtils.isEmpty(reasons)) {
            // Each reason is followed by a comma, so ["spam", "abuse"] becomes "spam,abuse,"
            // including the final comma.
            StringBuffer sb = new StringBuffer("");
            for (String reason : reasons) {
                sb.append(reason);
                sb.append(",");
            }
            params.put("reason", sb.toString());
        }
        PostFormBuilder builder = OkHttpUtils.post()
                .url(Config.URL_ARTICLE_TIP_OFF)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params));
        // Every file in fileMap is attached under the same form field name "file". With a null or
        // empty map, the post carries only the form params.
        if (!MapUtils.isEmpty(fileMap)) {
            builder.files("file", fileMap);
        }

        builder.build().execute(new CustomerCallback(activity, new RequestListener() {
            @Override
            public void onReRequestData() {
                // A retry resends with the same arguments, so any files are uploaded again.
                complaintArticle(activity, contentId, descr, reasons, fileMap);
            }
        }) {
            @Override
            public void success(Object content) {
                ToastUtil.success(activity, activity.getString(R.string.complaint_success));
                // finish runs 200 ms after the toast call, through a Handler created inside the
                // success callback.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        activity.finish();
                    }
                }, 200L);
            }
        });
    }
}
