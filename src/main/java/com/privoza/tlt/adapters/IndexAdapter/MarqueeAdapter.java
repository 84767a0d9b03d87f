/*
 * Feeds the titles of a MultiContentEntity list into a MarqueeView ticker inside a vlayout
 * section. A tapped line is mapped back to its entity, which goes to JumpUtils.clickEvent. Every
 * bind rebuilds the title list and restarts the ticker from it.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.util.Log;
import android.widget.TextView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.JumpUtils;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class MarqueeAdapter extends BaseDelegateAdapter {

    private Context mContext;
    private List<MultiContentEntity> mMultiContentEntities;

    public MarqueeAdapter(Context context, LayoutHelper layoutHelper, int spanSize, int layoutResId, int dataCount, List<MultiContentEntity> multiContentEntities) {
        super(context, layoutHelper, spanSize, layoutResId, dataCount);
        mContext = context;
        mMultiContentEntities = multiContentEntities;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        Log.d("initMarqueeView", "onBindViewHolder: "+position);
        
        initMarqueeView(holder);
    }


    /**
     * 初始化轮播器
     *
     * @param holder
     */
    private void initMarqueeView(CustomerBaseViewHolder holder) {
        MarqueeView marqueeView = (MarqueeView) holder.getView(R.id.marqueeView);
        // If the bound layout has no marqueeView, the whole setup is skipped.
        if (marqueeView != null) {
            List<String> info = new ArrayList<>();
            // Titles are added in list order, so the position passed to the click callback indexes
            // the same entity in mMultiContentEntities.
            for (MultiContentEntity contentEntity : mMultiContentEntities) {
                info.add(contentEntity.getTitle());
            }

            // Runs on every bind, so the ticker starts over from the current list each time the
            // item is rebound.
            marqueeView.startWithList(info);
            marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
                @Override
                public void onItemClick(int position, TextView textView) {
                    MultiContentEntity indexModelInfo = mMultiContentEntities.get(position);
                    JumpUtils.clickEvent(mContext, indexModelInfo);
                }
            });
        }
    }
}
