/*
 * Shows a bottom sheet where the user either picks one preset reward amount from a three-column
 * grid or types a custom amount, then hands the chosen RewardValueModel to an OnRewardListener.
 * onCreate inflates and binds the layout, getData fetches the preset list, and init builds the
 * grid and wires the grid clicks and the text watcher. mLastClickPosition is the state they share:
 * -1 means no preset is checked, and any other value is the index of the one checked item. Picking
 * a preset and typing text clear each other, and toPayReward checks that exactly one of them is
 * set before calling the listener.
 */
package com.privoza.tlt.ui.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ruffian.library.widget.REditText;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.ui.view.dialog.adapter.RewardAdapter;
import com.privoza.tlt.ui.view.dialog.listener.OnRewardListener;
import com.privoza.tlt.ui.view.dialog.model.RewardValueModel;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

/**
 * 打赏dialog
 */
public class RewardDialog extends BaseBottomSheetDialog {

    private static final String TAG = "RewardDialog";

    @BindView(R.id.tv_reward_title)
    RTextView tvRewardTitle;
    @BindView(R.id.recycler_reward_money)
    RecyclerView mRecyclerView;
    @BindView(R.id.et_customer_reward_money)
    REditText etCustomerRewardMoney;

    private RewardAdapter adapter;

    private Unbinder unbinder;
    /**
     * Index of the checked preset in the adapter list, or -1 when none is checked; toPayReward
     * sets it back to -1 on each submit that gets past validation.
     */
    private int mLastClickPosition = -1;
    private OnRewardListener onRewardListener;

    public RewardDialog(Context context) {
        // The default maximum height is three quarters of the screen, and the integer division
        // runs first, so a 2340 px screen gives 2340 / 4 = 585, then 585 * 3 = 1755.
        this(context, ScreenUtils.getScreenHeight() / 4 * 3);
    }

    public RewardDialog(Context context, int maxHeight) {
        super(context, maxHeight);
        mMaxHeight = maxHeight;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_reward, null);
        setContentView(view);
        // Binding must come before getData and init, because both use the bound mRecyclerView and
        // etCustomerRewardMoney fields.
        unbinder = ButterKnife.bind(this, view);
        initWindow();
        getData();
        setPeekHeight(mMaxHeight);
    }

    @SuppressWarnings("ConstantConditions")
    private void getData() {
        OkHttpUtils
                .get()
                .url(Config.URL_REWARD_LIST_FOR_FORUM)
                .build()
                .execute(new CustomerCallback<List<RewardValueModel>>() {
                    @Override
                    public void success(List<RewardValueModel> rewardValueModels) {
                        // An empty list skips init, so adapter stays null and the grid gets no
                        // adapter.
                        if (!rewardValueModels.isEmpty()) {
                            init(rewardValueModels);
                        }
                    }
                });
    }

    private void init(final List<RewardValueModel> rewardList) {
        adapter = new RewardAdapter(rewardList);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 3);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Log.d(TAG, "onItemClick mLastClickPosition: " + mLastClickPosition);
                Log.d(TAG, "onItemClick position: " + position);
                // 点击同一项
                if (mLastClickPosition == position) {
                    return;
                }

                // Tapping the already checked item returns early, so it cannot be unchecked by
                // tapping it again; only the previous index is unchecked before the new one is
                // checked, which keeps at most one item checked.
                if (mLastClickPosition != -1) {
                    rewardList.get(mLastClickPosition).setChecked(false);
                }
                rewardList.get(position).setChecked(true);
                mLastClickPosition = position;
                // notifyDataSetChanged redraws every cell so the old and new items both show their
                // checked state; mLastClickPosition is already updated before the text is cleared
                // below, and the watcher ignores empty text, so clearing the text does not undo
                // the new selection.
                baseQuickAdapter.notifyDataSetChanged() ;
                // 选择了赞赏金额, 则清空用户输入的值
                etCustomerRewardMoney.setText("");
            }
        });

        etCustomerRewardMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only non-empty text clears the selection, so the empty string written by the
                // grid click handler has no effect here.
                if (s.toString().length() != 0) {
                    // 输入了赞赏金额, 则将清除赞赏选项
                    if (mLastClickPosition != -1) {
                        adapter.getData().get(mLastClickPosition).setChecked(false);
                        adapter.notifyDataSetChanged();
                        mLastClickPosition = -1;
                    }
                }
            }
        });
    }

    @OnClick({R.id.iv_shut, R.id.tv_reward_immediately})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_shut:
                dismiss();
                break;
            case R.id.tv_reward_immediately:
                // 打赏
                toPayReward();
                break;
        }
    }

    private void toPayReward() {
        // Both checks show the same warning, because a submit needs exactly one of a checked
        // preset or non-empty typed text.
        if (mLastClickPosition == -1 && TextUtils.isEmpty(etCustomerRewardMoney.getText())) {
            // 未填充或选择打赏金额
            ToastUtil.warning(getContext(), this.getContext().getString(R.string.toast_choose_or_input_reward_money));
            return;
        }

        if (mLastClickPosition != -1 && !TextUtils.isEmpty(etCustomerRewardMoney.getText())) {
            // 同时选择和填充了打赏金额
            ToastUtil.warning(getContext(), this.getContext().getString(R.string.toast_choose_or_input_reward_money));
            return;
        }

        // A fresh model holds a typed amount, while for a preset the adapter's own list item
        // replaces it, so a later setSign call changes that list item.
        RewardValueModel rewardValueModel = new RewardValueModel();
        if (mLastClickPosition != -1) {
            // 选择打赏选项
            rewardValueModel = adapter.getData().get(mLastClickPosition);
        } else {
            String money = etCustomerRewardMoney.getText() + "";
            if (money.contains(".")) {
                // 获取.后的值
                String smallText = money.substring(money.lastIndexOf(".") + 1, money.length());
                Log.d(TAG, "toPayReward smallText: " + smallText);
                // More than one digit after the last dot is rejected: "0.25" gives smallText "25"
                // of length 2, so the toast shows and nothing is sent, while "0.5" passes.
                if (smallText.length() > 1) {
                    ToastUtil.info(getContext(), "打赏金额不小于0.1");
                    return;
                }
            }
            try {
                // Text that is not a number, such as ".", passes the dot check with an empty
                // smallText and then fails here with a NumberFormatException.
                rewardValueModel.setAmount(Float.valueOf(etCustomerRewardMoney.getText() + ""));
            } catch (NumberFormatException e) {
                ToastUtil.warning(getContext(), this.getContext().getString(R.string.toast_choose_or_input_reward_money));
                return;
            }
        }
        Log.d(TAG, "打赏金额:" + rewardValueModel.getAmount());

        // When the model has no sign, the first preset's sign is copied in; adapter is non-null
        // only after init, which runs only for a non-empty list, so get(0) exists.
        if (TextUtils.isEmpty(rewardValueModel.getSign()) && adapter != null) {
            rewardValueModel.setSign(adapter.getData().get(0).getSign());
        }

        // The selection is cleared before the login check, so a submit that stops at checkLogin
        // still leaves no preset checked, while the typed text stays.
        if (mLastClickPosition != -1) {
            adapter.getData().get(mLastClickPosition).setChecked(false);
            adapter.notifyDataSetChanged();
        }
        mLastClickPosition = -1;

        // The listener is called only when CommonUtil.checkLogin returns true.
        if (!CommonUtil.checkLogin(getContext())) {
            return;
        }

        if (onRewardListener != null) {
            onRewardListener.onRewardClickListener(rewardValueModel);
        }
    }

    public void setOnRewardListener(OnRewardListener listener) {
        onRewardListener = listener;
    }
}
