package com.privoza.tlt.adapters;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.model.NotifyType;
import com.privoza.tlt.utils.DateUtils;

import java.util.List;

/**
 * One row per notification type, with an icon, the type name, the latest message, its time and an
 * unread badge.
 */
public class NotifyTypeAdapter extends BaseQuickAdapter<NotifyType, BaseViewHolder> {
    private List<NotifyType> mTypeList;
    private Context mContext;

    public NotifyTypeAdapter(List<NotifyType> data, Context context) {
        super(R.layout.item_notify_msg_type, data);
        mContext = context;
        mTypeList = data;
        Log.d(TAG, "NotifyTypeAdapter: " + mTypeList.size());
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyType item) {
        ImageView ivIcon = helper.getView(R.id.iv_notify_type_icon);
        TextView tvTypeName = helper.getView(R.id.tv_notify_type_title);
        TextView tvLastMsg = helper.getView(R.id.tv_last_notify_msg);
        TextView tvTime = helper.getView(R.id.tv_last_notify_time);
        TextView tvUnReadCount = helper.getView(R.id.tv_unread);
        Log.d(TAG, "convert: model=" + JSON.toJSONString(item));
        // Time and last message are filled only when the type has a recent notification.
        if (item.getRecentNotifyInfo() != null) {
            String detialTime= DateUtils.getDateToDetialTime(item.getRecentNotifyInfo().getCreateTime());
            Log.d(TAG, "convert: tvNotifyTime=" + detialTime);
            Log.d(TAG, "convert: friendlyTime="+ DateUtils.friendlyTime(detialTime));
            String time= DateUtils.friendlyTime(detialTime);
            tvTime.setText(time);
            tvLastMsg.setText(item.getRecentNotifyInfo().getNotifyContent());
        }
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getIconPath(), ivIcon);
        tvTypeName.setText(item.getNotifyTypeName());
        // A badge of 0 hides the counter with GONE, so it takes no space. Any other value is shown
        // as it is.
        if (item.getBadge() != 0) {
            tvUnReadCount.setVisibility(View.VISIBLE);
            tvUnReadCount.setText(item.getBadge() + "");
        } else {
            tvUnReadCount.setVisibility(View.GONE);
        }
    }
}
