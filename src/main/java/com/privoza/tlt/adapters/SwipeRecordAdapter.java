/*
 * Lists call records in swipe rows. Each row shows an icon for whether the current user was caller
 * or callee, the caller's number, a formatted duration and a friendly end time. The current user
 * comes from UserHandler.getUser() on each bind and tap, and that user's mobile is compared with
 * the record's numbers. Swiping pulls out a delete action that removes the record from the
 * adapter's data. Tapping the row surface starts a call through TrtcUtils.createCall to the party
 * who is not the current user. No data is passed to the constructor, so records are supplied later
 * through the base adapter.
 */
package com.privoza.tlt.adapters;

import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.swipe.SwipeLayout;
import com.ralrotra.lib_image_loader.ImageLoaderManager;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.database.user.UserHandler;
import com.privoza.tlt.trct.TrtcUtils;
import com.privoza.tlt.trct.entity.TrtcCallModel;
import com.privoza.tlt.utils.DateUtils;

public class SwipeRecordAdapter extends BaseQuickAdapter<TrtcCallModel, BaseViewHolder> {

    private AppCompatActivity mActivity;

    public SwipeRecordAdapter(AppCompatActivity activity) {
        super(R.layout.swipe_item_record);
        this.mActivity = activity;
    }

    @Override
    protected void convert(final BaseViewHolder baseViewHolder, final TrtcCallModel model) {

        int imgId = R.mipmap.audio_call_caller;
        // The current user's mobile must be non-null, since equals is called on it.
        if(UserHandler.getUser().getMobile().equals(model.getCalleeMobile())){
            //我是被叫方
            imgId = R.mipmap.audio_call_callee;
        }

        ImageLoaderManager.getInstance().loadImageWithDefault(mContext, imgId, baseViewHolder.getView(R.id.img_audio_call_record));

        // 设置主叫的手机号
        baseViewHolder.setText(R.id.name, model.getCallerMobile());

        // 通话时间
        Integer callDuration = model.getCallDuration();
        MyLogger.d(TAG, "通话时长:"+callDuration);

        // The Integer is unboxed here, so callDuration must be non-null.
        if(callDuration > 0){
            int min = callDuration / 60;
            int sec = callDuration % 60;
            baseViewHolder.setText(R.id.time, "" +model.getCallDuration());
            // For 125 seconds, min is 2 and sec is 5, giving "2分5秒"; for 45 seconds, min is 0 and
            // the text is "45秒".
            if(min > 0){
                baseViewHolder.setText(R.id.time, min + "分" + sec + "秒");
            }else{
                baseViewHolder.setText(R.id.time, sec + "秒");
            }
        }else{
            // Zero or negative durations are shown unchanged, so 0 reads "0秒".
            baseViewHolder.setText(R.id.time, callDuration + "秒");
        }

        // 通话结束时间
        Log.i(TAG, "结束时间:"+model.getCallEndTime());
        baseViewHolder.setText(R.id.endtime, DateUtils.friendlyTime(model.getCallEndTime()));

        baseViewHolder.setOnClickListener(R.id.item_tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time rather than at bind time, because earlier
                // removals shift rows after binding.
                int pos = baseViewHolder.getAdapterPosition();
                Log.d("adapter", "pos:" + pos);
                // NO_POSITION means the holder is no longer tied to a data row, for example during
                // a pending layout.
                if(pos == RecyclerView.NO_POSITION){
                    return;
                }
                // Adapter positions count header rows, so with one header a tap at position 3
                // removes data index 2.
                remove(pos - getHeaderLayoutCount());
                baseViewHolder.getConvertView().setClickable(true);
            }
        });

        SwipeLayout swipeLayout= baseViewHolder.getView(R.id.swipe);

        //设置模式
        swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
        // Tapping the surface calls the other party of the record.
        swipeLayout.getSurfaceView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(model != null){
                    navToCallPhone(model);
                }
            }
        });
    }

    /**
     * If the current user made the call, the callee is dialled; otherwise the caller is dialled
     * back.
     */
    private void navToCallPhone(TrtcCallModel model){
        //调用
        String mobile = UserHandler.getUser().getMobile().equals(model.getCallerMobile())
                ? model.getCalleeMobile() : model.getCallerMobile();
        TrtcUtils.createCall(mActivity, mobile);
    }
}
