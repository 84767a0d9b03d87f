/*
 * Supplies one title row to a vlayout DelegateAdapter. The row shows the model's title and
 * optional description, and its "more" text opens the model's target through JumpUtils.clickEvent.
 * The LayoutHelper passed in is returned unchanged to place the row.
 */
package com.privoza.tlt.adapters.IndexAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.fastjson.JSON;
import com.privoza.tlt.R;
import com.privoza.tlt.model.index.IndexModel;
import com.privoza.tlt.model.index.ShowTagUtil;
import com.privoza.tlt.utils.JumpUtils;

public class IndexDelegateTitleRecyclerAdapter extends DelegateAdapter.Adapter {
    private static final String TAG = IndexDelegateTitleRecyclerAdapter.class.getSimpleName();

    /**
     * Overwritten on every bind with the holder last bound.
     */
    public RecyclerView.ViewHolder viewHolder;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    private IndexModel mIndexModel;
    public Context context;

    public IndexDelegateTitleRecyclerAdapter(Context context, LayoutHelper helper, IndexModel mIndexModel) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.mIndexModel = mIndexModel;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_layout_title, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        viewHolder = holder;
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        myViewHolder.tv_item_title.setText(mIndexModel.getTitle());
        // An empty description leaves whatever text the layout already has.
        if (!TextUtils.isEmpty(mIndexModel.getDescribe())) {
            myViewHolder.tv_item_title_describe.setText(mIndexModel.getDescribe());
        }
        // Hidden when hideTag says so. This code only ever sets GONE and never makes the view
        // visible again.
        if (ShowTagUtil.hideTag(mIndexModel.getMoreItem())) {
            myViewHolder.tv_item_more.setVisibility(View.GONE);
        }
        myViewHolder.tv_item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Logs the whole model as JSON via fastjson before jumping.
                Log.d(TAG, "onClick: " + JSON.toJSONString(mIndexModel));
                JumpUtils.clickEvent(context, mIndexModel);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The section always has exactly one row, the title.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_title;
        public TextView tv_item_title_describe;
        public TextView tv_item_more;

        public MyViewHolder(View itemView) {
            super(itemView);
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_item_title_describe = itemView.findViewById(R.id.tv_item_title_describe);
            tv_item_more = itemView.findViewById(R.id.tv_item_more);
        }
    }
}
