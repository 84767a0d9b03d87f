/*
 * Binds a feed of posts into four layouts chosen by each item's type: text only (0), one picture
 * (1), four pictures (2) and a three-column image grid (3). Each row shows the author avatar,
 * name, friendly post time, follow button, expandable text, topic tags, and view, comment and like
 * counts. Taps on the expand link or a grid image go through onClickCallBack, which hands the item
 * and its row position to the callback registered for article details. Avatar taps go to the
 * optional UserAvatarListener.
 */
package com.privoza.tlt.adapters.post;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.listener.circle.FollowListener;
import com.privoza.tlt.listener.user.UserAvatarListener;
import com.privoza.tlt.model.post.ArticleItem;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.ui.view.text.ExpansionListener;
import com.privoza.tlt.ui.view.text.TextWithExpansion;
import com.privoza.tlt.utils.CountUtils;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.circle.ArticleAuthorFollowHandler;
import com.privoza.tlt.utils.circle.ArticleLikeHandler;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @desc： 各式帖子列表适配器<帖子一般有标签>
 */
public class ArticleItemAdapter extends BaseMultiItemQuickAdapter<ArticleItem, BaseViewHolder> {
    private final static String TAG = "ArticleItemAdapter";

    /**
     * Value of item.getSelf() marking a post as the current user's own; such posts hide the follow
     * button.
     */
    public final static int SELF = 1;

    private UserAvatarListener mUserAvatarListener = null;
    /**
     * When true, rows are shown inside a user's overview: the follow button is hidden and the
     * avatar listener is set to null on bind.
     */
    private boolean mShowInUserOverview = false;

    private FollowListener mFollowListener = null;

    public ArticleItemAdapter(List<ArticleItem> data) {
        // Passes no avatar or follow listener, so avatar taps do nothing.
        this(data, null, null);
    }

    public ArticleItemAdapter(List<ArticleItem> data, UserAvatarListener userAvatarListener, FollowListener followListener) {
        super(data);

        // These type numbers must match ArticleItem.getItemType(), which convert() also checks
        // when filling pictures.
        addItemType(0, R.layout.item_post_text);
        addItemType(1, R.layout.item_post_one_picture);
        addItemType(2, R.layout.item_post_four_picture);
        addItemType(3, R.layout.item_post_other);

        mUserAvatarListener = userAvatarListener;
        mFollowListener = followListener;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final ArticleItem item) {
        // 用户头像
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getAuthorAvatar(),
                (ImageView) helper.getView(R.id.iv_user_avatar));

        helper.getView(R.id.iv_user_avatar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserAvatarListener != null) {
                    // Position is read at tap time so it stays correct after the list changes.
                    mUserAvatarListener.clickUserAvatar(helper.getLayoutPosition());
                }
            }
        });

        // 用户
        helper.setText(R.id.tv_user_name, item.getAuthorName());
        // 时间
        helper.setText(R.id.tv_post_time, DateUtils.friendlyTime(item.getCreateTime()));

        // 关注
        final RTextView followTextView = helper.getView(R.id.tv_concern);
        // 规则：如果item.getSelf() == 1 即这个帖子是本人的,消失关注按钮

        // 判断是否显示在用户详情中
        if (mShowInUserOverview) {
            // 取消监听
            mUserAvatarListener = null;
            // 判断是否显示关注按钮在用户详情
            followTextView.setVisibility(mShowInUserOverview ? View.GONE : View.VISIBLE);
        } else {
            // Outside the user overview, only posts by other users show the follow button.
            followTextView.setVisibility(item.getSelf() == SELF ? View.GONE : View.VISIBLE);
        }

        // Sets the button's follow look from the item's flag, whether or not the button is
        // visible.
        ArticleAuthorFollowHandler.setFollowState(mContext, item.getFollow(), followTextView);

        followTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "followTextView onClick follow: " + item.getFollow());
            }
        });

        // 内容
        TextWithExpansion userText = ((TextWithExpansion) helper.getView(R.id.tv_item_post_text_content));
        // Null or empty content hides the text view. Otherwise the text is set, and notifyText()
        // follows setText so the view is told of the new text.
        if (TextUtils.isEmpty(item.getContent())) {
            userText.setVisibility(View.GONE);
        } else {
            userText.setVisibility(View.VISIBLE);
            userText.setText(item.getContent());
            userText.notifyText();
        }
        // Set on every bind, replacing any listener left from the row this recycled view showed
        // before.
        userText.setExpanseClickListener(new ExpansionListener() {
            @Override
            public void expanseClick() {
                onClickCallBack(item, helper.getLayoutPosition());
            }
        });

        // Type 1 reads the first thumbnail, so the list must hold at least one or get() throws.
        if (item.getItemType() == 1) {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getThumbnails().get(0),
                    (ImageView) helper.getView(R.id.item_article_one_picture));
        }

        // Type 2 reads thumbnails 0 to 3, so it needs at least four; any beyond four are not
        // shown.
        if (item.getItemType() == 2) {
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getThumbnails().get(0),
                    (ImageView) helper.getView(R.id.iv_item_post_one));

            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getThumbnails().get(1),
                    (ImageView) helper.getView(R.id.iv_item_post_two));

            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getThumbnails().get(2),
                    (ImageView) helper.getView(R.id.iv_item_post_three));

            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getThumbnails().get(3),
                    (ImageView) helper.getView(R.id.iv_item_post_four));
        }

        if (item.getItemType() == 3) {
            initOtherType(helper, item);
        }

        TagFlowLayout topicTagLayout = helper.getView(R.id.item_tfl_tips);
        // Allows at most five tags to be selected at once.
        topicTagLayout.setMaxSelectCount(5);
        List<TipItem> topics = item.getTopics();
        // A new TagAdapter is built on each bind. Each topic shows as #name#, so the name "x"
        // becomes "#x#", and a null topic gives a tag with no text.
        topicTagLayout.setAdapter(new TagAdapter<TipItem>(topics) {
            @Override
            public View getView(FlowLayout parent, int position, TipItem itemModel) {
                RTextView rTextView = (RTextView) LayoutInflater.from(mContext)
                        .inflate(R.layout.item_tip_in_article, parent, false);
                rTextView.getHelper().setTextColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
                if (itemModel != null) {
                    rTextView.setText("#" + itemModel.getName() + "#");
                }
                return rTextView;
            }
        });

        // 浏览数量
        String convert = CountUtils.convertCountBaseW(item.getDisplayBrowseCount());
        // The count is shortened by the W-based converter, then the browse suffix string is
        // appended.
        helper.setText(R.id.tv_look_count, convert + mContext.getString(R.string.browse_count_describe));

        // 评论数量
        String comment_c = CountUtils.convertCountBaseK(item.getCommentCount());
        // Comment count is shortened by the K-based converter, with no suffix.
        helper.setText(R.id.tv_show_comment_count, comment_c);

        // 喜欢数量
        RTextView praiseTextView = helper.getView(R.id.tv_show_praise_count);

        // Sets the like icon state and count text from the item's like flag and like count.
        ArticleLikeHandler.setLikeState(mContext, item.getLike(), item.getLikeCount(), praiseTextView);

        // 喜欢
        praiseTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 初始化默认图片显示
     */
    private void initOtherType(BaseViewHolder helper, final ArticleItem item) {
        RecyclerView recyclerView = helper.getView(R.id.item_post_other_image_list);
        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        PostItemImageAdapter itemImageAdapter = new PostItemImageAdapter(item.getThumbnails());
        recyclerView.setAdapter(itemImageAdapter);

        // A tap on any image opens the post detail, passing the post's row position rather than
        // the image index.
        itemImageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onClickCallBack(item, helper.getLayoutPosition());
            }
        });
    }

    private void onClickCallBack(ArticleItem item, int position) {
        // Looks the detail callback up on each tap, so it must be registered with CallbackManager
        // before the user taps.
        IGlobalCallback callback = CallbackManager.getInstance().getCallback(CircleCallbackTag.TLT_CIRCLE_TO_ARTICLE_DETAIL);

        if (callback != null) {
            // Keys are the PostTag enum names; the receiver reads the item and position under
            // those names.
            Map<String, Object> params = new HashMap<>();
            params.put(PostTag.ARTICLE_ENTITY.name(), item);
            params.put(PostTag.ARTICLE_POSITION.name(), position);

            callback.execute(params);
        } else {
            // Without a registered callback the user sees a warning toast and nothing opens.
            ToastUtil.warning(mContext, "请先注册回调函数");
        }
    }

    /**
     * Read during binding, so it affects rows bound after the call.
     */
    public void setShowInUserOverview(boolean showInUserOverview) {
        mShowInUserOverview = showInUserOverview;
    }
}
