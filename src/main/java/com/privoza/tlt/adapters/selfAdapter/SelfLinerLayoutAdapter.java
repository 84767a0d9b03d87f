package com.privoza.tlt.adapters.selfAdapter;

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

import java.util.List;

/**
 * 个人中心列表：每个模块一行，图标加标题
 */
public class SelfLinerLayoutAdapter extends BaseDelegateAdapter {
    // UserCenterFragment passes -1 as viewType (as it does to IndexSingleLayoutAdapter, which does
    // not use it); DelegateAdapter hands a negative type on undecoded and then finds no adapter
    // for it, so the rows use this type of their own (pooled by UserCenterFragment).
    private static final int VIEW_TYPE = 7;
    private List<MultiContentEntity> mEntities;

    public SelfLinerLayoutAdapter(Context context, LayoutHelper layoutHelper, int layoutId, int viewType, List<MultiContentEntity> entities) {
        super(context, layoutHelper, VIEW_TYPE, layoutId, entities == null ? 0 : entities.size());
        this.mEntities = entities;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        final MultiContentEntity entity = mEntities.get(position);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, entity.getImage(), (ImageView) holder.getView(R.id.img));
        holder.setText(R.id.tv_name, entity.getTitle());
        holder.getItemView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, entity);
            }
        });
    }
}
