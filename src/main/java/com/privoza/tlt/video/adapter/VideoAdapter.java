/*
 * Binds each ForumItemModel to a full-screen video page: author name and avatar, follow button,
 * like and collect spark buttons with counts, comment count, release time, title, reward button
 * and a row of rewarder avatars. The video part is left to BaseQuickVideoListAdapter through
 * super.convert. User actions go through shared handlers. Like and comment results come back
 * through CallbackManager: each tap registers a callback under a fixed tag, and the callback
 * clears that tag after it updates this row's views. A reward choice starts RewardPayActivity,
 * with the order passed as JSON.
 */
package com.privoza.tlt.video.adapter;

import android.content.Intent;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lib.video.adapter.BaseQuickVideoListAdapter;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.listener.circle.FollowListener;
import com.privoza.tlt.pay.activity.RewardPayActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.view.CircleImageView;
import com.privoza.tlt.ui.view.dialog.RewardDialog;
import com.privoza.tlt.ui.view.dialog.listener.OnRewardListener;
import com.privoza.tlt.ui.view.dialog.model.RewardValueModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.circle.ArticleAuthorFollowHandler;
import com.privoza.tlt.utils.circle.ArticleLikeHandler;
import com.privoza.tlt.utils.circle.ForumDialogUtils;
import com.varunest.sparkbutton.SparkButton;
import com.varunest.sparkbutton.SparkEventListener;

import java.util.List;

public class VideoAdapter extends BaseQuickVideoListAdapter<ForumItemModel, VideoHolder> {


    private Point mScreenPoint = new Point();

    public VideoAdapter(int layoutResId, List<ForumItemModel> data) {
        // The layout passed to the base class is always item_video_play_pager, whatever
        // layoutResId holds.
        super(R.layout.item_video_play_pager, data);
    }

    @Override
    protected void convert(VideoHolder helper, ForumItemModel itemModel) {
        // This runs before the null check, so the base class binds even when the item is null.
        // Everything below it needs a non-null item.
        super.convert(helper, itemModel);


        helper.getView(R.id.view_video_play);

        if (null == itemModel) {
            return;
        }
        RImageView mAvatar = helper.getView(R.id.iv_item_video_play_avatar);
        AppCompatImageView mFollow = helper.getView(R.id.iv_take_follow);
        LinearLayout praiseLayout = helper.getView(R.id.liner_praise);
        AppCompatTextView mPraise = helper.getView(R.id.tv_item_video_play_praise);
        LinearLayout collectLayout = helper.getView(R.id.liner_collect);
        AppCompatTextView collectCount = helper.getView(R.id.tv_item_video_play_collect);
        SparkButton mPraiseSparkButton = helper.getView(R.id.btn_spark_praise);
        SparkButton collectSparkButton = helper.getView(R.id.btn_spark_collect);
        RTextView mComment = helper.getView(R.id.tv_item_video_play_comment);
        AppCompatTextView authorName = helper.getView(R.id.tv_item_video_play_auth_name);
        AppCompatTextView releaseTime = helper.getView(R.id.tv_item_video_play_release_time);
        AppCompatTextView title = helper.getView(R.id.tv_item_video_play_title);
        RTextView rewardButton = helper.getView(R.id.tv_item_video_play_reward);
        authorName.setText(itemModel.getAuthorName());
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, itemModel.getAuthorAvatar(), mAvatar);


        /**
         * 查看用户中心
         */
        mAvatar.setOnClickListener(v -> {
            // getSelf() == 1 is passed on as a boolean, together with the author id.
            UserOverviewActivity.startUserOverView(mContext, (itemModel.getSelf() == 1), itemModel.getAuthorId());
        });
        /**
         * 检测关注状态
         */
        if (CommonUtil.getIsLogin(mContext)) {
            // The stored user id is turned into an int to compare with getAuthorId, so the follow
            // button is shown only on other users' posts.
            int currentUserId = Integer.valueOf(UserHandler.getUserId());
            if (currentUserId != itemModel.getAuthorId()) {
                mFollow.setVisibility(View.VISIBLE);
            } else {
                mFollow.setVisibility(View.GONE);
            }
        }

        /**
         * 一开始就进行检测是否已经关注了该用户
         * 如果没有点击过关注，但是变成了已关注状态
         */
        if (itemModel.getFollow() == 2) {
            mFollow.setVisibility(View.GONE);
        }

        /**
         * 点击关注
         */
        mFollow.setOnClickListener(v -> {
            // The handler reports the updated model. Only a follow value of 2 hides the button, so
            // any other result leaves it visible for another tap.
            ArticleAuthorFollowHandler.checkFollow(itemModel, mContext, null, new FollowListener<ForumItemModel>() {
                @Override
                public void checkFollow(ForumItemModel model) {
                    if (model.getFollow() == 2) {
                        mFollow.setVisibility(View.GONE);
                    }
                }
            });
        });

        mPraise.setText("" + itemModel.getLikeCount());

        // Any non-zero like value shows the checked icon, and 0 shows the unchecked one. The
        // collect button below uses the same rule.
        checkIconState(mPraiseSparkButton, (itemModel.getLike() != 0));

        mPraiseSparkButton.setEventListener(new SparkEventListener() {
            @Override
            public void onEvent(ImageView button, boolean buttonState) {
                // The callback is registered before checkArticleLike so that it is in place if the
                // handler fires this tag. It applies the tapped button state, shows the model's
                // like count again and then clears the tag.
                CallbackManager.getInstance().addCallBack(CircleCallbackTag.TLT_CIRCLE_ARTICLE_LIKE, new IGlobalCallback<ForumItemModel>() {
                    @Override
                    public void execute(ForumItemModel obj) {
                        mPraiseSparkButton.setChecked(buttonState);
                        mPraise.setText("" + itemModel.getLikeCount());
                        CallbackManager.getInstance().clear(CircleCallbackTag.TLT_CIRCLE_ARTICLE_LIKE);
                    }
                });
                ArticleLikeHandler.checkArticleLike(itemModel, mContext, null);
            }

            @Override
            public void onEventAnimationEnd(ImageView button, boolean buttonState) {
            }

            @Override
            public void onEventAnimationStart(ImageView button, boolean buttonState) {
            }
        });

        collectCount.setText("" + itemModel.getCollectCount());

        checkIconState(collectSparkButton, (itemModel.getCollect() != 0));

        releaseTime.setText(TimeUtils.getFriendlyTimeSpanByNow(itemModel.getCreateTime()));
        title.setText(itemModel.getTitle());

        mComment.setText("" + itemModel.getCommentCount());

        mComment.setOnClickListener(v -> {
            ForumDialogUtils.initComment(mContext, itemModel);
            // When fired, the callback adds one to the stored comment count, so 4 becomes 5 on
            // both the model and the label, and then it clears the tag.
            CallbackManager.getInstance().addCallBack(CircleCallbackTag.CLICK_COMMENT_IN_VIDEO, new IGlobalCallback<Integer>() {
                @Override
                public void execute(Integer obj) {
                    int currentCount = itemModel.getCommentCount();
                    int mCount = currentCount + 1;
                    itemModel.setCommentCount(mCount);
                    mComment.setText("" + mCount);
                    CallbackManager.getInstance().clear(CircleCallbackTag.CLICK_COMMENT_IN_VIDEO);
                }
            });
        });

        rewardButton.setOnClickListener(v -> {
            RewardDialog rewardDialog = ForumDialogUtils.initShowReward(mContext, itemModel);
            rewardDialog.setOnRewardListener(new OnRewardListener() {
                @Override
                public void onRewardClickListener(RewardValueModel rewardValueModel) {
                    Intent rewardIntent = new Intent(mContext, RewardPayActivity.class);
                    // orderInfo carries icon, title, unit and total for the pay screen. The title
                    // is the reward string, a space and the post title.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("icon", itemModel.getCoverUrl());
                    jsonObject.put("title", mContext.getString(R.string.reward) + " " + itemModel.getTitle());
                    jsonObject.put("unit", rewardValueModel.getSign());
                    jsonObject.put("total", rewardValueModel.getAmount());
                    rewardIntent.putExtra("orderInfo", jsonObject.toJSONString());
                    // The whole item is also sent, as a JSON string under forumItem.
                    rewardIntent.putExtra("forumItem", JSON.toJSONString(itemModel));
                    mContext.startActivity(rewardIntent);
                    // The dialog is dismissed only after the pay screen has been started, which
                    // happens only when a reward value is picked.
                    rewardDialog.dismiss();
                }
            });
            rewardDialog.show();
        });

        checkRewardList(itemModel, helper);


    }

    /**
     * A null button is skipped. Otherwise flag goes straight to setChecked.
     */
    private void checkIconState(SparkButton sparkButton, boolean flag) {
        if (null != sparkButton) {
            if (flag) {
                sparkButton.setChecked(true);
            } else {
                sparkButton.setChecked(false);
            }
        }

    }

    private void checkRewardList(ForumItemModel itemModel, VideoHolder helper) {
        RelativeLayout rewardContainer = helper.getView(R.id.rl_rewarder_list_container);
        LinearLayout rewardListInLayout = helper.getView(R.id.liner_reward_list_in_reward);
        RTextView rewardTotalInRewardButton = helper.getView(R.id.tv_reward_total_count_in_video);
        if (null != itemModel) {
            int rewardTotal = itemModel.getRewardTotal();
            // A total of zero or less hides the whole reward container.
            if (rewardTotal > 0) {
                rewardContainer.setVisibility(View.VISIBLE);
                // Holders are reused for other items, so old avatars must be removed first, or
                // they would pile up on each bind.
                rewardListInLayout.removeAllViews();
                // One 25x25 dp LayoutParams with a 10 dp left margin is shared by every avatar.
                LinearLayout.LayoutParams rewardParams = new LinearLayout.LayoutParams(ConvertUtils.dp2px(25), ConvertUtils.dp2px(25));
                rewardParams.setMargins(ConvertUtils.dp2px(10), 0, 0, 0);
                rewardParams.gravity = Gravity.CENTER_VERTICAL;
                // The number of avatars follows getRewards().size(), while the label follows
                // getRewardTotal(). With a total of 10 and 8 rewards, six avatars appear next to a
                // count of 10.
                for (int i = 0; i < itemModel.getRewards().size(); i++) {
                    // at most six avatars are shown
                    if (i > 5) {
                        break;
                    } else {
                        CircleImageView rewardAvatarImage = new CircleImageView(mContext);
                        rewardAvatarImage.setLayoutParams(rewardParams);
                        rewardAvatarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        rewardListInLayout.addView(rewardAvatarImage);
                        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, itemModel.getRewards().get(i).getRewarderAvatar(), rewardAvatarImage);
                    }
                }
                rewardTotalInRewardButton.setVisibility(View.VISIBLE);
                // The total is placed inside fixed text, so a total of 3 gives 共3個人打賞. Tapping the
                // label opens the full list of rewarders.
                rewardTotalInRewardButton.setText("共" + itemModel.getRewardTotal() + "個人打賞");
                rewardTotalInRewardButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ForumDialogUtils.initShowRewardedList(mContext, itemModel);
                    }
                });
            } else {
                rewardContainer.setVisibility(View.GONE);
            }
        }
    }
}
