/*
 * Supplies the banner library with its page layout and holder factory: each page is inflated from
 * the item_image layout and bound through an ImageHolderView.
 */
package com.privoza.tlt.ui.view.banner;

import android.view.View;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.privoza.tlt.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc 图片加载适配器
 */
public class BannerViewHolderCreator implements CBViewHolderCreator {

    /**
     * 轮播图列表
     */
    public final List<ConvenientBanner> BANNERS = new ArrayList<>();

    public BannerViewHolderCreator(ConvenientBanner banner) {
        // The banner passed in is kept in the public list; no other code in this class reads it.
        BANNERS.add(banner);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_image;
    }

    @Override
    public Holder<Object> createHolder(View itemView) {
        return new ImageHolderView(itemView);
    }
}
