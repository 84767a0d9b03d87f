/*
 * Binds each image in a horizontally scrolling strip. Every item gets the same fixed width and
 * height passed to the constructor, a right margin, an image loaded with the default loader
 * options, and a tap handler that passes its entity to JumpUtils.clickEvent.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.DensityUtil;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

public class HorizontalItemAdapter extends BaseQuickAdapter<MultiContentEntity, BaseViewHolder> {
    private int mWidth;
    private int mHeight;

    public HorizontalItemAdapter(List<MultiContentEntity> horizontalItems, int width, int height) {
        super(R.layout.item_layout_image, horizontalItems);
        this.mHeight = height;
        this.mWidth = width;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final MultiContentEntity info) {

        Log.d(TAG, "convert: url=" + info);


        ImageView imageView = helper.getView(R.id.img_single);

        final int width = this.mWidth;
        final int height = this.mHeight;
        Log.d(TAG, "convert: width=" + width);
        Log.d(TAG, "convert: height=" + height);


        // Width and height go straight into LayoutParams, so they are pixel values or a
        // LayoutParams constant, not dp.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
        // Only the right side gets a margin: 10 dp converted to pixels, which spaces consecutive
        // images. With a width of 300, each item takes 300 px plus that margin.
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(mContext, 10), 0);
        imageView.setLayoutParams(layoutParams);

        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, info.getImage(), imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, info);
            }
        });
    }
}
