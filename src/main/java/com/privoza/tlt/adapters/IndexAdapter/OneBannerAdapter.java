/*
 * Builds an auto-turning, looping image banner from a list of MultiContentEntity items, with one
 * page per item image. A tapped page sends the entity at that index to JumpUtils.clickEvent. The
 * banner is reconfigured from the whole list on every bind.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class OneBannerAdapter extends BaseDelegateAdapter {

    /**
     * Source of both the page images and the click targets: page i is always built from
     * list.get(i).
     */
    private List<MultiContentEntity> list;

    public OneBannerAdapter(Context context, LayoutHelper layoutHelper, int spanSize, int layoutResId, int dataCount, List<MultiContentEntity> list) {
        super(context, layoutHelper, spanSize, layoutResId, dataCount);
        this.list = list;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        initBanner(holder);
    }

    private void initBanner(CustomerBaseViewHolder holder) {
        List<String> urls = new ArrayList<>();
        List<String> describes = new ArrayList<>();

        // An empty list gives a banner with no pages, and the guard in the click callback covers
        // the same case.
        for (int i = 0; i < list.size(); i++) {
            String thumbnail1 = list.get(i).getImage();
            urls.add(thumbnail1);
        }
        ConvenientBanner bannerView = (ConvenientBanner) holder.getView(R.id.banner);
        // Pages use the shared BannerViewHolderCreator and white indicators centred horizontally,
        // and they turn every 3000 ms.
        bannerView.setPages(new BannerViewHolderCreator(bannerView), urls)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.shape_unselected_white_halftrans_indicator, R.drawable.shape_selected_white_indicator})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (list != null && list.size() > 0) {
                            MultiContentEntity indexModelInfo = list.get(position);
                            // mContext is not declared here, so it comes from BaseDelegateAdapter.
                            JumpUtils.clickEvent(mContext, indexModelInfo);
                        }
                    }
                })
                .startTurning(3000);
    }


}
