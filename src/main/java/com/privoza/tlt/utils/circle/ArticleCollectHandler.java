/*
 * Toggles whether the current user has collected an article and shows the result on an RTextView.
 * checkArticleCollect picks the collect or cancel request from the item's collect flag, and each
 * request posts the article id. On success, the flag is set locally to a fixed new value, the view
 * is restyled through setCollectState, and a success toast is shown. The response body is ignored.
 */
package com.privoza.tlt.utils.circle;

import android.content.Context;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ArticleCollectHandler {
    /**
     * 已收藏
     */
    public static final int ALREADY_COLLECT = 1;
    /**
     * 未收藏
     */
    public static final int UN_COLLECT = 0;

    /**
     * Only 1 and 0 lead to a request; any other collect value does nothing. The second check
     * cannot fire after the first, because the request is asynchronous and the flag changes only
     * in its success callback. So one tap sends at most one request.
     */
    public static void checkArticleCollect(ForumItemModel item, Context mContext, RTextView textView) {
        if (item.getCollect() == ALREADY_COLLECT) {
            cancelCollectArticle(item, mContext, textView);
        }
        if (item.getCollect() == UN_COLLECT) {
            collectArticle(item, mContext, textView);
        }
    }

    private static void collectArticle(ForumItemModel item, Context mContext, RTextView textView) {
        // When checkLogin returns false, nothing is sent and nothing changes.
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_COLLECT)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                // A retry repeats the whole call, login check included.
                collectArticle(item, mContext, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                // The new state is not read from the reply; success alone sets the flag to
                // ALREADY_COLLECT. The model is updated before the view, so the next tap goes to
                // cancel.
                item.setCollect(ALREADY_COLLECT);
                setCollectState(mContext, ALREADY_COLLECT, textView);
                ToastUtil.success(mContext, mContext.getString(R.string.collect_success));
            }
        });
    }

    private static void cancelCollectArticle(ForumItemModel item, Context mContext, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_CANCEL_COLLECT)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                cancelCollectArticle(item, mContext, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                // Success resets the flag to UN_COLLECT, so the next tap sends a collect request
                // again.
                item.setCollect(UN_COLLECT);
                setCollectState(mContext, UN_COLLECT, textView);
                ToastUtil.success(mContext, mContext.getString(R.string.cancel_collect_success));
            }
        });
    }

    /**
     * 设置收藏状态
     */
    public static void setCollectState(Context mContext, int collect, RTextView textView) {
        RTextViewHelper helper = textView.getHelper();
        // Only UN_COLLECT shows the plain icon and the collect label; any other value is drawn as
        // collected.
        if (collect == UN_COLLECT) {
            helper.setIconNormal(mContext.getResources().getDrawable(R.drawable.more_collect));
            textView.setText(R.string.collect);
        } else {
            helper.setIconNormal(mContext.getResources().getDrawable(R.drawable.more_collect_pressed));
            textView.setText(R.string.collected);
        }
    }
}
