/*
 * Toggles likes on articles and on two kinds of comments, and draws a like button with its count.
 * Each check method reads the item's like flag, fetches a global callback registered under a
 * circle tag, and sends either the like or the cancel request. On success, the item's flag and
 * count change locally by one. Then the registered callback receives the item, or, when none is
 * registered, the button is redrawn through setLikeState. The comment paths redraw only if the
 * view's tv_like_count tag still holds the same item.
 */
package com.privoza.tlt.utils.circle;

import android.content.Context;

import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.model.post.CircleSelfCommentItem;
import com.privoza.tlt.model.post.PostCommentItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.CountUtils;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

public class ArticleLikeHandler {
    /**
     * 已点赞
     */
    public static final int LIKED = 1;
    /**
     * 未点赞
     */
    public static final int UN_LIKE = 0;

    public static final void checkArticleLike(ForumItemModel item, Context mContext, RTextView textView) {
        // The callback is looked up once per tap and passed down. A callback registered or removed
        // while the request is in flight does not change where this result goes.
        IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.TLT_CIRCLE_ARTICLE_LIKE);
        // Only LIKED (1) leads to a cancel; 0 and any other value send a like.
        if (item.getLike() == LIKED) {
            cancelArticleLike(item, mContext, callback, textView);
        } else {
            setArticleLiked(item, mContext, callback, textView);
        }
    }

    private static void setArticleLiked(ForumItemModel item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Keyed by "articleId". The comment requests below use "commentId" and their own URLs.
        params.put("articleId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
            @Override
            public void onReRequestData() {
                // A retry repeats the call with the callback that was looked up on the tap, not a
                // fresh lookup.
                setArticleLiked(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(LIKED);
                // The count is adjusted locally, not read from the reply. An article at 9 likes
                // holds 10 after success.
                item.setLikeCount(item.getLikeCount() + 1);
                // A registered callback takes over redrawing entirely. textView is touched only
                // when nothing is registered under the article tag, and even then without the tag
                // check the comment paths use.
                if (callback != null) {
                    callback.execute(item);
                } else {
                    setLikeState(mContext, LIKED, item.getLikeCount(), textView);
                }
            }
        });
    }

    private static void cancelArticleLike(ForumItemModel item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_CANCEL_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
            @Override
            public void onReRequestData() {
                // A retry repeats the cancel with the same item, callback and view.
                cancelArticleLike(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(UN_LIKE);
                // Cancel decrements by one, so 10 becomes 9. The flag is reset to UN_LIKE before
                // the callback or the redraw reads the item.
                item.setLikeCount(item.getLikeCount() - 1);
                if (callback != null) {
                    callback.execute(item);
                } else {
                    setLikeState(mContext, UN_LIKE, item.getLikeCount(), textView);
                }
            }
        });
    }

    /**
     * Overload for PostCommentItem. It uses the comment-like callback tag and the comment-like
     * URLs, keyed by "commentId". The reply updates the view only while its tv_like_count tag
     * still holds this comment.
     */
    public static final void checkCommentLike(PostCommentItem item, Context mContext, RTextView textView) {
        // Both comment overloads look up the same tag, so a registered handler may receive either
        // a PostCommentItem or a CircleSelfCommentItem in execute.
        IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.TLT_CIRCLE_ARTICLE_COMMENT_LIKE);
        if (item.getLike() == LIKED) {
            cancelCommentLike(item, mContext, callback, textView);
        } else {
            setCommentLiked(item, mContext, callback, textView);
        }
    }

    private static void setCommentLiked(PostCommentItem item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_COMMENT_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                setCommentLiked(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(LIKED);
                // The flag and count are updated in the model even if the view is no longer
                // showing this comment. A later rebind of this item then sees the new values.
                item.setLikeCount(item.getLikeCount() + 1);
                if (callback != null) {
                    callback.execute(item);
                } else if (textView.getTag(R.id.tv_like_count) == item) {
                    setLikeState(mContext, LIKED, item.getLikeCount(), textView);
                }
            }
        });
    }

    private static void cancelCommentLike(PostCommentItem item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_COMMENT_CANCEL_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                cancelCommentLike(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(UN_LIKE);
                // The count drops by one, so 5 becomes 4. The tag check below guards the redraw
                // the same way as in setCommentLiked.
                item.setLikeCount(item.getLikeCount() - 1);
                if (callback != null) {
                    callback.execute(item);
                } else if (textView.getTag(R.id.tv_like_count) == item) {
                    setLikeState(mContext, UN_LIKE, item.getLikeCount(), textView);
                }
            }
        });
    }

    /**
     * Same flow as the PostCommentItem overload, with the same comment URLs and "commentId" key;
     * only the item type differs.
     */
    public static final void checkCommentLike(CircleSelfCommentItem item, Context mContext, RTextView textView) {
        IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.TLT_CIRCLE_ARTICLE_COMMENT_LIKE);
        if (item.getLike() == LIKED) {
            cancelCommentLike(item, mContext, callback, textView);
        } else {
            setCommentLiked(item, mContext, callback, textView);
        }
    }

    private static void setCommentLiked(CircleSelfCommentItem item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_COMMENT_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                setCommentLiked(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(LIKED);
                item.setLikeCount(item.getLikeCount() + 1);
                if (callback != null) {
                    // With a callback registered, the tag check below is skipped and the callback
                    // alone handles the updated item.
                    callback.execute(item);
                } else if (textView.getTag(R.id.tv_like_count) == item) {
                    setLikeState(mContext, LIKED, item.getLikeCount(), textView);
                }
            }
        });
    }

    private static void cancelCommentLike(CircleSelfCommentItem item, Context mContext, IGlobalCallback callback, RTextView textView) {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("commentId", "" + item.getId());
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_COMMENT_CANCEL_LIKE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
            @Override
            public void onReRequestData() {
                cancelCommentLike(item, mContext, callback, textView);
            }
        }) {
            @Override
            public void success(Object content) {
                item.setLike(UN_LIKE);
                // The count drops by one, so 5 becomes 4, before the callback or the guarded
                // redraw reads it.
                item.setLikeCount(item.getLikeCount() - 1);
                if (callback != null) {
                    callback.execute(item);
                } else if (textView.getTag(R.id.tv_like_count) == item) {
                    setLikeState(mContext, UN_LIKE, item.getLikeCount(), textView);
                }
            }
        });
    }

    /**
     * 设置点赞状态
     */
    public static void setLikeState(Context mContext, int like, int likeCount, RTextView textView) {
        RTextViewHelper helper = textView.getHelper();
        // The label is set for every like value, using whatever CountUtils.convertCountBaseK
        // returns for likeCount.
        textView.setText(CountUtils.convertCountBaseK(likeCount));
        // Both the normal and the pressed-state icon change with the like state.
        if (like == LIKED) {
            helper.setIconNormal(mContext.getResources().getDrawable(R.drawable.icon_praise_pressed));
            helper.setIconPressed(mContext.getResources().getDrawable(R.drawable.icon_praise_pressed));
        } else {
            helper.setIconNormal(mContext.getResources().getDrawable(R.drawable.icon_praise_normal));
            helper.setIconPressed(mContext.getResources().getDrawable(R.drawable.icon_praise_normal));
        }
    }
}
