/*
 * Shows the friend list in a paged, pull-to-refresh list, with a local search over the rows loaded
 * so far. Pages come from a signed GET request in initData. onRefresh resets the page counter to
 * 1, and onLoadMore advances it before each call. mOriginalFriendList is normally the adapter's
 * own data list, and a search swaps a filtered copy into the adapter. Code that touches the list
 * therefore compares the two references to tell whether a search is showing. Tapping a row opens a
 * user overview for a result, and most returned follow states remove that row.
 */
package com.privoza.tlt.im;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.REditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.privoza.tlt.AppManager.post.PostTag;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.database.user.UserProfile;
import com.privoza.tlt.forum.fragment.user.UserOverviewFragment;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.privoza.tlt.utils.loader.TltLoaderManager;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 好友列表
 */
public class FriendListFragment extends BaseFragment implements OnRefreshListener, OnLoadMoreListener, TextWatcher {
    @BindView(R.id.et_friend_list_search)
    REditText etFriendListSearch;
    @BindView(R.id.rv_friend_list)
    RecyclerView rvFriendList;
    @BindView(R.id.refresh_layout_friend_list)
    SmartRefreshLayout refreshLayoutFriendList;
    private static final int PAGE_SIZE = 10;
    /**
     * 1-based page to fetch next. onLoadMore raises it before calling initData and onRefresh
     * resets it, so success() can tell a first page from a later one by comparing it with 1.
     */
    private int mNextRequestPage = 1;
    private BaseQuickAdapter mAdapter;
    /**
     * Adapter position of the last tapped row, read back in onFragmentResult. It indexes whichever
     * list was showing at tap time, filtered or full, and -1 means no tap yet.
     */
    private int mClickPosition = -1;

    /**
     * Request code passed to startForResult and matched again in onFragmentResult.
     */
    private static final int TO_USER_OVERVIEW_CODE = 400;

    /**
     * Every friend loaded so far, used as the search source and as the list restored when the
     * search box is cleared. Outside a search it is the very list the adapter holds, so adapter
     * appends and removals also change it.
     */
    private List<UserProfile> mOriginalFriendList;

    public static FriendListFragment newInstance() {
        return new FriendListFragment();
    }

    @Override
    public Object setLayout() {
        return R.layout.fragment_friend_list;
    }

    @Override
    public void onBindView(Bundle savedInstanceState) {
        refreshLayoutFriendList.autoRefresh();
        refreshLayoutFriendList.setEnableAutoLoadMore(true);
        refreshLayoutFriendList.setOnRefreshListener(this);
        refreshLayoutFriendList.setOnLoadMoreListener(this);

        // Of the three TextWatcher callbacks, only afterTextChanged does work: clearing the box
        // brings back the full list.
        etFriendListSearch.addTextChangedListener(this);
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        initView();
        initData();
    }

    private void initView() {
        (mAdapter = new BaseQuickAdapter<UserProfile, BaseViewHolder>(R.layout.item_user_follow, null) {
            @Override
            protected void convert(BaseViewHolder helper, UserProfile item) {
                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getAvatar(),
                        (ImageView) helper.getView(R.id.iv_item_avatar));
                helper.setText(R.id.tv_item_user_name, item.getName());
                helper.setText(R.id.tv_item_user_name, item.getName());
                // An empty signature writes an empty string rather than leaving the view
                // untouched, since a recycled holder may still show a previous row's signature.
                if (!TextUtils.isEmpty(item.getSignature())) {
                    helper.setText(R.id.tv_item_user_dynamic, item.getSignature());

                } else {
                    helper.setText(R.id.tv_item_user_dynamic, "");
                }
                helper.setVisible(R.id.tv_item_follow_state, false);

            }
        }).setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                mClickPosition = position;

                // The position is read from the displayed data, so during a search it picks from
                // the filtered list.
                UserProfile data = (UserProfile) mAdapter.getData().get(position);
                startForResult(UserOverviewFragment.newInstance(false, data.getId(), false), TO_USER_OVERVIEW_CODE);
            }
        });
        rvFriendList.setLayoutManager(new LinearLayoutManager(getContext()));
        rvFriendList.addItemDecoration(new CustomerDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        rvFriendList.setAdapter(mAdapter);
    }

    private void initData() {
        Map<String, String> params = new HashMap<>();
        // Values are sent as strings; the map goes through SignUtils.getSignMapParams, and the
        // result is used as the query parameters.
        params.put("currentPage", mNextRequestPage + "");
        params.put("pageSize", PAGE_SIZE + "");
        OkHttpUtils
                .get()
                .url(Config.URL_CIRCLE_FRIEND_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(params))
                .build()
                .execute(new CustomerCallback<List<UserProfile>>(getContext(), new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry requests the same page again, since mNextRequestPage is left
                        // unchanged.
                        initData();
                    }
                }) {
                    @Override
                    public void success(List<UserProfile> userProfiles) {
                        if (mNextRequestPage == 1) {
                            // first page replaces the list so a refresh does not duplicate entries
                            mAdapter.setNewData(userProfiles);
                            refreshLayoutFriendList.finishRefresh();
                        } else {
                            // An empty later page ends paging: the footer shows no more data, and
                            // mNextRequestPage stays one past the last page that had rows.
                            if (CollectionUtils.isEmpty(userProfiles)) {
                                refreshLayoutFriendList.finishLoadMoreWithNoMoreData();
                            } else {
                                // Example: 10 friends are loaded and a search shows 2 of them;
                                // page 2 brings 10 more, which join mOriginalFriendList (now 20)
                                // while the adapter keeps its 2 rows.
                                if (mOriginalFriendList != null && mOriginalFriendList != mAdapter.getData()) {
                                    // search results are showing, so the page goes to the full list only
                                    mOriginalFriendList.addAll(userProfiles);
                                } else {
                                    mAdapter.addData(userProfiles);
                                }
                                refreshLayoutFriendList.finishLoadMore();
                            }
                        }

                        // Taken from the first page and extended by later pages, so the search filter
                        // and the clear-search restore both work from everything loaded so far.
                        if (mNextRequestPage == 1 || mOriginalFriendList == null) {
                            // This holds the adapter's list by reference, not a copy, which is
                            // what lets the identity checks above and in onFragmentResult detect
                            // an active search.
                            mOriginalFriendList = mAdapter.getData();
                        }
                    }
                });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Advanced before the request so that success() sees the number of the page just asked
        // for.
        mNextRequestPage++;
        initData();

    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mNextRequestPage = 1;
        initData();
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        // -1 is the value of Activity.RESULT_OK; a result without a Bundle is ignored.
        if (resultCode == -1 && requestCode == TO_USER_OVERVIEW_CODE && data != null) {
            int followStatus = data.getInt(PostTag.FOLLOW_STATUS.name(), -1);
            // A missing follow status reads as -1, which also removes the row; only a status of 3
            // keeps it.
            if (mClickPosition != -1 && followStatus != 3) {
                // The row is captured before removal so the same element can be dropped from the
                // full list too.
                Object removed = mAdapter.getData().get(mClickPosition);
                mAdapter.remove(mClickPosition);
                // During a search the displayed list is a filtered copy, so the full list needs
                // its own List.remove(Object); otherwise both references are one list and the
                // adapter removal already covered it.
                if (mOriginalFriendList != null && mOriginalFriendList != mAdapter.getData()) {
                    mOriginalFriendList.remove(removed);
                }
            }
        }
    }

    @OnClick(R.id.tv_search_tip)
    public void onClick() {
        // Loading is shown before the empty check, so the empty-key branch has to close it again
        // before returning.
        TltLoaderManager.showLoading(getContext());
        String key = etFriendListSearch.getText() + "";
        if (TextUtils.isEmpty(key)) {
            ToastUtil.warning(getContext(), getString(R.string.please_input_search_key));
            TltLoaderManager.closeLoadingDialog();
            return;
        }
        List<UserProfile> newData = new ArrayList<>();
        // Scans everything loaded so far, not just what is displayed; with nothing loaded yet, the
        // result is an empty list.
        for (UserProfile temp : mOriginalFriendList != null ? mOriginalFriendList : new ArrayList<UserProfile>()) {
            // Case-sensitive substring match on mobile or name; for example, key 138 keeps any
            // friend whose mobile contains 138.
            if (temp.getMobile().contains(key) || temp.getName().contains(key)) {
                newData.add(temp);
            }
        }
        // From here the adapter holds this new list, so mOriginalFriendList no longer equals
        // mAdapter.getData() until the box is cleared.
        mAdapter.setNewData(newData);
        TltLoaderManager.closeLoadingDialog();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only a fully cleared box restores the list; typing text does not filter anything until
        // the search tip is tapped.
        if (TextUtils.isEmpty(s.toString())) {
            TltLoaderManager.showLoading(getContext());
            // After a 300 ms delay on the UI thread, the full list goes back into the adapter as
            // the same object, so later pages append to it directly again.
            ThreadUtils.runOnUiThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    mAdapter.setNewData(mOriginalFriendList);
                    TltLoaderManager.closeLoadingDialog();
                }
            }, 300);
        }
    }
}
