/*
 * Binds one home-page block that pairs a looping image banner with two standalone images, all
 * taken from a single list of content entities. Every entry except the final two feeds the banner,
 * and the final two fill the fixed image slots. Tapping a banner page or either image hands the
 * matching entity to JumpUtils.clickEvent.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.ui.view.banner.BannerViewHolderCreator;
import com.privoza.tlt.utils.JumpUtils;

import java.util.ArrayList;
import java.util.List;

public class BannerWithTwoAdapter extends BaseDelegateAdapter {
    public Context mContext;
    /**
     * The banner and both image slots share this list. It must hold at least two entries, because
     * the last two are read by index after the banner loop.
     */
    private List<MultiContentEntity> mContentEntities;

    public BannerWithTwoAdapter(Context context, LayoutHelper layoutHelper, int viewType, int itemCount, int layoutId, List<MultiContentEntity> homeModelItems) {
        super(context, layoutHelper, viewType, itemCount, layoutId);
        this.mContext = context;
        this.mContentEntities = homeModelItems;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        // The position is ignored, so every bind rebuilds the whole block from the full list.
        initBanerWithTwo(holder);
    }

    private void initBanerWithTwo(CustomerBaseViewHolder holder) {
        List<String> urls = new ArrayList<>();
        List<MultiContentEntity> twoUrl = new ArrayList<>();
        // Declared outside the loop so that, once the loop ends, i points at the first of the two
        // trailing entries. With 5 entities the loop adds indexes 0 to 2 and leaves i at 3.
        int i;
        // All entities except the last two go into the banner; the last two are shown as separate images
        for (i = 0; i < mContentEntities.size() - 2; i++) {
            urls.add(mContentEntities.get(i).getImage());
        }
        ConvenientBanner banner = holder.getView(R.id.banner);
        // Pages rotate automatically every 4000 ms and wrap from the last page back to the first.
        banner.setPages(new BannerViewHolderCreator(banner), urls)
                .setCanLoop(true)
                .setPageIndicator(new int[]{R.drawable.img_banner_indicator_unselected, R.drawable.img_banner_indicator_selected})
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        if (mContentEntities != null && mContentEntities.size() > 0) {
                            // Banner page positions line up with list indexes, because the banner
                            // was filled in order from index 0 upward.
                            MultiContentEntity entity = mContentEntities.get(position);
                            JumpUtils.clickEvent(mContext, entity);
                        }
                    }
                })
                .startTurning(4 * 1000);
        // Index i is size minus two, which is the second-to-last entry.
        MultiContentEntity infoOne = mContentEntities.get(i);
        if (infoOne != null) {
            AppCompatImageView img = holder.getView(R.id.iv_item_one);
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, infoOne.getImage(), img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.clickEvent(mContext, infoOne);
                }
            });
        }
        // Index i + 1 is the last entry of the list.
        MultiContentEntity infoTwo = mContentEntities.get(i + 1);

        if (infoTwo != null) {
            AppCompatImageView img = holder.getView(R.id.iv_item_two);
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, infoTwo.getImage(), img);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JumpUtils.clickEvent(mContext, infoTwo);
                }
            });
        }
    }
}
