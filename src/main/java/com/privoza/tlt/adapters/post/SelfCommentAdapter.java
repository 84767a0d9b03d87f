/*
 * Binds a list of comments. Each row shows the comment and, under it, the article it was left on,
 * using a layout chosen by item type: 0 for text only, 1 for one picture, 3 for several pictures.
 * Like taps go through ArticleLikeHandler. Delete is visible when getSelf() is 1. It confirms in a
 * dialog, posts a signed request with the access-token header, removes the row on success and
 * notifies the CLICK_DELETE_COMMENT callback. When the article is missing, placeholder text
 * replaces it and the old pictures are cleared.
 */
package com.privoza.tlt.adapters.post;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.ArticleItem;
import com.privoza.tlt.model.post.CircleSelfCommentItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.TextViewUtils;
import com.privoza.tlt.utils.circle.ArticleLikeHandler;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelfCommentAdapter extends BaseMultiItemQuickAdapter<CircleSelfCommentItem, BaseViewHolder> {

    /**
     * BaseMultiItemQuickAdapter picks each row's layout from the item's getItemType(), using these
     * registered type-to-layout pairs.
     */
    public SelfCommentAdapter(List<CircleSelfCommentItem> data) {
        super(data);
        addItemType(0, R.layout.item_my_comment_list_text);
        addItemType(1, R.layout.item_my_comment_list_one_picture);
        addItemType(3, R.layout.item_my_comment_list_other);
    }

    @Override
    protected void convert(BaseViewHolder helper, CircleSelfCommentItem item) {
        // The whole item is serialized with fastjson for the debug log on every bind.
        Log.d(TAG, "convert: data:" + JSON.toJSONString(item));
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getUserAvatar(), helper.getView(R.id.iv_user_avatar));
        helper.setText(R.id.tv_user_name, item.getUserName());
        helper.setText(R.id.tv_comment_content, item.getContent());
        helper.setText(R.id.tv_comment_post_time, DateUtils.friendlyTime(item.getCreateTime()));
        TextView deleteBtn = helper.getView(R.id.tv_delete_comment);
        // A getSelf() value of 1 shows the delete button, and any other value hides it; this is
        // reset on every bind.
        deleteBtn.setVisibility(item.getSelf() == 1 ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row to remove is looked up when the delete succeeds, not taken from this
                // layout position.
                authorDeleteComment(item, helper.getLayoutPosition());
            }
        });
        RTextView like = helper.getView(R.id.tv_like_count);
        // The item is attached to the like view as a tag under the tv_like_count key before its
        // like state is shown.
        like.setTag(R.id.tv_like_count, item);
        ArticleLikeHandler.setLikeState(mContext, item.getLike(), item.getLikeCount(), like);
        like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleLikeHandler.checkCommentLike(item, mContext, like);
            }
        });
        ArticleItem article = item.getArticle();
        // When the article is missing, a placeholder text is set and the article time and
        // pictures are cleared.
        if (article != null) {
            helper.setText(R.id.tv_article_post_time, DateUtils.friendlyTime(article.getCreateTime()));
            TextViewUtils.setContentWithAuthor(helper.getView(R.id.tv_article_content), article.getAuthorName(), article.getContent());
            // Type 1 rows load only the first thumbnail into their single picture view.
            if (item.getItemType() == 1) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, article.getThumbnails().get(0), helper.getView(R.id.item_article_one_picture));
            }
            if (item.getItemType() == 3) {
                // Type 3 rows fill the first two views when those thumbnail strings are not empty,
                // and the third view only when the list holds more than two entries.
                if (!TextUtils.isEmpty(article.getThumbnails().get(0))) {
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, article.getThumbnails().get(0), helper.getView(R.id.iv_item_post_one));
                }
                if (!TextUtils.isEmpty(article.getThumbnails().get(1))) {
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, article.getThumbnails().get(1), helper.getView(R.id.iv_item_post_two));
                }
                if (article.getThumbnails().size() > 2) {
                    if (!TextUtils.isEmpty(article.getThumbnails().get(2))) {
                        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, article.getThumbnails().get(2), helper.getView(R.id.iv_item_post_three));
                    }
                }
            }
        } else {
            helper.setText(R.id.tv_article_post_time, "");
            helper.setText(R.id.tv_article_content, mContext.getString(R.string.article_not_exit_or_delete));
            if (item.getItemType() == 1) {
                // Clearing the drawables keeps a recycled row from showing an earlier article's
                // pictures.
                helper.setImageDrawable(R.id.item_article_one_picture, null);
            }
            if (item.getItemType() == 3) {
                helper.setImageDrawable(R.id.iv_item_post_one, null);
                helper.setImageDrawable(R.id.iv_item_post_two, null);
                helper.setImageDrawable(R.id.iv_item_post_three, null);
            }
        }
    }


    /**
     * Follows the same order as the article comment adapter's delete: confirm, check login, send
     * the signed post, then on success remove the row found by lookup and notify the callback.
     */
    private void authorDeleteComment(final CircleSelfCommentItem commentItem, final int position) {
        DialogUtil.showDialogWithBtn(mContext, "", mContext.getString(R.string.confirm_delete_article_comment),
                mContext.getString(R.string.delete), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DialogUtil.closeDialog();
                        // If checkLogin returns false, the dialog is already closed and no request
                        // is sent.
                        if (!CommonUtil.checkLogin(mContext)) {
                            return;
                        }
                        // Fetched once when delete is confirmed; it may be null, and then only the
                        // row is removed.
                        final IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.CLICK_DELETE_COMMENT);
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put("commentId", "" + commentItem.getId());
                        PostFormBuilder builder = OkHttpUtils.post().url(Config.URL_ARTICLE_DELETE_COMMENT);
                        builder = builder.headers(TokenHandle.getAccessTokenHeader());
                        builder.params(SignUtils.getSignMapParams(stringMap)).build().execute(new CustomerCallback(mContext, new RequestListener() {
                            @Override
                            public void onReRequestData() {
                                // A retry calls this method again, so the confirmation dialog
                                // appears again before the request is resent.
                                authorDeleteComment(commentItem, position);
                            }
                        }) {
                            @Override
                            public void success(Object data) {
                                // Removes the comment at its current index, then passes the
                                // server data to the callback if one is registered.
                                int index = getData().indexOf(commentItem);
                                if (index >= 0) {
                                    remove(index);
                                }
                                if (callback != null) {
                                    callback.execute(data);
                                }
                            }
                        });
                    }
                });
    }
}
