/*
 * One row of a channel list, holding a title plus an itemType that getItemType hands to the
 * multi-type adapter; an unset itemType reads as 0, which is not one of the listed types.
 */
package com.privoza.tlt.model.toutiao;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 频道管理条目: 1 顶部 / 2 引导区域 / 3 已添加频道 / 4 更多频道
 */
public class ChannelItem implements MultiItemEntity {
    private String title;
    private int itemType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
}
