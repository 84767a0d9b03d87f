/*
 * Shows the channel items from DataServer in a four-column grid and lets the user move channels
 * between the added group (item type 3) and the more group (type 4) by tapping them. A tap only
 * flips the item's type and redraws that cell; its place in the list never changes. close() then
 * returns the titles still of type 3.
 */
package com.privoza.tlt.ui.activity.toutiao;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.data.DataServer;
import com.privoza.tlt.model.toutiao.ChannelItem;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

/**
 * 频道管理: 已添加频道 (类型 3) 与更多频道 (类型 4), 点击在两组间移动; 关闭时带回已添加的频道
 */
public class ChannelActivity extends BaseActivity {

    /**
     * Not assigned in this class; it must be set by the time onCreate calls setLayoutManager.
     */
    RecyclerView mRecyclerView;

    private List<ChannelItem> channels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_channel);
        mUnbinder = ButterKnife.bind(this);
        channels = DataServer.initChannelItemData();
        BaseQuickAdapter<ChannelItem, BaseViewHolder> adapter = new BaseQuickAdapter<ChannelItem, BaseViewHolder>
                (R.layout.item_type_view, channels) {
            @Override
            protected void convert(BaseViewHolder helper, ChannelItem item) {
                // 顶部 (1) 与引导区域 (2) 没有标题
                String title = item.getTitle() == null ? "" : item.getTitle();
                // Type 4 items get a "+ " prefix, so tapping Sports in the added group redraws it
                // as "+ Sports".
                helper.setText(R.id.tv_item_type, item.getItemType() == 4 ? "+ " + title : title);
                // INVISIBLE rather than GONE keeps the grid cell of an untitled item in place.
                helper.itemView.setVisibility(item.getTitle() == null ? View.INVISIBLE : View.VISIBLE);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                ChannelItem item = channels.get(position);
                // Items of types 1 and 2 ignore taps.
                if (item.getItemType() == 3 || item.getItemType() == 4) {
                    item.setItemType(item.getItemType() == 3 ? 4 : 3);
                    adapter.notifyItemChanged(position);
                }
            }
        });
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        mRecyclerView.setAdapter(adapter);
    }

    /**
     * 关闭并带回已添加的频道名 (channels)
     */
    public void close() {
        ArrayList<String> added = new ArrayList<>();
        // Titles are collected in list order, so the result follows the grid order of type 3
        // items.
        for (ChannelItem item : channels) {
            if (item.getItemType() == 3) {
                added.add(item.getTitle());
            }
        }
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("channels", added));
        finish();
    }
}
