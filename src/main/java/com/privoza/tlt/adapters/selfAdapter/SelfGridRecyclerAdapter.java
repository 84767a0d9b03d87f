/*
 * Binds the cells of the personal-center grid in a vlayout section. Each MultiContentEntity
 * supplies an icon URL and a title, and a tap on the cell content is passed to
 * JumpUtils.clickEvent with that entity. The item count given to the base class is the list size
 * at construction time.
 */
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
 * 个人中心宫格：每个模块一个图标加标题
 */
public class SelfGridRecyclerAdapter extends BaseDelegateAdapter {
    /**
     * Fixed view type 10 handed to the base adapter; every cell in this section shares it.
     */
    private static final int VIEW_TYPE = 10;
    private List<MultiContentEntity> mEntities;

    public SelfGridRecyclerAdapter(Context context, LayoutHelper layoutHelper, List<MultiContentEntity> entities) {
        // A null list gives a count of zero. The count is taken once here, so later changes to the
        // list's size are not reflected in it.
        super(context, layoutHelper, VIEW_TYPE, R.layout.item_gridview, entities == null ? 0 : entities.size());
        this.mEntities = entities;
    }

    @Override
    public void onBindViewHolder(CustomerBaseViewHolder holder, int position) {
        final MultiContentEntity entity = mEntities.get(position);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, entity.getImage(), (ImageView) holder.getView(R.id.img_circle));
        holder.setText(R.id.tv_name, entity.getTitle());
        // The listener is on the inner content view, not the item view. Rebinding replaces it, so
        // a recycled holder always opens the entity it currently shows.
        holder.getView(R.id.liner_circle_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, entity);
            }
        });
    }
}
