/*
 * Places one horizontally scrolling list of home-page items into a vlayout section. getItemCount
 * is fixed at 1, so the section holds a single row whose nested RecyclerView receives a horizontal
 * LinearLayoutManager, the shared view pool and a new GridHorizontalItemAdapter over the whole
 * item list on each bind.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.model.index.HomeModelItem;

import java.util.List;

/**
 * 首页水平滚动布局的Adapter
 */
public class IndexHorizontalAdapter extends DelegateAdapter.Adapter {
    private final Context mContext;
    private final LayoutHelper mLayoutHelper;
    private final   List<HomeModelItem> mHomeModelItems;
    private final LayoutInflater mInflater;
    /**
     * Pool supplied by the caller and attached to the nested list, so other RecyclerViews using
     * the same pool can reuse its item views.
     */
    private final RecyclerView.RecycledViewPool mViewPool;

    public IndexHorizontalAdapter(Context mContext, LayoutHelper mLayoutHelper, List<HomeModelItem> homeModelItems, RecyclerView.RecycledViewPool mViewPool) {
        this.mContext = mContext;
        this.mLayoutHelper = mLayoutHelper;
        mInflater = LayoutInflater.from(mContext);
        this.mHomeModelItems = homeModelItems;
        this.mViewPool = mViewPool;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_recycler_view,parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyViewHolder myViewHolder = (MyViewHolder) holder;
        if (myViewHolder.recyclerView != null && myViewHolder.recyclerView instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) myViewHolder.recyclerView;
            // Each bind builds a fresh layout manager and adapter, so the nested list always
            // reflects the current contents of the list reference given at construction.
            LinearLayoutManager linearLayoutManager=new LinearLayoutManager(mContext);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // 设置布局管理器
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setRecycledViewPool(mViewPool);
            recyclerView.setAdapter(new GridHorizontalItemAdapter(mContext, mHomeModelItems));
        }
    }

    @Override
    public int getItemCount() {
        // A single row hosts the entire nested list, whatever its size; an empty item list still
        // produces one row with an empty inner list.
        return 1;
    }


    /**
     * Holds the nested list found by id rv_horizontal inside item_recycler_view.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public  RecyclerView recyclerView;

        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.rv_horizontal);
        }
    }
}
