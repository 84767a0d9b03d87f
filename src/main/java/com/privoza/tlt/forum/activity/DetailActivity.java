/*
 * Shows one forum article: a picture banner or plain title header, author, content, topics and
 * rewards, above a paged comment list, with a bottom bar for liking, commenting, replying,
 * rewarding and deleting. onCreate binds the views and sets up keyboard handling, then
 * initCommentAdapter reads the article id from the intent, and initArticleData requests the
 * article and the first comment page one after the other without waiting. The article response
 * fills the header built earlier through initArticleView. The shared state is articleItem, the
 * reply target mCommentId, the paging counter mNextRequestPage and the input-bar flag
 * showSubPanel. On leaving, setReturn hands the updated article back to the caller when the caller
 * passed a list position.
 */
package com.privoza.tlt.forum.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.dreamtobe.kpswitch.util.KPSwitchConflictUtil;
import cn.dreamtobe.kpswitch.util.KeyboardUtil;
import cn.dreamtobe.kpswitch.widget.KPSwitchPanelLinearLayout;
import cn.dreamtobe.kpswitch.widget.KPSwitchRootLinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lib.utils.events.BaseEventEntity;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.lib.video.imageselector.style.WeChatPresenter;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.post.PostCommentAdapter;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.callback.IGlobalCallback;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.event.LoginEvent;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.forum.model.RewardModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.post.PostCommentItem;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.pay.activity.RewardPayActivity;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.view.CircleImageView;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.ui.view.dialog.RewardDialog;
import com.privoza.tlt.ui.view.dialog.listener.OnRewardListener;
import com.privoza.tlt.ui.view.dialog.model.RewardValueModel;
import com.privoza.tlt.ui.view.text.TextWithExpansion;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.CountUtils;
import com.privoza.tlt.utils.DateUtils;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.circle.ArticleAuthorFollowHandler;
import com.privoza.tlt.utils.circle.ArticleLikeHandler;
import com.privoza.tlt.utils.circle.ForumDialogUtils;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.ypx.imagepicker.ImagePicker;
import com.ypx.imagepicker.bean.ImageItem;
import com.ypx.imagepicker.data.OnImagePickCompleteListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Also serves as the TextWatcher of the comment box, so afterTextChanged can switch the send
 * button on and off as text is typed.
 */
public class DetailActivity extends BaseActivity implements TextWatcher {
    private static final String TAG = "DetailActivity";

    @BindView(R.id.rootView)
    KPSwitchRootLinearLayout rootView;
    @BindView(R.id.panel_root)
    KPSwitchPanelLinearLayout mPanelRoot;
    @BindView(R.id.rl_show_detail_bottom)
    RelativeLayout rlShowDetailBottom;
    @BindView(R.id.tv_show_praise_count)
    RTextView tvShowPraiseCount;
    @BindView(R.id.et_write_comment)
    REditText etWriteComment;
    @BindView(R.id.tv_send_message)
    RTextView tvSendMessage;
    @BindView(R.id.sendMsgLayout)
    LinearLayout sendMsgLayout;
    @BindView(R.id.tv_show_comment_count)
    RTextView tvShowCommentCount;
    @BindView(R.id.comment_list)
    RecyclerView commentList;
    /**
     * Not bound by ButterKnife, because the banner lives in the inflated header; it is looked up
     * in initArticleView.
     */
    ConvenientBanner mConvenientBanner;
    RTextView tvNumIndicator;
    @BindView(R.id.sub_panel)
    View mSubPanel;
    private PostCommentAdapter mCommentAdapter = null;
    private static final int PAGE_SIZE = 10;
    /**
     * Read by the keyboard listener and the back-key handler to keep the input bar open; the shown
     * code only ever sets it to false, in resetWriteBottom.
     */
    private boolean showSubPanel = false;
    /**
     * Stays null until the article request succeeds with a body, so every method that touches it
     * checks for null first or is reached only from the header built after that.
     */
    private ForumItemModel articleItem = null;
    /**
     * -1 is the "not set" value for all three. mCommentId holds the comment being replied to;
     * while it is -1, sendComment posts a top-level comment with no pid.
     */
    private int mArticleId = -1, mPosition = -1, mCommentId = -1;
    private View mHeader = null;
    /**
     * One-based page sent as currentPage. It is bumped on every comment response, so a value of 1
     * means the next response is the first page.
     */
    private int mNextRequestPage = 1;
    /**
     * Both point into the header and stay null until initArticleView runs; code reached earlier
     * must check them.
     */
    private RTextView followTextView,titleCommentCount = null;
    /**
     * Built from the same list as the banner pages, so a banner click position indexes straight
     * into it.
     */
    private ArrayList<ImageItem> mPreviewImages = null;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        mUnbinder = ButterKnife.bind(this);
        // Makes the window resize when the soft keyboard opens, so the bottom input bar stays
        // above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initKeyboardListener();
        // Must run after ButterKnife.bind, because it uses commentList and ends by firing the
        // network requests.
        initCommentAdapter();
    }

    private void initKeyboardListener() {
        // The listener picks which bottom bar is shown: the input bar while the keyboard or the
        // sub panel is open, otherwise the like/comment bar.
        KeyboardUtil.attach(this, mPanelRoot, new KeyboardUtil.OnKeyboardShowingListener() {
            @Override
            public void onKeyboardShowing(boolean isShowing) {
                Log.d("KeyboardUtil", String.format("Keyboard is %s", isShowing ? "showing" : "hiding"));
                if (isShowing) {
                    rlShowDetailBottom.setVisibility(View.GONE);
                    sendMsgLayout.setVisibility(View.VISIBLE);
                } else if (showSubPanel) {
                    rlShowDetailBottom.setVisibility(View.GONE);
                    sendMsgLayout.setVisibility(View.VISIBLE);
                } else {
                    rlShowDetailBottom.setVisibility(View.VISIBLE);
                    sendMsgLayout.setVisibility(View.GONE);
                }
            }
        });
        // On finger-up anywhere in the list, the input bar collapses and the keyboard hides.
        // Returning false lets the list still scroll and handle taps.
        commentList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    resetWriteBottom();
                }
                return false;
            }
        });
        etWriteComment.addTextChangedListener(this);
        //评论列表点击评论回调----------------------------------------------------------
        CallbackManager.getInstance().addCallBack(CircleCallbackTag.CLICK_COMMENT_IN_LIST, new IGlobalCallback<Map<String, String>>() {
            @Override
            public void execute(Map<String, String> params) {
                mCommentId = Integer.valueOf(params.get("commentId"));
                int position = Integer.valueOf(params.get("position"));
                String commentAuthor = params.get("commentAuthor");
                openCommentInput(position, commentAuthor);
            }
        });
        // A deleted comment only lowers the displayed total by one; removing the row itself is
        // left to the sender of the callback.
        CallbackManager.getInstance().addCallBack(CircleCallbackTag.CLICK_DELETE_COMMENT, new IGlobalCallback() {
            @Override
            public void execute(Object param) {
                setCommentCount(-1);
            }
        });
    }

    private void initCommentAdapter() {
        // Starts with no data; setCommentData fills it on the first comment response.
        mCommentAdapter = new PostCommentAdapter(null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        commentList.setLayoutManager(mLayoutManager);
        commentList.setAdapter(mCommentAdapter);
        //取消更新动画
        commentList.getItemAnimator().setChangeDuration(0);
        // Inflated without a parent and added as the adapter's header, so it sits above the
        // comments. Its child views are wired later in initArticleView, once the article arrives.
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.layout_post_detail_header, null);
        mCommentAdapter.addHeaderView(mHeader);

        // Both default to -1 when the caller did not pass them. A missing id stops
        // initArticleData, and a missing position keeps setReturn from producing a result.
        mArticleId = getIntent().getIntExtra(PostTag.ARTICLE_ID.name(), -1);
        mPosition = getIntent().getIntExtra(PostTag.ARTICLE_POSITION.name(), -1);
        Log.d(TAG, "articleId: " + mArticleId);

        // Binding first lets the adapter attach its load-more footer. The listener then asks for
        // the page held in mNextRequestPage each time the list nears the end.
        mCommentAdapter.bindToRecyclerView(commentList);
        //加载更多
        mCommentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getCommentData(mArticleId);
            }
        }, commentList);

        initArticleData();
    }

    private void initArticleData() {
        // Without an id neither the article nor the comments are requested, so the screen keeps
        // its empty header.
        if (mArticleId == -1) {
            ToastUtil.error(mContext, "articleId不能为空");
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + mArticleId);
        // Each request carries the access-token header, and its query map goes through SignUtils
        // before being sent.
        OkHttpUtils.get()
                .url(Config.URL_FIND_ONE_ARTICLE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<ForumItemModel>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        initArticleData();
                    }
                }) {
                    @Override
                    public void success(ForumItemModel response) {
                        // Stored even when null, so later null checks on articleItem also cover
                        // the "article missing or deleted" case.
                        articleItem = response;
                        if (articleItem == null) {
                            ToastUtil.warning(mContext, getString(R.string.article_not_exit_or_delete));
                        } else {
                            initArticleView(articleItem);
                        }
                    }
                });
        // Fired right after the article request without waiting for it, so comments may be shown
        // before the header is filled.
        getCommentData(mArticleId);
    }

    private void initArticleView(ForumItemModel item) {
        mConvenientBanner = mHeader.findViewById(R.id.banner);
        tvNumIndicator = mHeader.findViewById(R.id.tv_num_indicator);
        //返回按钮
        ((RImageView) mHeader.findViewById(R.id.iv_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReturn(false);
            }
        });
        //更多按钮
        ((RImageView) mHeader.findViewById(R.id.iv_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMoreBtn(item);
            }
        });
        RelativeLayout rlTop = mHeader.findViewById(R.id.rl_top);
        TemplateTitle title = mHeader.findViewById(R.id.title_without_picture);
        // Only the value 0 gives the text-only layout. Any other value, including a missing extra
        // (-1), takes the picture branch, which reads item.getPictures().
        int pType = getIntent().getIntExtra(PostTag.ITEM_TYPE.name(), -1);
        if (pType != -1 && pType == 0)//文字
        {
            rlTop.setVisibility(View.GONE);
            title.setVisibility(View.VISIBLE);
        } else {//有文章有图片
            rlTop.setVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            mPreviewImages = new ArrayList<>();
            for (int i = 0; i < item.getPictures().size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setPath(item.getPictures().get(i));
                mPreviewImages.add(imageItem);
            }
            initBanner(item.getPictures());
        }

        // The title bar used in the text-only layout gets the same back and more actions as the
        // picture header.
        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setReturn(false);
            }
        });
        //更多按钮
        title.setMoreImgAction(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setMoreBtn(item);
            }
        });

        /**
         * 头像*/
        RImageView avatar = mHeader.findViewById(R.id.iv_user_avatar);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getAuthorAvatar(), avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //添加一个回调，回调过来是否关注的状态
                CallbackManager.getInstance().addCallBack(CircleCallbackTag.CHECK_FOLLOW_STATUS, new IGlobalCallback<Integer>() {
                    @Override
                    public void execute(Integer param) {
                        if (param != -1 && null != followTextView) {
                            checkFollow(item.getSelf(), param);
                            CallbackManager.getInstance().clear(CircleCallbackTag.CHECK_FOLLOW_STATUS);
                        }
                    }
                });
                Intent intent = new Intent(mContext, UserOverviewActivity.class);
                intent.putExtra(UserTag.SELF.name(), (item.getSelf() == 1));
                intent.putExtra(UserTag.USER_ID.name(), item.getAuthorId());
                intent.putExtra(PostTag.FOLLOW_STATUS.name(), item.getFollow());
                // Started for result with request code 100; no onActivityResult is handled here,
                // so the follow state comes back only through the callback above.
                startActivityForResult(intent, 100);
            }
        });
        /**用户名*/
        TextView userName = mHeader.findViewById(R.id.tv_user_name);
        userName.setText(item.getAuthorName());
        /**帖子内容文字*/
        TextWithExpansion postContent = mHeader.findViewById(R.id.tv_content);
        postContent.setText(item.getContent());
        /**帖子发布时间*/
        TextView postTime = mHeader.findViewById(R.id.tv_post_time);
        postTime.setText(DateUtils.friendlyTime(item.getCreateTime()));
        /**评论数量*/
        titleCommentCount = mHeader.findViewById(R.id.tv_header_reply_count_title);
        // The total is wrapped in full-width parentheses after the "comment" label;
        // setCommentCount rewrites it in the same format.
        titleCommentCount.setText(getString(R.string.comment) + "（" + item.getCommentCount() + "）");
        /**关注*/
        followTextView = mHeader.findViewById(R.id.tv_concern);
        // Applies the initial follow state and hides the button when the article is the viewer's
        // own (self == 1).
        checkFollow(item.getSelf(), item.getFollow());
        followTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler toggles the follow state and redraws followTextView itself.
                ArticleAuthorFollowHandler.checkFollow(item, mContext, followTextView, null);
            }
        });
        //话题分类------------------------------------------------------------------------------------------
        TagFlowLayout tipLayout = mHeader.findViewById(R.id.tfl_post_detail_header_tips);
        // Caps how many topic tags can be selected at five. Each tag is drawn as "#name#" in the
        // theme color.
        tipLayout.setMaxSelectCount(5);
        List<TipItem> topics = item.getTopics();
        tipLayout.setAdapter(new TagAdapter<TipItem>(topics) {
            @Override
            public View getView(FlowLayout parent, int position, TipItem t) {
                RTextView tv = (RTextView) LayoutInflater.from(mContext).inflate(R.layout.item_tip_in_article, parent, false);
                tv.getHelper().setTextColorNormal(mContext.getResources().getColor(R.color.new_theme_color));
                tv.setText("#" + t.getName() + "#");
                return tv;
            }
        });

        //计数更新
        tvShowCommentCount.setText(CountUtils.convertCountBaseK(item.getCommentCount()));
        ArticleLikeHandler.setLikeState(mContext, item.getLike(), item.getLikeCount(), tvShowPraiseCount);

        //打賞
        checkRewardList();
    }

    /**
     * Runs only once the article is loaded. With rewards it shows up to six rewarder avatars plus
     * a "<total>個人打賞" label, which opens the full list; without rewards it shows the empty-state
     * text. The reward button is wired either way.
     */
    private void checkRewardList() {
        if (articleItem != null) {
            RTextView tv = mHeader.findViewById(R.id.tv_without_reward_describe);
            RelativeLayout rlContainer = mHeader.findViewById(R.id.rl_rewarder_list_container);
            LinearLayout layoutReward = mHeader.findViewById(R.id.liner_reward_list);
            if (articleItem.getRewardTotal() > 0) {
                tv.setVisibility(View.GONE);
                rlContainer.setVisibility(View.VISIBLE);
                // One LayoutParams object is shared by all avatars: a 25dp square with a 10dp left
                // margin, centered vertically.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ConvertUtils.dp2px(25), ConvertUtils.dp2px(25));
                params.setMargins(ConvertUtils.dp2px(10), 0, 0, 0);
                params.gravity = Gravity.CENTER_VERTICAL;
                for (int i = 0; i < articleItem.getRewards().size(); i++) {
                    // 防止列表过长，只显示6个头像，可以在【<数量>个人打賞】查看全部
                    if (i > 5) {
                        break;
                    }
                    CircleImageView cimg = new CircleImageView(mContext);
                    cimg.setLayoutParams(params);
                    cimg.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    layoutReward.addView(cimg);
                    MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, articleItem.getRewards().get(i).getRewarderAvatar(), cimg);
                }
                AppCompatTextView count = mHeader.findViewById(R.id.tv_reward_total_count);
                count.setVisibility(View.VISIBLE);
                count.setText(articleItem.getRewardTotal() + "個人打賞");
                rlContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //弹窗显示
                        ForumDialogUtils.initShowRewardedList(mContext, articleItem);
                    }
                });
            } else {
                tv.setVisibility(View.VISIBLE);
                rlContainer.setVisibility(View.GONE);
            }

            View button = mHeader.findViewById(R.id.tv_reward);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //弹出预设对话框
                    final RewardDialog dialog = ForumDialogUtils.initShowReward(mContext, articleItem);
                    dialog.setOnRewardListener(new OnRewardListener() {
                        @Override
                        public void onRewardClickListener(RewardValueModel model) {
                            Intent intent = new Intent(DetailActivity.this, RewardPayActivity.class);
                            com.alibaba.fastjson.JSONObject orderInfo = new com.alibaba.fastjson.JSONObject();
                            orderInfo.put("icon", articleItem.getCoverUrl());
                            orderInfo.put("title", getString(R.string.reward) + " " + articleItem.getTitle());
                            orderInfo.put("unit", model.getSign());
                            orderInfo.put("total", model.getAmount());
                            intent.putExtra("orderInfo", orderInfo.toJSONString());
                            intent.putExtra("forumItem", JSON.toJSONString(articleItem));
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });

        }
    }

    /**
     * self == 1 means the viewer wrote the article, so the follow button is hidden; the follow
     * state is still applied to it.
     */
    private void checkFollow(int self, int follow) {
        followTextView.setVisibility(self == 1 ? View.GONE : View.VISIBLE);
        ArticleAuthorFollowHandler.setFollowState(mContext, follow, followTextView);
    }

    private void setMoreBtn(ForumItemModel item) {
        // mPosition, the article's row in the calling list, is passed along so actions in the
        // share dialog can refer to that row.
        DialogUtil.showCustomerShareDialog(DetailActivity.this, item, mPosition);
    }


    /**
     * The indicator starts at "1/N" and is rewritten on every page change as index + 1. With 3
     * images, page index 2 shows "3/3". The banner loops, hides its dots and turns every 3000 ms.
     */
    private void initBanner(final List<String> bannerImages) {
        tvNumIndicator.setText("1/" + bannerImages.size());
        mConvenientBanner.setPages(new BannerViewHolderCreator(mConvenientBanner), bannerImages).setFirstItemPos(0)
                .setCanLoop(true)
                .setPointViewVisible(false)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        showPreviewImage(position);
                    }
                }).setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onPageSelected(int postion) {
                Log.d(TAG, "onPageSelected: " + postion);
                tvNumIndicator.setText((postion + 1) + "/" + bannerImages.size());
            }
        }).startTurning(3000);
    }


    /**
     * The page number comes from the shared counter rather than a parameter, so a retry through
     * onReRequestData asks again for the page that was still pending.
     */
    private void getCommentData(final int articleId) {
        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + articleId);
        params.put("currentPage", "" + mNextRequestPage);
        params.put("pageSize", "" + PAGE_SIZE);
        OkHttpUtils.get()
                .url(Config.URL_ARTICLE_COMMENT_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<PostCommentItem>>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        getCommentData(articleId);
                    }
                }) {
                    @Override
                    public void success(List<PostCommentItem> response) {
                        //处理数据
                        boolean isRefresh = (mNextRequestPage == 1);
                        setCommentData(isRefresh, response);
                    }
                });
    }

    /**
     * The counter goes up even for an empty or null response; null is treated as size 0. A refresh
     * replaces the list only when it brings data. Any page shorter than PAGE_SIZE ends paging.
     * With 25 comments the pages hold 10, 10 and 5, and the third calls loadMoreEnd(false), which
     * shows the end footer. A first page of 4 calls loadMoreEnd(true).
     */
    private void setCommentData(boolean isRefresh, List<PostCommentItem> data) {
        mNextRequestPage++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if (size != 0) {
                mCommentAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mCommentAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mCommentAdapter.loadMoreEnd(isRefresh);
        } else {
            mCommentAdapter.loadMoreComplete();
        }
    }

    @OnClick(R.id.comment_how_about_it)
    public void addCommentClick() {
        // -1 and an empty author mean no scrolling and no "reply" hint. mCommentId is not touched
        // here.
        openCommentInput(-1, "");
    }

    private void openCommentInput(int position, String commentAuthor) {
        Log.d(TAG, "addComment: position:" + position);
        rlShowDetailBottom.setVisibility(View.GONE);
        sendMsgLayout.setVisibility(View.VISIBLE);
        etWriteComment.requestFocus();
        KeyboardUtil.showKeyboard(etWriteComment);
        if (position != -1) {
            // Traced with 5 comments: position 2 scrolls to 3, while the last position, 4, scrolls
            // to 4 because there is no row after it.
            int pos = mCommentAdapter.getData().size() - 1 != position ? position + 1 : position;
            commentList.scrollToPosition(pos);
        }
        // The hint is set only for replies and is cleared again in resetWriteBottom; the typed
        // text and mCommentId survive a reset.
        if (!TextUtils.isEmpty(commentAuthor)) {
            etWriteComment.setHint(getString(R.string.reply) + " " + commentAuthor + ":");
        }
    }

    /**
     * Clears showSubPanel before hiding the keyboard, so the keyboard listener's "hiding" event
     * brings back the like/comment bar rather than the input bar.
     */
    private void resetWriteBottom() {
        showSubPanel = false;
        rlShowDetailBottom.setVisibility(View.VISIBLE);
        etWriteComment.setHint("");
        sendMsgLayout.setVisibility(View.GONE);
        KeyboardUtil.hideKeyboard(etWriteComment);
        KPSwitchConflictUtil.hidePanelAndKeyboard(mPanelRoot);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Acts only on the key-up of back. While the input bar or keyboard is open, back only
        // closes it and the event is consumed; otherwise normal back handling runs.
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (showSubPanel || KeyboardUtils.isSoftInputVisible(this)) {
                resetWriteBottom();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // An empty box greys the send button and makes it unclickable. Whitespace-only text counts
        // as non-empty.
        if (TextUtils.isEmpty(s.toString())) {
            tvSendMessage.setTextColor(Color.parseColor("#969696"));
            tvSendMessage.setClickable(false);
        } else {
            tvSendMessage.setTextColor(Color.parseColor("#FE7130"));
            tvSendMessage.setClickable(true);
        }
    }

    @Override
    public void onBackPressedSupport() {
        // setReturn runs first and may set a result and finish, then super runs.
        setReturn(false);
        super.onBackPressedSupport();
    }

    /**
     * Produces a result only when the article has loaded and the caller passed a list position. It
     * then reuses the incoming intent, adds the serialized article and the delete flag, and
     * finishes. Otherwise it does nothing, so the header back buttons have no effect in that case.
     */
    private void setReturn(boolean isDelete) {
        if (articleItem != null) {
            Intent intent = getIntent();
            if (intent != null) {
                int position = intent.getIntExtra(PostTag.ARTICLE_POSITION.name(), -1);
                if (position != -1) {
                    intent.putExtra(PostTag.ARTICLE_ENTITY.name(), JSON.toJSONString(articleItem));
                    intent.putExtra(PostTag.ARTICLE_POSITION.name(), position);
                    intent.putExtra(PostTag.ARTICLE_DELETE.name(), isDelete);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        }
    }

    @OnClick(R.id.tv_show_praise_count)
    public void checkPraiseClick() {
        // articleItem can still be null here if the article has not loaded yet.
        ArticleLikeHandler.checkArticleLike(articleItem, mContext, tvShowPraiseCount);
    }

    @OnClick(R.id.tv_send_message)
    public void sendComment() {
        if (!CommonUtil.checkLogin(mContext)) {
            return;
        }
        if (mArticleId == -1) {
            ToastUtil.warning(mContext, getString(R.string.article_not_exit_or_delete));
            return;
        }
        String content = etWriteComment.getText().toString();
        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + mArticleId);
        params.put("content", content);
        if (mCommentId != -1) {
            params.put("pid", "" + mCommentId);
        }
        OkHttpUtils.post()
                .url(Config.URL_ARTICLE_POST_COMMENT)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<PostCommentItem>(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry re-runs the whole method, so it repeats the login check and
                        // reads the box's current text again.
                        sendComment();
                    }
                }) {
                    @Override
                    public void success(PostCommentItem response) {
                        Log.d(TAG, "success: " + JSON.toJSONString(response));
                        // The new comment goes to data index 0, just under the header. Clearing
                        // the box fires afterTextChanged, which disables send. The reply target is
                        // then reset and the total goes up by one.
                        mCommentAdapter.addData(0, response);
                        etWriteComment.setText("");
                        mCommentId = -1;
                        setCommentCount(1);
                    }
                });
    }


    /**
     * The article's total moves by change (1 for a posted comment, -1 for a deleted one), since
     * the list holds only the pages loaded so far: with 25 comments and one page of 10 loaded,
     * posting one shows 26. Before the article has loaded, the list size is shown.
     */
    public void setCommentCount(int change) {
        if (mCommentAdapter != null && mCommentAdapter.getData() != null) {
            int commentCount = articleItem != null ? articleItem.getCommentCount() + change : mCommentAdapter.getData().size();
            // 评论计数
            tvShowCommentCount.setText(CountUtils.convertCountBaseK(commentCount));
            if (titleCommentCount != null) {
                titleCommentCount.setText(getString(R.string.comment) + "（" + commentCount + "）");
            }
            // 更新articleItem
            if (articleItem != null) {
                articleItem.setCommentCount(commentCount);
            }

        }
    }

    private void showPreviewImage(final int position) {
        // Text-only articles never build the list, so banner clicks there, or an article with no
        // pictures, show nothing.
        if (null == mPreviewImages || mPreviewImages.size() <= 0) {
            return;
        }
        ImagePicker.preview(DetailActivity.this, new WeChatPresenter(), mPreviewImages, position, new OnImagePickCompleteListener() {
            @Override
            public void onImagePickComplete(ArrayList<ImageItem> items) {
                //可以自定义处理
            }
        });
    }

    /**
     * Shows a loading overlay and posts the delete. On success it announces the deletion through
     * an event instead of setResult, closes the dialog and finishes. Callers learn of the removal
     * from that event.
     */
    private void delArticle(final int articleId) {
        TltLoaderManager.showLoading(mContext, getString(R.string.deleting));
        Map<String, String> params = new HashMap<>();
        params.put("articleId", "" + articleId);
        OkHttpUtils.post()
                .url(Config.URL_DELETE_ARTICLE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        delArticle(articleId);
                    }
                }) {
                    @Override
                    public void success(Object response) {
                        ToastUtil.success(mContext, getString(R.string.delete_success));
                        //发送删除事件
                        com.alibaba.fastjson.JSONObject data = new com.alibaba.fastjson.JSONObject();
                        // The event data uses the ARTICLE_ID and ARTICLE_POSITION keys; this screen
                        // stops listening first, or its operateView would delete again.
                        data.put(PostTag.ARTICLE_ID.name(), articleItem.getId());
                        data.put(PostTag.ARTICLE_POSITION.name(), mPosition);
                        EventUtils.unregister(DetailActivity.this);
                        EventUtils.post(new ForumEventMessage(ForumEvent.DELETE, data));
                        DialogUtil.closeDialog();
                        finish();
                    }
                });
    }

    /**
     * Delivered on the main thread. After a login, the follow button is hidden when the logged-in
     * user wrote this article. A DELETE event starts the delete request for the id it carries.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operateView(BaseEventEntity msg) {
        MyLogger.d(TAG, "operateView: " + msg.getKey());
        // UserHandler.getUserId is parsed as an int to compare with the author id; this branch
        // runs only once articleItem is loaded.
        if (msg.getKey().equals(LoginEvent.LOGIN_SUCCEED.name()) && articleItem != null && articleItem.getAuthorId() == Integer.valueOf(UserHandler.getUserId())) {
            followTextView.setVisibility(View.GONE);
        }
        if (msg.getKey() == ForumEvent.DELETE) {
            com.alibaba.fastjson.JSONObject data = (com.alibaba.fastjson.JSONObject) msg.getData();
            int pid = data.getInteger(PostTag.ARTICLE_ID.name());
            int position = data.getInteger(PostTag.ARTICLE_POSITION.name());
            MyLogger.d(TAG, "delete position: " + position);
            delArticle(pid);
        }
    }

}
