/*
 * Shows one forum topic: a header with its name, post count, image and follow button, and a
 * two-page pager of post lists for that topic, all driven by the TipItem passed to newInstance.
 * The item travels through the fragment arguments and is read back in onLazyInitView, which fills
 * the header, builds the pages and records the topic id and follow state used later. Tapping
 * follow runs a login check, then posts to the follow or unfollow endpoint depending on the
 * current state. On success the state flips, the button restyles and a FOLLOW_TOPIC event carries
 * the id and new state to other screens.
 */
package com.privoza.tlt.forum.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.flyco.tablayout.SlidingTabLayout;
import com.lib.utils.events.EventUtils;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.ruffian.library.widget.helper.RTextViewHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.event.ForumEvent;
import com.privoza.tlt.event.ForumEventMessage;
import com.privoza.tlt.forum.activity.ForumByTopicActivity;
import com.privoza.tlt.forum.model.ForumLoadType;
import com.privoza.tlt.model.post.TipItem;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ForumByTopicFragment extends BaseFragment {


    /**
     * Argument key under which newInstance stores the TipItem and onLazyInitView reads it back.
     */
    public static final String ARGS_KEY_TIP = "tip";

    /**
     * Keys of the FOLLOW_TOPIC event payload; ForumIndexFragment reads the same literal strings
     * "top_id" and "top_is_follow", so renaming either side breaks the follow sync.
     */
    public static final String ARGS_KEY_TOPIC_ID = "top_id";

    public static final String ARGS_KEY_TOPIC_IS_FOLLOW = "top_is_follow";

    @BindView(R.id.title_topic_bar)
    TemplateTitle title;

    @BindView(R.id.iv_topic)
    AppCompatImageView ivTopic;

    @BindView(R.id.tv_topic_name)
    AppCompatTextView tvTopicName;

    @BindView(R.id.tv_topic_release_counts)
    AppCompatTextView tvTopicReleaseCounts;

    @BindView(R.id.tv_follow_topic)
    RTextView tvFollowTopic;

    @BindView(R.id.tab_layout_topic)
    SlidingTabLayout tabLayoutTopic;

    @BindView(R.id.view_pager_topic)
    ViewPager viewPagerTopic;

    /**
     * Seeded from the TipItem and flipped only after a successful follow request; it decides which
     * endpoint the next request hits.
     */
    private boolean topicIsFollow = false;

    /**
     * Stays -1 until onLazyInitView copies the topic id; it is sent as the topicId parameter of
     * the follow request.
     */
    private int topicId = -1;


    private TipItem tipItem = null;

    /**
     * One page is created per entry, so the array length sets both the tab count and the pager
     * size.
     */
    private String[] topicTitle = new String[]{"全部","精选"};

    public ForumByTopicFragment() {

    }

    /**
     * Only packs the topic into the arguments; nothing is read or drawn until onLazyInitView.
     */
    public final static ForumByTopicFragment newInstance(TipItem _tipItem) {

        ForumByTopicFragment forumByTopicFragment = new ForumByTopicFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARGS_KEY_TIP, _tipItem);
        forumByTopicFragment.setArguments(args);

        return forumByTopicFragment;
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_forum_by_topic;
    }

    /**
     * Views are bound but left untouched here; all setup waits for onLazyInitView, where the
     * arguments are read.
     */
    @Override
    public void onBindView(Bundle savedInstanceState) {

    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments != null) {
            tipItem = (TipItem) arguments.getSerializable(ARGS_KEY_TIP);
            MyLogger.d(TAG, "tipItem:" + JSONObject.toJSONString(tipItem));
            // A missing TipItem in present arguments is treated as fatal, since every header field
            // and the follow request depend on it.
            if (tipItem == null) {

                throw new NullPointerException("tipItem is null");

            } else {
                topicIsFollow = tipItem.isFollowed();

                // Styles the button from the stored state before any click, so it shows the right
                // label on first display.
                setTopicFollowStatus(topicIsFollow);
                topicId = tipItem.getId();
            }
        }

        title.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                onBack();
            }
        });

        title.setTitleText(tipItem.getName());

        tvTopicName.setText(tipItem.getName());

        // The count is appended straight after the resource text with no separator, e.g. a count
        // of 12 gives the label text followed by 12.
        tvTopicReleaseCounts.setText(getString(R.string.article_counts_in_one_topic) + tipItem.getArticleCount());

        ImageLoaderManager.getInstance().loadImageWithDefault(getContext(), tipItem.getSmallImage(), ivTopic);

        final List<ForumListFragment> forumListFragments = new ArrayList<>();

        // Builds one list page per title, each loading posts for this topic's id.
        for (int i = 0; i < topicTitle.length; i++) {
            forumListFragments.add(ForumListFragment.newInstance(tipItem.getId(), ForumLoadType.ALL, true));
        }

        viewPagerTopic.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return forumListFragments.get(position);
            }

            @Override
            public int getCount() {
                return forumListFragments.size();
            }
        });

        // With two titles this is 1, which keeps the neighbouring page alive so switching tabs
        // does not rebuild either list.
        viewPagerTopic.setOffscreenPageLimit(topicTitle.length - 1);

        // The tab strip takes its labels from topicTitle and tracks the pager's current page.
        tabLayoutTopic.setViewPager(viewPagerTopic, topicTitle);

    }

    @Override
    public boolean onBackPressedSupport() {

        onBack();
        // Returning true reports the press as handled, so only onBack's own navigation happens.
        return true;
    }

    /**
     * Pops this fragment first; when the host is a ForumByTopicActivity, the activity is finished
     * too, so the back action leaves that screen entirely.
     */
    private void onBack() {
        pop();

        if (getActivity() instanceof ForumByTopicActivity) {
            getActivity().finish();
        }
    }



    @OnClick({R.id.tv_follow_topic})
    public void onFollowClick() {
        // Stops here without sending a request when checkLogin reports no login.
        if(!CommonUtil.checkLogin(getContext())){return;};
        followTopic();
    }

    /**
     * 关注话题
     */
    private void followTopic() {
        // The endpoint comes from topicIsFollow: false uses the follow URL, true the cancel URL,
        // so the same button toggles both ways.
        String followUrl = Config.URL_CIRCLE_FOLLOW_TOPIC;

        // true 已关注   false 未关注
        if (topicIsFollow) {
            followUrl = Config.URL_CIRCLE_CANCEL_FOLLOW_TOPIC;
        }

        // The parameters are signed by SignUtils and sent with the access-token header.
        Map<String, String> params = new HashMap<>();
        params.put("topicId", topicId + "");

        OkHttpUtils.post().url(followUrl)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params)).build()
                .execute(new CustomerCallback<JSONObject>(getContext(), new RequestListener() {
                    @Override
                    public void onReRequestData() {

                        // Retries by calling followTopic again, which rebuilds the URL from
                        // topicIsFollow, still unchanged because success has not run.
                        followTopic();
                    }
                }) {
                    @Override
                    public void success(JSONObject response) {
                        // The state flips only on success, so a failed request leaves both the
                        // button and the next endpoint choice as they were.
                        topicIsFollow = !topicIsFollow;

                        // The callback can arrive after the fragment has lost its context;
                        // restyling needs one and is skipped then, while the item update and the
                        // event still go out.
                        if (getContext() != null) {
                            setTopicFollowStatus(topicIsFollow);
                        }
                        tipItem.setFollowed(topicIsFollow);

                        // Payload read by ForumIndexFragment.refreshView to update the matching
                        // hot topic's follow flag.
                        JSONObject data = new JSONObject();
                        data.put(ARGS_KEY_TOPIC_ID, tipItem.getId());
                        data.put(ARGS_KEY_TOPIC_IS_FOLLOW, topicIsFollow);

                        EventUtils.post(new ForumEventMessage(ForumEvent.FOLLOW_TOPIC, data));
                    }
                });
    }

    /**
     * 设置关注话题样式
     *
     * @param topicIsFollow
     */
    private void setTopicFollowStatus(boolean topicIsFollow) {
        // Not followed uses the theme colour with the concern label; followed uses grey text and
        // border with the already-concerned label. Needs a non-null context for the colour
        // lookups.
        RTextViewHelper helper = tvFollowTopic.getHelper();
        if (!topicIsFollow) {
            // 未关注
            helper.setTextColorNormal(getContext().getResources().getColor(R.color.new_theme_color));
            helper.setBorderColorNormal(getContext().getResources().getColor(R.color.new_theme_color));
            tvFollowTopic.setText(R.string.concern);
        } else {
            // 已关注
            helper.setTextColorNormal(getContext().getResources().getColor(R.color.default_second_level_text));
            helper.setBorderColorNormal(getContext().getResources().getColor(R.color.default_grey_border));
            tvFollowTopic.setText(R.string.already_concerned);
        }
    }

}
