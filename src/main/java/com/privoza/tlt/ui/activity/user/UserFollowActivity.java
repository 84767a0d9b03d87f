/*
 * Shows a paged, pull-to-refresh list of user profiles for the user id passed in the intent.
 * FOLLOW_TAG picks either the followed-users list or the fans list, and it sets the URL and title
 * to match. onRefresh and onLoadMoreRequested both go through getData, which requests page
 * mNextRequestPage, and a successful response reaches setData, which advances the page and
 * replaces or appends rows. A row's follow state can change in two ways: through the follow
 * button, which reports back via checkFollow, or on return from UserOverviewActivity through
 * onActivityResult. Both paths rewrite the row recorded in mClickPosition, so that index must be
 * set before either one fires.
 */
package com.privoza.tlt.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.AppManager.user.UserTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.listener.circle.FollowListener;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.circle.ArticleAuthorFollowHandler;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class UserFollowActivity extends BaseActivity implements BaseQuickAdapter
                .RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener,
        FollowListener<ForumItemModel> {

    private static final String TAG = "UserFollowActivity";
    /**
     * Sent as pageSize; any response with fewer rows than this is treated as the last page.
     */
    private static final int    PAGE_SIZE = 10;
    /**
     * Request code that marks results coming back from UserOverviewActivity.
     */
    private static final int TO_USER_OVERVIEW_CODE = 400;

    @BindView(R.id.title_user_follow)
    TemplateTitle titleUserFollow;
    @BindView(R.id.list_user_follow)
    RecyclerView listUserFollow;
    @BindView(R.id.refresh_layout_user_follow)
    SwipeRefreshLayout mSwipeLayout;

    // 默认请求第一页
    private int                 mNextRequestPage = 1;
    /**
     * Declared with a raw type, so list items must be cast to UserProfile when read.
     */
    private BaseQuickAdapter mAdapter = null;
    /**
     * Stays -1 when the intent has no USER_ID extra, and is still sent as userid "-1".
     */
    private long mUserId = -1;
    private String mUrl = "";
    /**
     * Index of the row last tapped, through the item or its follow button; -1 until the first tap.
     */
    private int mClickPosition = -1;
    /**
     * True lists the users this user follows, false lists their fans.
     */
    private boolean followTag = true;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_follow);
        ButterKnife.bind(this);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        mUserId = intent.getLongExtra(UserTag.USER_ID.name(), -1);
        followTag = intent.getBooleanExtra(UserTag.FOLLOW_TAG.name(), true);
        if(followTag) {
            mUrl = Config.URL_USER_FOLLOWED_USER_LIST;
            titleUserFollow.setTitleText(getString(R.string.concern));
        } else {
            mUrl = Config.URL_USER_FOLLOW_FANS_LIST;
            titleUserFollow.setTitleText(getString(R.string.fans));
        }
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setRefreshing(true);
        initAdapter();

        // onRefresh sets the page back to 1 and issues the first request, so the adapter must
        // exist before this call.
        onRefresh();
    }

    private void initAdapter() {
        mAdapter = new BaseQuickAdapter<UserProfile, BaseViewHolder>(R.layout.item_user_follow, null) {
            /**
             * Implement this method and use the helper to adapt the view to the given item.
             *
             * @param helper A fully initialized helper.
             * @param item   The item that needs to be displayed.
             */
            @Override
            protected void convert(BaseViewHolder helper, UserProfile item) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getAvatar(), (ImageView) helper.getView(R.id.iv_item_avatar));
                helper.setText(R.id.tv_item_user_name, item.getName());
                helper.setText(R.id.tv_item_user_name, item.getName());
                // The text is set to empty when there is no signature, so that a recycled row does
                // not keep the previous user's signature.
                if(!TextUtils.isEmpty(item.getSignature())) {
                    helper.setText(R.id.tv_item_user_dynamic, item.getSignature());
                } else {
                    helper.setText(R.id.tv_item_user_dynamic, "");
                }

                RTextView tvItemFollowState = helper.getView(R.id.tv_item_follow_state);
                // Every follow state shows its button (1 关注, 2 已关注, 3 互相关注); only my own row hides it below.
                tvItemFollowState.setVisibility(View.VISIBLE);
                // The row's follow value decides how the button is styled.
                ArticleAuthorFollowHandler.setFollowState(mContext, item.getFollow(), tvItemFollowState);
                tvItemFollowState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MyLogger.d(TAG, "onClick position: " + helper.getLayoutPosition());
                        MyLogger.d(TAG, "onClick userId: " + item.getId());
                        ForumItemModel forumItemModel = new ForumItemModel();
                        // The row position goes into the model's id slot, and the profile id goes
                        // in as the author id.
                        forumItemModel.setId(helper.getLayoutPosition());
                        forumItemModel.setAuthorId((int) item.getId());
                        forumItemModel.setFollow(item.getFollow());
                        // 1. 记录位置，以便返回时刷新列表
                        mClickPosition = helper.getLayoutPosition();
                        ArticleAuthorFollowHandler.checkFollow(forumItemModel, mContext, tvItemFollowState, UserFollowActivity.this);
                    }
                });

                // For the logged-in user's own row, the button is hidden; the match is a string
                // comparison of the stored user id with this row's id.
                if(CommonUtil.getIsLogin(mContext) && TextUtils.equals(UserHandler.getUserId(), ""+item.getId())) {
                    tvItemFollowState.setText(getString(R.string.self));
                    tvItemFollowState.setVisibility(View.GONE);
                }
            }
        };
        listUserFollow.setLayoutManager(new LinearLayoutManager(this));
        listUserFollow.addItemDecoration(new CustomerDividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listUserFollow.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(this, listUserFollow);

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Recorded so that the follow status returned from the overview screen can be
                // written back to this row.
                mClickPosition = position;
                UserProfile item = (UserProfile) mAdapter.getData().get(position);
                Intent intent = new Intent(mContext, UserOverviewActivity.class);
                intent.putExtra(UserTag.USER_ID.name(), item.getId());
                startActivityForResult(intent, TO_USER_OVERVIEW_CODE);
            }
        });
    }

    private void getData() {
        Map<String, String> map = new HashMap<>();
        // The page number is read at request time, so a retry through onReRequestData asks for the
        // same page again.
        map.put("currentPage", "" + mNextRequestPage);
        map.put("pageSize", "" + PAGE_SIZE);
        map.put("userid", ""+ mUserId);
        OkHttpUtils
                .get()
                .url(mUrl)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(map))
                .build()
                .execute(new CustomerCallback<List<UserProfile>>(mContext, new RequestListener() {
                    @Override public void onReRequestData() {
                        getData();
                    }
                }) {
                    @Override
                    public void success(List<UserProfile> response) {
                        // setData advances the page only after this check, so a page of 1 still
                        // means this response answers a refresh.
                        boolean isRefresh = mNextRequestPage == 1;
                        if (isRefresh) {
                            mAdapter.setEnableLoadMore(true);
                            mSwipeLayout.setRefreshing(false);
                        }
                        setData(isRefresh, response);
                    }

                    @Override public void onError(Call call, Exception e, int id) {
                        super.onError(call, e, id);
                        mAdapter.setEnableLoadMore(true);
                        mSwipeLayout.setRefreshing(false);
                        // The page was not advanced, so after loadMoreFail a retry requests the
                        // same page again.
                        if (mNextRequestPage > 1) {
                            mAdapter.loadMoreFail();
                        }
                    }
                });
    }

    /**
     * Example: page 1 returns 10 rows, so the page becomes 2, the data is replaced and load-more
     * completes. If page 2 then returns 4 rows, the page becomes 3, the rows are appended and
     * loadMoreEnd(false) shows the end-of-list view.
     */
    private void setData(boolean isRefresh, List<UserProfile> data) {

        // The page advances even when the response is empty.
        mNextRequestPage++;
        int size = data == null ? 0 : data.size();
        if (isRefresh) {
            if(size == 0) {
                // An empty first page clears the list and shows the empty-state layout.
                mAdapter.setNewData(null);
                mAdapter.setEmptyView(R.layout.view_circle_empty);
            } else {
                mAdapter.setNewData(data);
            }
        } else {
            if (size > 0) {
                mAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            mAdapter.loadMoreEnd(isRefresh);
        } else {
            mAdapter.loadMoreComplete();
        }
    }

    @Override
    public void onRefresh() {
        // Starting again from page 1 makes the next success replace the list instead of appending
        // to it.
        mNextRequestPage = 1;
        mAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
        mSwipeLayout.setRefreshing(true);
        getData();
    }

    @Override
    public void onLoadMoreRequested() {
        // Requests whatever page setData last advanced to.
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 检查Follow状态
        if (resultCode == RESULT_OK) {
            if (requestCode == TO_USER_OVERVIEW_CODE  && data != null) {
                // -1 is the default used when the result carries no follow status, and then
                // nothing changes.
                int followState = data.getIntExtra(PostTag.FOLLOW_STATUS.name(), -1);
                if (followState != -1 && mClickPosition != -1) {
                    checkUserFollowState(followState);
                }
            }
        }
    }

    @Override
    public void checkFollow(ForumItemModel item) {
        item.getId();
        // The follow value reported back for the model built in the row's follow-button listener.
        int follow = item.getFollow();
        checkUserFollowState(follow);
    }

    /**
     * Writes the new state into the row at mClickPosition and redraws only that row.
     * An mClickPosition outside the current data changes nothing.
     */
    private void checkUserFollowState(int followState) {
        if (mClickPosition >= 0 && mClickPosition < mAdapter.getData().size()) {
            UserProfile item = (UserProfile) mAdapter.getData().get(mClickPosition);
            if (item != null) {
                MyLogger.d(TAG, "CHECK_FOLLOW id: " + item.getId());
                MyLogger.d(TAG, "CHECK_FOLLOW follow: " + followState);
                item.setFollow(followState);
                mAdapter.notifyItemChanged(mClickPosition);
            }
        }
    }
}
