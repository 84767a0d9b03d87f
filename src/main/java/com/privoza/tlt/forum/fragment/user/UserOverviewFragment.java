/*
 * Shows a user's profile page: avatar, name, level icon, signature, follow and fan counts, one
 * action button and a tab per profile label, each tab a UserForumFragment. Lazy init calls
 * initTab, whose single request returns both the profile, passed to setUserInfo, and the label
 * list that builds the pager. setUserInfo sets mSelf, mFollowStatus and the chat user id, which
 * setCommonBtn, the button click, the chat start and onBack then read. A click by a logged-out
 * user sets needCheckUserState, so onResume refetches the profile through getUserInfo, which in
 * turn calls initTab again.
 */
package com.privoza.tlt.forum.fragment.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.flyco.tablayout.SlidingTabLayout;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RImageView;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.callback.CallbackManager;
import com.privoza.tlt.callback.CircleCallbackTag;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.im.ChatFragment;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.listener.circle.FollowListener;
import com.privoza.tlt.model.post.CircleUserOverviewModel;
import com.privoza.tlt.model.post.LabelItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.activity.user.UserFollowActivity;
import com.privoza.tlt.ui.activity.user.UserInfoActivity;
import com.privoza.tlt.ui.activity.user.UserOverviewActivity;
import com.privoza.tlt.ui.view.nested_scrolling_layout.NestedScrollingParent2LayoutImpl1;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.FastClickUtil;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.circle.ArticleAuthorFollowHandler;
import com.privoza.tlt.utils.sign.SignUtils;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserOverviewFragment extends BaseFragment implements FollowListener<ForumItemModel> {

    private static final String TAG = "UserOverviewActivity";
    public static final String ARGS_SHOW_CHAT_BTN = "args_show_chat_btn";

    @BindView(R.id.user_overview_avatar)
    RImageView mUserAvatar;

    @BindView(R.id.user_overview_common_btn)
    RTextView mCommonBtn;

    @BindView(R.id.user_overview_start_conversation)
    RTextView mStartConversation;

    @BindView(R.id.user_overview_name)
    RTextView mUserName;

    @BindView(R.id.user_overview_level)
    RImageView mUserLevel;

    @BindView(R.id.user_overview_dynamic)
    RTextView mUserDynamic;

    @BindView(R.id.user_overview_follow_count)
    RTextView mUserFollowCount;

    @BindView(R.id.user_overview_fans_count)
    RTextView mUserFansCount;

    @BindView(R.id.tab)
    SlidingTabLayout mTab;

    @BindView(R.id.circle_index_view_pager)
    ViewPager mViewPager;

    @BindView(R.id.navLayout_top)
    LinearLayout navLayoutTop;

    @BindView(R.id.user_overview_nested_scrolling_layout)
    NestedScrollingParent2LayoutImpl1 mNestedScrollingLayout;

    /**
     * Filled by initTab with one page per label, in label order; the pager adapter reads it by
     * position.
     */
    private List<UserForumFragment> fragments = null;

    /**
     * Taken from the arguments, then only ever raised to true, when the profile reports self as 1
     * and someone is logged in.
     */
    boolean mSelf = false;
    /**
     * Stays -1 until a profile arrives; setCommonBtn treats 1, 2 and 3 as distinct states, and
     * onBack skips reporting while it is still -1.
     */
    private int mFollowStatus = -1;
    private long mAuthorId = -1;
    /**
     * Chat id of the author, taken from the last loaded profile and used as the conversation id.
     */
    private String mAuthorTcUserId;
    /**
     * Set when a click found no login; onResume then refetches the profile once and clears it.
     */
    private boolean needCheckUserState = false;
    private boolean isShowChatBtn = true;

    /**
     * Shorthand that allows the chat button.
     */
    public static final UserOverviewFragment newInstance(boolean isSelf, long authorId) {
        return newInstance(isSelf, authorId, true);
    }

    public static final UserOverviewFragment newInstance(boolean isSelf, long authorId, boolean isShowChatBtn) {
        UserOverviewFragment fragment = new UserOverviewFragment();
        Bundle args = new Bundle();
        args.putBoolean(UserTag.SELF.name(), isSelf);
        args.putLong(UserTag.USER_ID.name(), authorId);
        args.putBoolean(ARGS_SHOW_CHAT_BTN, isShowChatBtn);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.activity_self_pandect;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        StatusBarUtil.setTransparentForImageView(getActivity(), null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.mSelf = arguments.getBoolean(UserTag.SELF.name(), false);
            this.mAuthorId = arguments.getLong(UserTag.USER_ID.name(), -1);
            // Without this key the chat button stays hidden; every instance made by newInstance
            // carries it.
            this.isShowChatBtn = arguments.getBoolean(ARGS_SHOW_CHAT_BTN, false);
        }
        // Hands the header, tab strip and pager to the nested scrolling layout; this needs the
        // bound views, so it comes after binding.
        mNestedScrollingLayout.setTopView(navLayoutTop);
        mNestedScrollingLayout.setTabLayout(mTab);
        mNestedScrollingLayout.setViewPager(mViewPager);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        init();
    }

    private void init() {
        onRefresh();
    }

    private void getUserInfo() {
        Map<String, String> params = new HashMap<>();
        // With no author id, the request is sent without a userid parameter.
        if (mAuthorId != -1) {
            params.put("userid", mAuthorId + "");
        }
        GetBuilder builder = OkHttpUtils.get().url(Config.URL_GET_USER_INFO);
        // This request always sends the access token header, unlike initTab, which sends it only
        // when logged in.
        builder.headers(TokenHandle.getAccessTokenHeader());
        builder.params(SignUtils.getSignMapParams(params)).build().execute(new CustomerCallback<UserProfile>(getContext(), new RequestListener() {
            @Override
            public void onReRequestData() {
                getUserInfo();
            }
        }) {
            @Override
            public void success(UserProfile userProfile) {
                // The page may have been left before the reply came; it then has no context.
                if (!isAdded()) {
                    return;
                }
                if (null != userProfile) {
                    // Self only counts when someone is logged in; setUserInfo repeats this check
                    // on the same profile.
                    if (1 == Integer.valueOf(userProfile.getSelf()) && CommonUtil.getIsLogin(UserOverviewFragment.this.getContext())) {
                        mSelf = true;
                    }
                    setUserInfo(userProfile);
                    // initTab fetches the profile again along with the labels, so setUserInfo runs
                    // a second time with that reply.
                    initTab();
                }
            }
        });
    }

    private void setUserInfo(UserProfile userProfile) {
        MyLogger.i(TAG, "setUserInfo:" + userProfile.toString());
        if (1 == Integer.valueOf(userProfile.getSelf()) && CommonUtil.getIsLogin(getContext())) {
            mSelf = true;
        }
        mAuthorTcUserId = userProfile.getTcUserId();
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(getContext(), userProfile.getAvatar(),
                mUserAvatar);
        mUserName.setText(userProfile.getName());
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(getContext(), userProfile.getVipLevelIcon(), mUserLevel);
        // An empty signature leaves whatever text the view already shows.
        if (!TextUtils.isEmpty(userProfile.getSignature())) {
            mUserDynamic.setText(userProfile.getSignature());
        }
        // For example, 12 followed users gives the concern string, a space, and 12.
        mUserFollowCount.setText(getString(R.string.concern) + " " + userProfile.getFollowedUserCount());
        mUserFansCount.setText(getString(R.string.fans) + " " + userProfile.getFanUserCount());
        mFollowStatus = userProfile.getFollow();
        // Logged-out viewers always get status 1, so the button shows the concern text whatever
        // the profile said.
        if (!CommonUtil.getIsLogin(getContext())){
            mFollowStatus = 1;
        }
        setCommonBtn();
    }

    /**
     * 获取数据加载tab数据
     */
    private void initTab() {
        // The list is replaced before the request, so a refresh starts from no pages rather than
        // appending to the old ones.
        fragments = new ArrayList<>();
        Map<String, String> params = new HashMap<>();
        params.put("userid", mAuthorId + "");
        final GetBuilder builder = OkHttpUtils.get()
                .url(Config.URL_USER_CENTER_LABEL_LIST);
        // The token header is sent only when logged in, so guests send the request without one.
        if (CommonUtil.getIsLogin(getContext())) {
            builder.headers(TokenHandle.getAccessTokenHeader());
        }
        builder.params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<CircleUserOverviewModel>() {
                    @Override
                    public void success(CircleUserOverviewModel circleUserOverviewModel) {
                        // The page may have been left before the reply came; it then has no
                        // context or child fragment manager.
                        if (!isAdded()) {
                            return;
                        }
                        // The profile arrives with the labels, so the header is filled before the
                        // tabs exist.
                        setUserInfo(circleUserOverviewModel.getUser());
                        final List<LabelItem> labelItems = circleUserOverviewModel.getCircleUserCentreLabels();
                        // With no labels, no new adapter is set and the tab strip is not attached
                        // to the pager.
                        if (labelItems.isEmpty()) {
                            return;
                        }
                        for (int i = 0; i < labelItems.size(); i++) {
                            LabelItem labelItem = labelItems.get(i);
                            // Each page carries its own label's id and privacy flag, plus the same
                            // author id.
                            fragments.add(UserForumFragment.newInstance(labelItem.getId(), labelItem.isPrivacy(), mAuthorId));
                        }
                        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
                            @Override
                            public UserForumFragment getItem(int i) {
                                return fragments.get(i);
                            }

                            @Override
                            public int getCount() {
                                // This equals fragments.size(), since exactly one page was added
                                // per label.
                                return labelItems.size();
                            }

                            @Override
                            public CharSequence getPageTitle(int position) {
                                int total = labelItems.get(position).getTotal();
                                String name = labelItems.get(position).getName();
                                // A positive total is appended directly to the name: name X with
                                // total 5 gives X5, and total 0 gives just X.
                                if (total > 0) {
                                    return name + total;
                                }
                                return name;
                            }

                        });
                        mTab.setViewPager(mViewPager);
                        // Keeps every label page alive; for example, four labels keep all four
                        // pages in memory.
                        mViewPager.setOffscreenPageLimit(labelItems.size());
                    }
                });
    }

    public void onRefresh() {
        initTab();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetch only after a login prompt, and only once per prompt.
        if (needCheckUserState) {
            getUserInfo();
            needCheckUserState = false;
        }
    }

    @OnClick(R.id.user_overview_common_btn)
    public void setCommonBtnClick() {
        // Rapid repeat taps are dropped.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        if (!CommonUtil.checkLogin(getContext())) {
            // The flag asks onResume to reload the profile when this page is shown again.
            needCheckUserState = true;
            return;
        }
        // Your own profile opens the edit screen; anyone else's runs the follow toggle, whose
        // result comes back through checkFollow, since this fragment is passed as the listener.
        if (mSelf) {
            startActivity(new Intent(getActivity(), UserInfoActivity.class));
        } else {
            // A throwaway model carries just the current status and author id for the follow
            // handler.
            ForumItemModel model = new ForumItemModel();
            model.setFollow(mFollowStatus);
            model.setAuthorId(mAuthorId);
            ArticleAuthorFollowHandler.checkFollow(model, getContext(), mCommonBtn, this);
        }
    }

    @OnClick(R.id.user_overview_start_conversation)
    public void startConversation() {
        ChatInfo info = new ChatInfo();
        // Type 1 with the author's chat id from the last loaded profile.
        info.setType(1);
        info.setId(mAuthorTcUserId);
        // The chat title is the name currently shown, turned into a String.
        info.setChatName(mUserName.getText() + "");
        start(ChatFragment.newInstance(info, mAuthorId));
    }

    /**
     * 设置common按钮的背景与文字
     */
    private void setCommonBtn() {
        RTextViewHelper helper = mCommonBtn.getHelper();
        // Hidden first, so only the mutual-follow branch below can show it again.
        mStartConversation.setVisibility(View.GONE);
        // Your own profile wins over any follow status, but only while logged in.
        if (CommonUtil.getIsLogin(getContext()) && mSelf) {
            mCommonBtn.setText(R.string.update_user_info);
            helper.setTextColorNormal(Color.parseColor("#FFFFFF"));
            helper.setBackgroundColorNormal(Color.parseColor("#FE7130"));
        } else {
            if (mFollowStatus == 1) {
                mCommonBtn.setText(R.string.concern);
                helper.setTextColorNormal(Color.parseColor("#FFFFFF"));
                helper.setBackgroundColorNormal(Color.parseColor("#FE7130"));
            } else {
                // Every status other than 1 shares these colors; only 2 and 3 change the text, so
                // any other value keeps the previous text.
                helper.setTextColorNormal(Color.parseColor("#353535"));
                helper.setBackgroundColorNormal(Color.parseColor("#FFFFFF"));
                if (mFollowStatus == 2) {
                    mCommonBtn.setText(R.string.already_concerned);
                } else if (mFollowStatus == 3) {
                    mCommonBtn.setText(R.string.follow_each_other);
                    // The chat button needs both status 3 and the argument that allows it.
                    mStartConversation.setVisibility(isShowChatBtn ? View.VISIBLE : View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        onBack();
        // Returning true marks the back press as handled here, so onBack's pop is the navigation
        // that runs.
        return true;
    }

    @OnClick(R.id.user_overview_back)
    public void onBackClick() {
        onBack();
    }

    /**
     * 回传关注状态后返回
     */
    private void onBack() {
        // The status is passed on only once both author and status are known, so listeners under
        // CHECK_FOLLOW_STATUS never receive the -1 placeholder.
        if (mAuthorId != -1 && mFollowStatus != -1) {
            CallbackManager.getInstance().execute(CircleCallbackTag.CHECK_FOLLOW_STATUS, mFollowStatus);
        }
        pop();
        // When this page is hosted by UserOverviewActivity, that activity is finished as well.
        if (getActivity() instanceof UserOverviewActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void checkFollow(ForumItemModel model) {
        // Updates for other authors are ignored, and so is a reply that comes after the page was left.
        if (model != null && model.getAuthorId() == mAuthorId && isAdded()) {
            // The returned status replaces the stored one, so the button and onBack use the latest
            // value.
            mFollowStatus = model.getFollow();
            setCommonBtn();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: ");
    }

    @OnClick({R.id.user_overview_follow_count, R.id.user_overview_fans_count})
    public void onViewClicked(View view) {
        Intent intent = new Intent(_mActivity, UserFollowActivity.class);
        // Both counts open the same screen for this author; the extra is true from the follow
        // count and false from the fans count.
        intent.putExtra(UserTag.USER_ID.name(), mAuthorId);
        switch (view.getId()) {
            case R.id.user_overview_follow_count:
                intent.putExtra(UserTag.FOLLOW_TAG.name(), true);
                break;
            case R.id.user_overview_fans_count:
                intent.putExtra(UserTag.FOLLOW_TAG.name(), false);
                break;
            default:
                break;
        }
        startActivity(intent);
    }
}
