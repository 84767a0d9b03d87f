/*
 * Binds a section header from one MultiDataEntity: its title, an optional subtitle and a "more"
 * button that sends the same entity to JumpUtils.clickEvent.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.model.multi.MultiDataEntity;
import com.privoza.tlt.utils.JumpUtils;

public class IndexTitleAdapter extends BaseDelegateAdapter {

    private Context mContext;
    private MultiDataEntity mDataEntity;

    public IndexTitleAdapter(Context context, LayoutHelper layoutHelper, int spanSize, int layoutResId, int dataCount, MultiDataEntity dataEntity) {
        super(context, layoutHelper, spanSize, layoutResId, dataCount);
        mContext = context;
        mDataEntity = dataEntity;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        initTitle(holder);
    }

    /**
     * 标题部分初始化
     *
     * @param holder
     */
    private void initTitle(CustomerBaseViewHolder holder) {
        holder.setText(R.id.tv_item_title, mDataEntity.getTitle());
        // A null or empty subtitle is not written, so that text view keeps the text from the
        // layout or from an earlier bind.
        if (!TextUtils.isEmpty(mDataEntity.getSubtitle())) {
            holder.setText(R.id.tv_item_title_describe, mDataEntity.getSubtitle());
        }

        // The click listener below is attached even when the button is hidden; visibility alone
        // decides whether the button can be tapped.
        holder.setVisible(R.id.tv_item_more, mDataEntity.isMoreBtn());
        ((TextView) holder.getView(R.id.tv_item_more)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, mDataEntity);
            }
        });
    }
}
