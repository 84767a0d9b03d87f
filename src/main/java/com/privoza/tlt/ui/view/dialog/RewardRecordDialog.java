/*
 * Shows a bottom sheet listing who rewarded an article, loaded ten rows per page from the server,
 * with header texts for the number of rewards and the total amount. initView builds the list, its
 * empty view, the close icon and the load-more hook. A caller then starts loading with
 * initData(articleId), and each load-more request bumps mCurrentPage and calls initData again with
 * the stored mArticleId. setData, setTotalCounts and setTotalMoney let a caller fill the list and
 * the header directly, without a request.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.privoza.tlt.R;
import com.privoza.tlt.forum.adapter.RewardAdapter;
import com.privoza.tlt.forum.model.RewardModel;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.sign.SignUtils;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 打赏记录列表
 */
public class RewardRecordDialog extends BaseBottomSheetDialog {
    public static final String TAG = "RewardRecordDialog";
    private RecyclerView mRecyclerView;
    private RewardAdapter mRewardAdapter;
    private ImageView mShut;
    private AppCompatTextView tvRewardCounts, tvRewardTotal;

    /**
     * The page asked for by the next initData call; it starts at 1, only the load-more listener
     * raises it, and initData never resets it.
     */
    private int mCurrentPage = 1;
    /**
     * Article id stored after a successful fetch so that load-more can repeat the request; -1
     * makes initData return without sending one.
     */
    private int mArticleId = -1;

    public RewardRecordDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(
                LayoutInflater.from(getContext())
                        .inflate(R.layout.dialog_reward_record_recycler, null))
        ;
        initView();
        initWindow();

        setPeekHeight(ScreenUtils.getScreenHeight());
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.recycler_dialog_reward);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRewardAdapter = new RewardAdapter(new ArrayList<RewardModel>());
        mRecyclerView.setAdapter(mRewardAdapter);
        mRewardAdapter.bindToRecyclerView(mRecyclerView);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_comment_empty, null);
        ((AppCompatTextView) view.findViewById(R.id.tv_empty_describe))
                .setText(getContext().getString(R.string.empty_describe));
        // The empty view is shown in place of rows whenever the adapter list is empty, which
        // includes the time before the first page arrives.
        mRewardAdapter.setEmptyView(view);

        tvRewardCounts = findViewById(R.id.tv_header_reward_total_counts);
        tvRewardTotal = findViewById(R.id.tv_header_reward_total_money);
        mShut = findViewById(R.id.iv_shut);
        mShut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RewardRecordDialog.this.dismiss();
            }
        });

        mRewardAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // The page is raised before the request, so the first load-more asks for page 2.
                mCurrentPage++;
                initData(mArticleId);
            }
        }, mRecyclerView);
    }

    public void initData(final int articleId) {
        if (articleId == -1) {
            return;
        }

        Map<String, String> requestData = new HashMap<>();
        // All values are sent as strings, and the map goes through SignUtils.getSignMapParams
        // before it becomes the request parameters.
        requestData.put("currentPage", "" + mCurrentPage);
        requestData.put("pageSize", "10");
        requestData.put("articleId", "" + articleId);
        OkHttpUtils.get()
                .url(Config.URL_REWARDER_LIST)
                .params(SignUtils.getSignMapParams(requestData))
                .build()
                .execute(new CustomerCallback<List<RewardModel>>() {
                    @Override
                    public void success(List<RewardModel> rewardModel) {
                        // mArticleId is stored only once a response succeeds, so a load-more
                        // before that calls initData(-1), which returns at once.
                        mArticleId = articleId;
                        if (!rewardModel.isEmpty()) {

                            // Page 1 replaces the list and later pages append to it. An empty page
                            // changes no rows and ends load-more.
                            if (mCurrentPage == 1) {
                                mRewardAdapter.setNewData(rewardModel);
                            } else {
                                mRewardAdapter.addData(rewardModel);
                            }
                            // A page shorter than the page size of 10 counts as the last one: for
                            // example, 7 rows on page 2 are appended and loadMoreEnd(true) stops
                            // further requests, while exactly 10 rows keep load-more on.
                            if (rewardModel.size() < 10) {
                                mRewardAdapter.loadMoreEnd(true);
                            } else {
                                mRewardAdapter.loadMoreComplete();
                            }
                        } else {
                            mRewardAdapter.loadMoreEnd(true);
                        }
                    }
                });
    }

    public void setData(List<RewardModel> rewardModel) {
        int size = 0;

        if (rewardModel != null) {
            size = rewardModel.size();
        }
        // A null list is passed straight to setNewData, and the count then shows 0.
        mRewardAdapter.setNewData(rewardModel);
        setTotalCounts(size);
    }

    public void setTotalCounts(int totalCounts) {
        // The header view is looked up again when initView has not set this field yet.
        if (tvRewardCounts == null) {
            tvRewardCounts = findViewById(R.id.tv_header_reward_total_counts);
        }
        // The text is the reward string followed by the count in parentheses, so a count of 3 ends
        // in "(3)".
        tvRewardCounts.setText(getContext().getString(R.string.reward) + "(" + totalCounts + ")");
    }

    public void setTotalMoney(float totalMoney) {
        Log.d(TAG, "setTotalMoney: " + totalMoney);
        if (tvRewardTotal == null) {
            tvRewardTotal = findViewById(R.id.tv_header_reward_total_money);
        }
        // The float is shown as Java prints it, so 12.5f shows "12.5" and 10f shows "10.0".
        tvRewardTotal.setText("" + totalMoney);
    }
}
