/*
 * Shows one MultiContentEntity as a single image in a vlayout section and sends taps on that image
 * to JumpUtils.clickEvent with the same entity.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.BaseDelegateAdapter;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.JumpUtils;

public class SingleImageAdapter extends BaseDelegateAdapter {


    private Context mContext;
    private MultiContentEntity mContentEntity;

    public SingleImageAdapter(Context context, LayoutHelper layoutHelper, int spanSize, int layoutResId, int dataCount, MultiContentEntity contentEntity) {
        super(context, layoutHelper, spanSize, layoutResId, dataCount);
        mContext = context;
        mContentEntity = contentEntity;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        initSingleImageView(holder);
    }

    private void initSingleImageView(CustomerBaseViewHolder holder) {
        ImageView imageView = (ImageView) holder.getView(R.id.img_single);
        // Loads the entity's image with the loader's default options on every bind.
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, mContentEntity.getImage(), imageView);
        // The new listener replaces any earlier one on rebind, and it always uses the entity given
        // at construction.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, mContentEntity);
            }
        });
    }
}
