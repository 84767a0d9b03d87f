/*
 * Adapts a list of NewsGridItem into grid cells, each showing the item's icon and title with a
 * click listener on its content area. The fragment supplies the context for loading icons.
 */
package com.privoza.tlt.news_center;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.privoza.tlt.R;
import com.privoza.tlt.adapters.base.CustomerBaseViewHolder;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.imageloader.MyImageLoaderManager;

import java.util.List;

public class NewsGridViewAdapter extends BaseAdapter {
    private List<NewsGridItem> mNewsGridItems;
    private BaseFragment mBaseFragment;

    public NewsGridViewAdapter(List<NewsGridItem> newsGridItems, BaseFragment baseFragment) {
        this.mNewsGridItems = newsGridItems;
        this.mBaseFragment = baseFragment;
    }

    @Override
    public int getCount() {
        return mNewsGridItems.size();
    }

    @Override
    public Object getItem(int i) {
        return mNewsGridItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids match items only while the list order is
        // unchanged.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each call inflates a fresh cell and wraps it in a new holder, whatever convertView held.
        convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gridview, parent, false);
        CustomerBaseViewHolder holder = new CustomerBaseViewHolder(convertView);
        NewsGridItem newsGridItem = mNewsGridItems.get(position);
        // A null entry yields a bare cell with no icon, title or click handling.
        if (newsGridItem != null) {
            // The icon comes from the item's resource id, loaded with the loader's default
            // options.
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mBaseFragment.getContext(), newsGridItem.getIconRes(), (ImageView) holder.getView(R.id.img_circle));
            holder.setText(R.id.tv_name, newsGridItem.getTitle());
            holder.getView(R.id.liner_circle_content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The item is read again at click time, so the listener sees whatever sits at
                    // this position then.
                    NewsGridItem newsGridItem = mNewsGridItems.get(position);
                    switch (newsGridItem.getJumpAddress()) {
                        case NewsGridItem.JUMP_COMMENT:
                            break;
                        case NewsGridItem.JUMP_CONCERN:
                            break;
                        case NewsGridItem.JUMP_COLLECT:
                            break;
                        case NewsGridItem.JUMP_PRAISE:
                            break;
                    }
                }
            });
        }
        return convertView;
    }
}
