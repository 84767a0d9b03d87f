/*
 * Hosts the news list as one vlayout section: a single row holding a vertical nested RecyclerView
 * whose IndexNewsAdapter renders the entries. The constructor fixes the section's view type, which
 * is reported for its only position. Each bind installs a new vertical layout manager and a new
 * IndexNewsAdapter over the list given at construction.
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
import com.privoza.tlt.model.index.IndexModelInfo;

import java.util.List;

public class IndexNewsRecyclerAdapter extends DelegateAdapter.Adapter{
    private final LayoutInflater mInflater;
    private final LayoutHelper mLayoutHelper;
    private final Context mContext;
    /**
     * View type reported for the single row; the constructor always overwrites the initial -1 with
     * its argument.
     */
    private int mViewType= -1;
    private final List<IndexModelInfo> mIndexModelInfos;
    private final RecyclerView.RecycledViewPool mViewPool;


    public IndexNewsRecyclerAdapter(Context mContext, LayoutHelper mLayoutHelper, List<IndexModelInfo> mIndexModelInfos, RecyclerView.RecycledViewPool mViewPool,int viewType) {
        mInflater=LayoutInflater.from(mContext);
        this.mLayoutHelper = mLayoutHelper;
        this.mContext=mContext;
        this.mIndexModelInfos=mIndexModelInfos;
        this.mViewPool=mViewPool;
        this.mViewType=viewType;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return mLayoutHelper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(mInflater.inflate(R.layout.item_layout_recyclerview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder= (MyViewHolder) holder;
        // Each bind creates a new vertical manager and adapter, so the nested list shows whatever
        // the list reference holds at that moment.
        if(myViewHolder.recyclerView!=null && myViewHolder.recyclerView instanceof RecyclerView){
            RecyclerView rv= (RecyclerView) myViewHolder.recyclerView;
            //这里使用线性布局
            LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            rv.setLayoutManager(layoutManager);
            IndexNewsAdapter adapter=new IndexNewsAdapter(mIndexModelInfos);
            rv.setAdapter(adapter);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the constructor-supplied type; with one row, this is the type of
        // the whole section.
        return mViewType;
    }

    //固定为1，因为只加载一个RecyclerView
    @Override
    public int getItemCount() {
        return 1;
    }

    /**
     * Holds the nested list found by id rv_item inside item_layout_recyclerview.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder{
        public RecyclerView recyclerView;
        public MyViewHolder(View itemView) {
            super(itemView);
            recyclerView=itemView.findViewById(R.id.rv_item);
        }
    }
}
