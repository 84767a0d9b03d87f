/*
 * Binds one section header row from a MainModel: the section name, an optional description, and a
 * "more" label that the model can hide. The constructor takes the section's index and logs it.
 * Binding reads only the model.
 */
package com.privoza.tlt.adapters.newMainAdapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.model.newMain.MainModel;

public class DelegateTitleRecyclerAdapter extends DelegateAdapter.Adapter {

    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    public RecyclerView.ViewHolder viewHolder;

    public int index = -1;
    private boolean isMore = true;
    private MainModel mainModel;

    public DelegateTitleRecyclerAdapter(Context context, LayoutHelper helper, MainModel mainModel,int index) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.mainModel = mainModel;
        this.index = index;

        // Logs the index passed in, under a tag that ties it to the "more" link of this section.
        Log.i("点击更多对应的下标:",""+index);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = holder;
        MyViewHolder myHolder = (MyViewHolder) holder;
        myHolder.tv_item_title.setText(mainModel.getModel_name());
        // A null or empty description leaves whatever text the layout already holds in that view.
        if (!TextUtils.isEmpty(mainModel.getModel_decribe())){
            myHolder.tv_item_title_describe.setText(mainModel.getModel_decribe());
        }
        // Only an isMore of 0 hides the label. Any other value leaves its visibility as it is, and
        // nothing here sets it back to visible.
        if (mainModel.getIsMore() == 0){
            myHolder.tv_item_more.setVisibility(View.GONE);
        }

        // On each bind, both arrow drawables are loaded and their bounds are set to their minimum
        // width and height.
        Drawable up= context.getResources().getDrawable(R.drawable.img_arrow_up);
        up.setBounds(0,0,up.getMinimumWidth(),up.getMinimumHeight());

        Drawable down= context.getResources().getDrawable(R.drawable.img_arrow_down);
        down.setBounds(0,0,down.getMinimumWidth(),down.getMinimumHeight());
    }

    @Override
    public int getItemCount() {
        // A header is always a single row.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_item_title,tv_item_title_describe;
        public TextView tv_item_more;

        public MyViewHolder(View itemView) {
            super(itemView);
            // The three text views are looked up once per holder and reused on every bind.
            tv_item_title = itemView.findViewById(R.id.tv_item_title);
            tv_item_title_describe = itemView.findViewById(R.id.tv_item_title_describe);
            tv_item_more = itemView.findViewById(R.id.tv_item_more);

        }

    }

}
