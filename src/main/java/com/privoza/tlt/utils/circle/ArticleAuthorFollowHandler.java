/*
 * Toggles whether the current user follows an article's author, and draws the resulting follow
 * state on an RTextView button. checkFollow reads the item's follow code and sends either the
 * follow request or the cancel request. Each request posts the author id with the access-token
 * header and signed params, then takes the new code from the server's reply instead of assuming
 * it. The reply is written into the shared ForumItemModel first, so a FollowListener (when given)
 * or setFollowState reads the updated value. setFollowState and setFollowStateInVideo only restyle
 * a view and send no request.
 */
package com.privoza.tlt.utils.circle;

import android.content.Context;
import android.util.Log;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.listener.circle.FollowListener;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ArticleAuthorFollowHandler {
    private static final String TAG = "ArticleAuthorFollowHand";
    /**
     * 未关注
     */
    public static final int UN_FOLLOWED = 1;
    /**
     * 已关注
     */
    public static final int FOLLOWED = 2;
    /**
     * 互为关注
     */
    public static final int FOLLOW_EACH_OTHER = 3;

    /**
     * Entry point for a follow button tap. FOLLOWED (2) and FOLLOW_EACH_OTHER (3) both mean the
     * user already follows the author, so either one leads to cancelFollow. UN_FOLLOWED (1) and
     * any other code lead to setFollowed.
     */
    public static final void checkFollow(ForumItemModel item, Context mContext, RTextView textView,
                                         FollowListener listener) {
        if (item.getFollow() == FOLLOWED || item.getFollow() == FOLLOW_EACH_OTHER) {
            cancelFollow(item, mContext, listener, textView);
        } else {
            setFollowed(item, mContext, listener, textView);
        }
    }

    /**
     * 关注用户
     */
    private static void setFollowed(ForumItemModel item, Context mContext, FollowListener listener, RTextView textView) {
        // When checkLogin returns false, nothing is sent and neither the item nor the view
        // changes.
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // The author id is sent as a string, so author 42 becomes "42". The map goes through
        // SignUtils.getSignMapParams before posting.
        params.put("followedUserid", "" + item.getAuthorId());
        OkHttpUtils.post()
                .url(Config.URL_CIRCLE_FOLLOW_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<Map<String, String>>(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                // On a retry request from the callback, the whole call runs again with the same
                // item, listener and view, including the login check.
                setFollowed(item, mContext, listener, textView);
            }
        }) {
            @Override
            public void success(Map<String, String> content) {
                Log.d(TAG, "success: " + content);
                if (content != null) {
                    // The reply's "follow" entry decides the new state, so a follow can come back
                    // as 3 instead of 2. The button label then reflects whichever code was
                    // returned.
                    item.setFollow(Integer.valueOf(content.get("follow")));
                    // A listener, when present, takes over all view updates, and textView is
                    // restyled directly only when the listener is null. A null content skips both
                    // and leaves the item unchanged.
                    if (listener != null) {
                        listener.checkFollow(item);
                    } else {
                        setFollowState(mContext, item.getFollow(), textView);
                    }
                }
            }
        });
    }

    /**
     * 取消关注用户 - 之前已经关注，现在取消关注的
     */
    private static void cancelFollow(ForumItemModel item, Context mContext, FollowListener listener, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // This uses the same parameter key as setFollowed; only the URL differs, so the two
        // requests must change together if the key changes.
        params.put("followedUserid", "" + item.getAuthorId());
        OkHttpUtils.post()
                .url(Config.URL_CIRCLE_CANCEL_FOLLOW_USER)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<Map<String, String>>(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                cancelFollow(item, mContext, listener, textView);
            }
        }) {
            @Override
            public void success(Map<String, String> content) {
                if (content != null) {
                    // The stored code comes from the reply rather than a fixed UN_FOLLOWED.
                    // Whatever the server returns is what the next tap in checkFollow acts on.
                    item.setFollow(Integer.valueOf(content.get("follow")));
                    if (listener != null) {
                        listener.checkFollow(item);
                    } else {
                        setFollowState(mContext, item.getFollow(), textView);
                    }
                }
            }
        });
    }

    /**
     * 设置关注状态
     */
    public static void setFollowState(Context mContext, int follow, RTextView textView) {
        Log.d(TAG, "setFollowState: " + follow);
        RTextViewHelper helper = textView.getHelper();
        // Only UN_FOLLOWED gets the theme-colored text and border and the follow label. Every
        // other code, including unknown ones, gets the grey followed style.
        if (follow == UN_FOLLOWED) {
            // 未关注
            helper.setTextColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
            helper.setBorderColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
            textView.setText(R.string.concern);
        } else {
            helper.setTextColorNormal(mContext.getResources().getColor(R.color.default_second_level_text));
            helper.setBorderColorNormal(mContext.getResources().getColor(R.color.default_grey_border));
            // Within the followed style, 3 shows the mutual label and any other value shows the
            // already-followed label.
            if (follow == FOLLOW_EACH_OTHER) {
                textView.setText(mContext.getString(R.string.follow_each_other));
            } else {
                textView.setText(R.string.already_concerned);
            }
        }
    }

    /**
     * 设置全屏视频页面内的关注状态
     */
    public static void setFollowStateInVideo(Context mContext, int follow, RTextView textView) {
        // Both branches set the text, border and background colors, because the helper keeps
        // styling from the previous call on the same view. Unfollowed gets white text on a
        // theme-colored fill, and followed gets theme text on a white fill. The labels follow the
        // same rules as setFollowState.
        RTextViewHelper helper = textView.getHelper();
        if (follow == UN_FOLLOWED) {
            // 未关注
            helper.setTextColorNormal(mContext.getResources().getColor(R.color.white));
            helper.setBorderColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
            helper.setBackgroundColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
            textView.setText(R.string.concern);
        } else {
            helper.setTextColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
            helper.setBorderColorNormal(mContext.getResources().getColor(R.color.white));
            helper.setBackgroundColorNormal(mContext.getResources().getColor(R.color.white));
            if (follow == FOLLOW_EACH_OTHER) {
                textView.setText(mContext.getString(R.string.follow_each_other));
            } else {
                textView.setText(R.string.already_concerned);
            }
        }
    }
}
