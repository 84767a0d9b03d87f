/*
 * Binds article comment rows. Each row shows the avatar, the name with an author suffix, the text,
 * a relative time and a like counter, and can also show a quoted parent comment with its own reply
 * and like controls. Taps on the avatar, the name or the parent text open the commenter's overview
 * screen. A reply tap sends a map of commentId, position and commentAuthor to the callback
 * registered under CLICK_COMMENT_IN_LIST. Delete confirms in a dialog, sends a signed request,
 * removes the row on success and passes the response to the CLICK_DELETE_COMMENT callback.
 */
package com.privoza.tlt.adapters.post;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.PostCommentItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.TextViewUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.circle.ArticleLikeHandler;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @describe : 文章评论
 */
public class PostCommentAdapter extends BaseQuickAdapter<PostCommentItem, BaseViewHolder> {
    /**
     * Value of getAuthor() that adds the localized author suffix to a name; it is checked for both
     * the comment and its parent.
     */
    private static final int IS_AUTHOR = 1;
    /**
     * Value of getSelf() that hides the reply button, shows delete, and is sent as the SELF extra
     * to the overview screen.
     */
    private static final int SELF = 1;

    /**
     * Every row uses the item_post_comment layout, and the given list becomes the adapter's data.
     */
    public PostCommentAdapter(List<PostCommentItem> data) {
        super(R.layout.item_post_comment, data);
    }

    /**
     * Runs on every bind, including recycled rows, so every visibility, text, tag and listener
     * that depends on the item is set on each pass, not only in one branch.
     */
    @Override
    protected void convert(BaseViewHolder helper, PostCommentItem item) {
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getUserAvatar(), helper.getView(R.id.iv_avatar));
        setNavUserOverviewClick(helper.getView(R.id.iv_avatar), item);
        String userName = item.getUserName();
        // For example, a user name X written by the article author shows as X followed by the
        // author string.
        if (item.getAuthor() == IS_AUTHOR) {
            userName += mContext.getString(R.string.author);
        }
        helper.setText(R.id.tv_user_name, userName);
        setNavUserOverviewClick(helper.getView(R.id.tv_user_name), item);
        helper.setText(R.id.tv_content, item.getContent());
        helper.setText(R.id.tv_comment_time, DateUtils.friendlyTime(item.getCreateTime()));

        RTextView likeCount = helper.getView(R.id.tv_like_count);
        // The item is attached to the like view as a tag under the tv_like_count key; the parent's
        // like view reuses that key for the parent item.
        likeCount.setTag(R.id.tv_like_count, item);
        // Shows the stored like flag and count, and the click toggles through ArticleLikeHandler
        // on the same view.
        ArticleLikeHandler.setLikeState(mContext, item.getLike(), item.getLikeCount(), likeCount);
        likeCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArticleLikeHandler.checkCommentLike(item, mContext, likeCount);
            }
        });

        TextView replyComment = helper.getView(R.id.tv_reply_comment);
        // A comment whose getSelf() equals SELF cannot be replied to from here; its reply button
        // is hidden and its delete button shown instead.
        replyComment.setVisibility(item.getSelf() == SELF ? View.GONE : View.VISIBLE);
        replyComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback is looked up at tap time, so a screen that registers it after
                // binding still gets taps; with none registered, an error toast is shown.
                IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.CLICK_COMMENT_IN_LIST);
                if (callback != null) {
                    Log.d(TAG, "Reply onClick position: " + (helper.getLayoutPosition() - 1));
                    Map<String, String> stringMap = new HashMap<>();
                    // All map values are strings, so the numeric id is turned into text by joining
                    // it to an empty string.
                    stringMap.put("commentId", "" + item.getId());
                    // The layout position minus one is sent. For example, layout row 3 is reported
                    // as 2.
                    stringMap.put("position", "" + (helper.getLayoutPosition() - 1));
                    stringMap.put("commentAuthor", item.getUserName());
                    callback.execute(stringMap);
                } else {
                    ToastUtil.error(mContext, "请先添加点击评论的回调函数");
                }
            }
        });
        TextView deleteBtn = helper.getView(R.id.tv_self_delete_comment);
        deleteBtn.setVisibility(item.getSelf() == SELF ? View.VISIBLE : View.GONE);
        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "Delete onClick position: " + (helper.getLayoutPosition() - 1));
                // This position is the layout position minus the header count, not minus one as in
                // the reply map; the success handler looks the row up again anyway.
                authorDeleteComment(item, helper.getLayoutPosition() - getHeaderLayoutCount());
            }
        });
        //父评论
        PostCommentItem parent = item.getParent();
        Log.d(TAG, "convert:parent" + item.getParent());
        LinearLayout parentContainer = helper.getView(R.id.liner_parent_comment);
        // Visibility is reset on every bind so that a recycled row cannot keep a parent block from
        // a previous item.
        parentContainer.setVisibility(parent != null ? View.VISIBLE : View.GONE);
        if (parent != null) {
            String parentUserName = parent.getUserName();
            if (parent.getAuthor() == IS_AUTHOR) {
                parentUserName += mContext.getString(R.string.author);
            }
            // A parent with delete flag 1 shows the deleted placeholder, and its click listener is
            // cleared so the text no longer opens a profile.
            if (parent.getDeleteFlag() == 1) {
                helper.setText(R.id.tv_parent_reply_content, R.string.comment_already_delete);
                helper.getView(R.id.tv_parent_reply_content).setOnClickListener(null);
            } else {
                TextViewUtils.setContentWithAuthor(helper.getView(R.id.tv_parent_reply_content), parentUserName, parent.getContent());
                setNavUserOverviewClick(helper.getView(R.id.tv_parent_reply_content), parent);
            }
            helper.setText(R.id.tv_parent_reply_comment_time, DateUtils.friendlyTime(parent.getCreateTime()));
            TextView parentReplyComment = helper.getView(R.id.tv_parent_reply_comment);
            // Same rule as the top-level reply button, but applied to the parent's own getSelf()
            // value.
            helper.setVisible(R.id.tv_parent_reply_comment, parent.getSelf() == SELF ? false : true);
            parentReplyComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.CLICK_COMMENT_IN_LIST);
                    if (callback != null) {
                        Log.d(TAG, "Reply onClick position: " + (helper.getLayoutPosition() - 1));
                        Map<String, String> stringMap = new HashMap<>();
                        // Replying to the quoted parent sends the parent's id and name but the
                        // position of this row.
                        stringMap.put("commentId", "" + parent.getId());
                        stringMap.put("position", "" + (helper.getLayoutPosition() - 1));
                        stringMap.put("commentAuthor", parent.getUserName());
                        callback.execute(stringMap);
                    } else {
                        ToastUtil.error(mContext, "请先添加点击评论的回调函数");
                    }
                }
            });

            RTextView parentLikeCount = helper.getView(R.id.tv_parent_reply_like_count);
            parentLikeCount.setTag(R.id.tv_like_count, parent);
            ArticleLikeHandler.setLikeState(mContext, parent.getLike(), parent.getLikeCount(), parentLikeCount);
            parentLikeCount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArticleLikeHandler.checkCommentLike(parent, mContext, parentLikeCount);
                }
            });
        }
    }

    /**
     * Sets a click on the given view that opens the overview for that item; it is used for the
     * avatar, the name and the parent text.
     */
    private void setNavUserOverviewClick(View view, final PostCommentItem item) {
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                navUserOverview(item);
            }
        });
    }

    /**
     * 跳转用户首页
     *
     * @param commentItem
     */
    private void navUserOverview(PostCommentItem commentItem) {
        // The own-comment flag and the user id go as extras keyed by the UserTag enum names.
        Intent intent = new Intent(mContext, UserOverviewActivity.class);
        intent.putExtra(UserTag.SELF.name(), commentItem.getSelf() == SELF);
        intent.putExtra(UserTag.USER_ID.name(), commentItem.getUserid());
        mContext.startActivity(intent);
    }

    /**
     * Asks for confirmation, then posts the signed commentId with the access-token header. On
     * success, removes the item from the list.
     */
    private void authorDeleteComment(final PostCommentItem item, final int position) {
        // The dialog's delete button runs the whole request; closeDialog comes first, so the
        // dialog is gone even when the login check stops the flow.
        DialogUtil.showDialogWithBtn(mContext, "", mContext.getString(R.string.confirm_delete_article_comment),
                mContext.getString(R.string.delete), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        DialogUtil.closeDialog();
                        // If checkLogin returns false, no request is sent and the row stays.
                        if (!CommonUtil.checkLogin(mContext)) {
                            return;
                        }
                        // Fetched once when delete is confirmed, so the callback registered at
                        // that moment is the one notified on success.
                        final IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.CLICK_DELETE_COMMENT);
                        Map<String, String> stringMap = new HashMap<>();
                        stringMap.put("commentId", "" + item.getId());
                        PostFormBuilder builder = OkHttpUtils.post().url(Config.URL_ARTICLE_DELETE_COMMENT);
                        builder = builder.headers(TokenHandle.getAccessTokenHeader());
                        builder.params(SignUtils.getSignMapParams(stringMap)).build().execute(new CustomerCallback(mContext, new RequestListener() {
                            @Override
                            public void onReRequestData() {
                                // A retry calls this method again, which shows the confirmation
                                // dialog once more before sending.
                                authorDeleteComment(item, position);
                            }
                        }) {
                            @Override
                            public void success(Object data) {
                                // The item's current index is looked up, since earlier removals
                                // may have shifted it since delete was tapped.
                                int index = getData().indexOf(item);
                                // indexOf returns -1 when the item is already gone; nothing is
                                // removed then, but the callback still receives the data.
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
