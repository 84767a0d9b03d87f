/*
 * Shows a vertical list of payment methods as single-choice rows and reports which one is
 * selected. setPayTypeList loads the items and resets the selected index to the first row. Tapping
 * a row goes through setCheck, which moves the check flag from the previous item to the tapped one
 * on the item objects themselves and redraws the list, and the adapter draws each row's checkbox
 * from that flag. getChcekPayType returns the item at the stored index.
 */
package com.privoza.tlt.pay.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.pay.PayTypeItem;
import com.privoza.tlt.ui.view.divider.CustomerDividerItemDecoration;
import com.privoza.tlt.utils.CommonUtil;

import java.util.List;

public class PayTypeListView extends RecyclerView {

    private static final String TAG = "PayTypeListView";
    private BaseQuickAdapter mAdapter;
    /**
     * Index of the row treated as selected; setCheck clears this item's flag when the selection
     * moves, and getChcekPayType reads it.
     */
    private int mLastCheckPosition = 0;

    public PayTypeListView(Context context) {
        super(context);
        init();
    }

    private void init() {
        // A zero change duration makes rows redraw at once when notifyDataSetChanged runs after
        // each selection.
        getItemAnimator().setChangeDuration(0);
        setLayoutManager(new LinearLayoutManager(getContext()));
        addItemDecoration(new CustomerDividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL));
        // initAdapter is what assigns mAdapter, so it must run before setAdapter.
        initAdapter();
        setAdapter(mAdapter);
    }

    private void initAdapter() {
        // Rows use the item_pay_type layout; no data is given here, so the list shows nothing
        // until setPayTypeList supplies it.
        mAdapter = new BaseQuickAdapter<PayTypeItem, BaseViewHolder>(R.layout.item_pay_type, null) {
            @Override
            protected void convert(BaseViewHolder helper, final PayTypeItem item) {

                MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getIcon(), (ImageView) helper.getView(R.id.item_iv_pay_logo));
                helper.setText(R.id.item_tv_pay, item.getName());//名称
                helper.setText(R.id.item_tv_pay_describe, item.getTextDesc());//描述
                // The name is written to two views; checkPayTitle decides which of them is
                // visible.
                helper.setText(R.id.item_tv_pay_without_describe, item.getName());//名称

                // The help icon appears only when the item has a help value, and tapping it hands
                // that value to CommonUtil.navDsWebView with an empty first argument.
                helper.setVisible(R.id.item_iv_pay_guide, !TextUtils.isEmpty(item.getHelp()));
                checkPayTitle(helper, !TextUtils.isEmpty(item.getTextDesc()));
                ((CheckBox) helper.getView(R.id.item_cb_pay_type)).setChecked(item.isCheck());
                helper.getView(R.id.item_iv_pay_guide).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到帮助页面
                        CommonUtil.navDsWebView(mContext, "", item.getHelp());
                    }
                });
            }

            // With a description the name-and-description block shows; without one the lone name
            // view takes its place, so each row shows exactly one of the two.
            private void checkPayTitle(BaseViewHolder helper, boolean b) {
                ((LinearLayout) helper.getView(R.id.item_liner_pay_text)).setVisibility(b ? VISIBLE : GONE);
                ((RTextView) helper.getView(R.id.item_tv_pay_without_describe)).setVisibility(b ? GONE : VISIBLE);
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                setCheck(position);
            }
        });
    }


    /**
     * Example: last index 0, tap row 2, so item 2 is set true, item 0 set false, the index becomes
     * 2 and the whole list redraws. Tapping the row that is already selected returns early, so a
     * selection is never cleared by a tap.
     */
    private void setCheck(int position) {
        Log.d(TAG, "setCheck: mLastCheckPosition:" + mLastCheckPosition);
        Log.d(TAG, "setCheck: position:" + position);
        List<PayTypeItem> payTypes = mAdapter.getData();
        if (position > payTypes.size()) {
            return;
        }
        if (position == mLastCheckPosition) {
            return;
        }
        payTypes.get(position).setCheck(true);
        payTypes.get(mLastCheckPosition).setCheck(false);
        mLastCheckPosition = position;
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 设置支付方式
     */
    public void setPayTypeList(List<PayTypeItem> list) {
        // Before the adapter exists this does nothing; afterwards the index returns to the first
        // row, while each item's own check flag decides which checkbox is drawn.
        if (mAdapter != null) {
            mLastCheckPosition = 0;
            mAdapter.setNewData(list);
        }
    }


    /**
     * 获取已经选择的支付方式
     */
    public PayTypeItem getChcekPayType() {
        // Null when there are no items; otherwise the item at the stored index, read without
        // looking at its check flag.
        return mAdapter != null && (!mAdapter.getData().isEmpty()) ? (PayTypeItem) mAdapter.getData().get(mLastCheckPosition) : null;
    }
}
