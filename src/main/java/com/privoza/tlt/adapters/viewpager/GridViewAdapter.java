/*
 * A BaseAdapter for one grid page. Each entity's icon and title go into an item_gridview view, and
 * a tap on the content area calls JumpUtils.clickEvent with that entity. Item views are reused
 * through convertView.
 */
package com.privoza.tlt.adapters.viewpager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.multi.MultiContentEntity;
import com.privoza.tlt.utils.JumpUtils;

import java.util.List;

/**
 * 宫格一页：图标加标题，点击按模块的跳转信息跳转
 */
public class GridViewAdapter extends BaseAdapter {
    /**
     * Must not be null: getCount, getItem and getView dereference it without a check.
     */
    private List<MultiContentEntity> mEntities;
    private Context mContext;

    public GridViewAdapter(List<MultiContentEntity> entities, Context context) {
        this.mEntities = entities;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return mEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return mEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position is used as the id, so ids are not stable when the list changes.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when there is no recycled view. attachToRoot is false because the
            // AdapterView adds the returned view itself.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        }
        // A new holder object wraps convertView on every call; nothing is cached in the view's
        // tag.
        CustomerBaseViewHolder holder = new CustomerBaseViewHolder(convertView);
        final MultiContentEntity entity = mEntities.get(position);
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, entity.getImage(), (ImageView) holder.getView(R.id.img_circle));
        holder.setText(R.id.tv_name, entity.getTitle());
        // The listener is replaced on every bind, so a recycled view opens the entity at its
        // current position.
        holder.getView(R.id.liner_circle_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtils.clickEvent(mContext, entity);
            }
        });
        return convertView;
    }
}
