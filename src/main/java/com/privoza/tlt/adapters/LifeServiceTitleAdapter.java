/*
 * A vlayout sub-adapter that always shows exactly one row: the title of the given
 * LifeServiceModel, inflated from item_life_service_title and placed by the caller's LayoutHelper.
 * It reports the view type given to its constructor for every position.
 */
package com.privoza.tlt.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.model.lifeService.LifeServiceModel;

public class LifeServiceTitleAdapter extends DelegateAdapter.Adapter {

    /**
     * Stays -1 only until the constructor stores the caller's type.
     */
    private int mViewType = -1;

    private LifeServiceModel mServiceModel;

    /**
     * Holds the most recently bound holder and is overwritten on each bind.
     */
    public RecyclerView.ViewHolder viewHolder;

    private LayoutInflater inflater;
    private LayoutHelper helper;
    public Context context;


    public LifeServiceTitleAdapter(Context context, LayoutHelper layoutHelper, LifeServiceModel modelInfo, int type) {
        inflater = LayoutInflater.from(context);
        this.helper = layoutHelper;
        this.context = context;
        this.mServiceModel = modelInfo;
        this.mViewType = type;
    }

    @Override
    public int getItemViewType(int position) {
        return mViewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_life_service_title, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        this.viewHolder = viewHolder;

        // The cast holds because onCreateViewHolder only ever builds MyViewHolder.
        MyViewHolder holder = (MyViewHolder) viewHolder;
        holder.title.setText(mServiceModel.getTitle());
    }

    @Override
    public int getItemCount() {
        // The section has one row whatever the model holds, so the title is its only content.
        return 1;
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public MyViewHolder(View view) {
            super(view);
            title = view.findViewById(R.id.tv_item_life_service_title);
        }
    }
}
