/*
 * Shows a single scrolling marquee row, built from a list of MarqueeModel entries. A tap on a
 * shown entry opens a web page, opens the chat screen or shows a notice, depending on that entry's
 * jump type. The adapter always reports one item. Each bind rebuilds the text list from
 * marqueeModelList and restarts the marquee.
 */
package com.privoza.tlt.adapters.newMainAdapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.privoza.tlt.R;
import com.privoza.tlt.model.newMain.MarqueeModel;
import com.privoza.tlt.ui.activity.FlyChatActivity;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.ToastUtil;
import com.sunfusheng.marqueeview.MarqueeView;

import java.util.ArrayList;
import java.util.List;

public class DelegateMarqueeviewRecyclerAdapter extends DelegateAdapter.Adapter {

    public Context context;
    private LayoutInflater inflater;
    private LayoutHelper helper;
    /**
     * Holds the holder bound most recently; every call to onBindViewHolder overwrites it.
     */
    public RecyclerView.ViewHolder viewHolder;

    private boolean isMore = true;
    private List<MarqueeModel> marqueeModelList;

    public DelegateMarqueeviewRecyclerAdapter(Context context, LayoutHelper helper, List<MarqueeModel> marqueeModelList) {
        this.inflater = LayoutInflater.from(context);
        this.helper = helper;
        this.context = context;
        this.marqueeModelList = marqueeModelList;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return helper;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.item_layout_marqueeview, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        viewHolder = holder;
        MyViewHolder myHolder = (MyViewHolder) holder;
        // Texts are added in list order, so the index the marquee reports on a tap is the same
        // index in marqueeModelList.
        List<String> info = new ArrayList<>();
        for(MarqueeModel marqueeModel : marqueeModelList){
            info.add(marqueeModel.getContent());
        }
        myHolder.marqueeView.startWithList(info);
        myHolder.marqueeView.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, TextView textView) {
                MarqueeModel marqueeModel = marqueeModelList.get(position);
                // Jump type 0 opens the web screen with the entry's title and address and the home
                // page label as back text. Type 1 opens the chat screen only when the address
                // equals fy_call. Type 2 shows the in-development notice, and any other value does
                // nothing.
                if (marqueeModel.getJumpType() == 0){
                    CommonUtil.startWebActivity(context, false,marqueeModel.getTitle(), marqueeModel.getJumpUrl(), true, context.getString(R.string.home_page));
                } else if(marqueeModel.getJumpType() == 1){
                    if (TextUtils.equals("fy_call", marqueeModel.getJumpUrl())){
                        Intent intent = new Intent(context, FlyChatActivity.class);
                        intent.putExtra("back_title", context.getString(R.string.home_page));
                        context.startActivity(intent);
                    }
                } else if(marqueeModel.getJumpType() == 2){
                    ToastUtil.info(context, context.getString(R.string.loading_develop));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The whole marquee lives in one row, so the count stays 1 whatever the size of the list.
        return 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public MarqueeView marqueeView;

        public MyViewHolder(View itemView) {
            super(itemView);
            marqueeView = itemView.findViewById(R.id.marqueeView);

        }

    }

}
