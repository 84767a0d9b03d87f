/*
 * Shows notifications in item_notify_info rows with a relative time, a title and the content. The
 * raw createTime is converted by getDateToDetialTime and then by friendlyTime, the same two steps
 * the favorites list uses. The raw, detailed and relative values are logged under the base
 * adapter's TAG.
 */
package com.privoza.tlt.adapters;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.privoza.tlt.R;
import com.privoza.tlt.model.NotifyInfo;
import com.privoza.tlt.utils.DateUtils;

import java.util.List;

public class NotifyInfoAdapter extends BaseQuickAdapter<NotifyInfo, BaseViewHolder> {
    Activity mActivity;

    public NotifyInfoAdapter(List<NotifyInfo> list, Activity activity) {
        super(R.layout.item_notify_info, list);
        this.mActivity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, NotifyInfo item) {
        TextView tvNotifyTime = helper.getView(R.id.item_tv_notify_time);
        TextView tvNotifyMsgTitle = helper.getView(R.id.item_tv_notify_msg_title);
        TextView tvNotifyMsg = helper.getView(R.id.item_tv_notify_msg);
        Log.d(TAG, "convert: tvNotifyTime=" + item.getCreateTime());
        // friendlyTime takes the detailed time string, not the raw createTime, so the conversion
        // has to come first.
        String detialTime= DateUtils.getDateToDetialTime(item.getCreateTime());
        Log.d(TAG, "convert: detailTime="+detialTime);
        Log.d(TAG, "convert: friendlyTime="+ DateUtils.friendlyTime(detialTime));
        String time= DateUtils.friendlyTime(detialTime);
        tvNotifyTime.setText(time);
        tvNotifyMsgTitle.setText(item.getNotifyTitle());
        tvNotifyMsg.setText(item.getNotifyContent());
    }
}
