/*
 * Binds each interview special item to its list row and starts or joins the interview when its
 * action button is tapped. The row shows a cover image and an action button whose label and
 * request depend on whether the user role is "creator". Until the model reports that the start
 * time has arrived, the row instead shows a countdown of hours and minutes, refreshed once a
 * minute. Rows are recycled, so each bind cancels the timer left on the row by its previous item.
 * A live timer is also kept in a map keyed by interview id until it finishes.
 */
package com.privoza.tlt.trct.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.blankj.utilcode.constant.TimeConstants;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lib.utils.logger.MyLogger;
import com.ruffian.library.widget.RTextView;
import com.privoza.tlt.R;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.entity.interview.JobInterviewSpercialModel;
import com.privoza.tlt.trct.interview.JobInterviewUserActivity;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.JobInterviewUtils;
import com.privoza.tlt.utils.sign.SignUtils;
import com.privoza.tlt.utils.timer.MyCountDownTimer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * The rows use the item_job_interview_special layout, and mContext is the adapter's context.
 */
public class JobSpecialAdapter extends BaseQuickAdapter<JobInterviewSpercialModel, BaseViewHolder> {

    private static final String TAG = "JobSpecialAdapter";

    /**
     * Maps interview id to its running countdown. An entry is removed when its timer finishes, and
     * the map is exposed through getTimerMap.
     */
    private WeakHashMap<String, MyCountDownTimer> timerWeakHashMap;

    public JobSpecialAdapter(List<JobInterviewSpercialModel> beanList) {
        super(R.layout.item_job_interview_special, beanList);
        timerWeakHashMap = new WeakHashMap<>();
    }

    @Override
    protected void convert(BaseViewHolder helper, JobInterviewSpercialModel item) {
        MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(mContext, item.getCoverImage(), (ImageView) helper.getView(R.id.iv_job_interview_special_cover));
        RTextView tvStartInterview = helper.getView(R.id.tv_start_or_join_interview);
        tvStartInterview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals("creator", item.getUserRole())) {
                    startInterview(item);
                } else {
                    joinInterview(item);
                }
            }
        });

        if (TextUtils.equals("creator", item.getUserRole())) {
            tvStartInterview.setText(mContext.getString(R.string.start_job_interview));
        } else {
            tvStartInterview.setText(mContext.getString(R.string.join_job_interview));
        }

        // The gap from now to the item's start time, in whole seconds. It is positive while the
        // start still lies ahead.
        long timeSpanByNow = TimeUtils.getTimeSpanByNow(item.getStartTime(), TimeConstants.SEC);
        int everyMinUnit = 60;//每分钟为一个单位
        // The division is in floating point, so ceil rounds a partial minute up. For example, 125 s
        // gives 3. The countdown below runs the gap itself, 125 * 1000 = 125000 ms.
        int minUnit = (int) Math.ceil(timeSpanByNow / (double) everyMinUnit);
        MyLogger.d(TAG, "获取与当前时间等于时间差的时间戳(单位秒):" + timeSpanByNow);
        MyLogger.d(TAG, "获取与当前时间等于时间差的时间戳(单位分钟):" + minUnit);
        // Only the model flag decides between countdown and started state; the computed span only
        // sets the countdown length.
        boolean isStart = item.isStartTimeArrived();
        MyLogger.d(TAG, "isStart:" + isStart);
        // The row's previous timer must be cancelled first. It still holds this recycled holder,
        // so otherwise it would keep writing another item's digits into the row, and its finish
        // would switch the row to the started state.
        Object oldTimer = helper.itemView.getTag(R.id.ll_start_job_interview_count_down);
        if (oldTimer instanceof MyCountDownTimer) {
            ((MyCountDownTimer) oldTimer).cancel();
            helper.itemView.setTag(R.id.ll_start_job_interview_count_down, null);
        }
        checkInterviewStatus(isStart, helper);
        if (!isStart) {
            startCountDown(item.getId() + "", timeSpanByNow * 1000, helper);
        }
    }

    /**
     * Started state shows the action button and the "already started" text. Waiting state shows
     * the waiting label, the "yet left" text and the countdown digits instead.
     */
    private void checkInterviewStatus(boolean isStart, BaseViewHolder helper) {
        RTextView toStartFlag = helper.getView(R.id.tv_start_or_join_interview);
        RTextView waiting = helper.getView(R.id.tv_wait_interview);
        AppCompatTextView tvDescribe = helper.getView(R.id.tv_job_interview_describe);
        LinearLayout countDownLayout = helper.getView(R.id.ll_start_job_interview_count_down);
        toStartFlag.setVisibility((isStart ? View.VISIBLE : View.GONE));
        waiting.setVisibility((isStart ? View.GONE : View.VISIBLE));
        countDownLayout.setVisibility((isStart ? View.GONE : View.VISIBLE));
        if (!isStart) {
            tvDescribe.setText(mContext.getString(R.string.yet_left));
        } else {
            tvDescribe.setText(mContext.getString(R.string.interview_already_start));
        }
    }

    /**
     * The timer ticks every 60000 ms and writes four digit views. It is stored both in the id map
     * and in the row's tag, so the next bind of this row can cancel it.
     */
    private void startCountDown(String interviewId, long mill, BaseViewHolder helper) {
        RTextView tv_hour_ten = helper.getView(R.id.tv_count_down_for_ten_hour);
        RTextView tv_hour_unit = helper.getView(R.id.tv_count_down_for_single_hour);
        RTextView tv_min_ten = helper.getView(R.id.tv_count_down_for_ten_min);
        RTextView tv_min_unit = helper.getView(R.id.tv_count_down_for_single_min);

        MyCountDownTimer timer = new MyCountDownTimer(mill, 60000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (millisUntilFinished <= 0) {
                    return;
                }
                // A partial minute rounds up, so 119999 ms shows as 2 minutes.
                int min = (int) Math.ceil(millisUntilFinished / 60000.0);
                // Example: 150 minutes becomes {2, 30}, then the digits "0", "2", "3", "0".
                int[] minWithHourFormat = getMinWithHourFormat(min);
                String[] split = getHourAndMinsSpare(minWithHourFormat);
                String hour_ten = split[0];
                String hour_unit = split[1];
                String min_ten = split[2];
                String min_unit = split[3];
                tv_hour_ten.setText(hour_ten);
                tv_hour_unit.setText(hour_unit);
                tv_min_ten.setText(min_ten);
                tv_min_unit.setText(min_unit);
            }

            @Override
            public void onFinish() {
                MyCountDownTimer timerItem = timerWeakHashMap.get(interviewId);
                if (timerItem != null) {
                    timerItem.cancel();
                    timerWeakHashMap.remove(interviewId);
                }
                checkInterviewStatus(true, helper);
            }
        };
        timer.start();
        timerWeakHashMap.put(interviewId, timer);
        helper.itemView.setTag(R.id.ll_start_job_interview_count_down, timer);
    }

    /**
     * Splits a minute count into {hours, minutes}. Example: 150 gives {2, 30}; 45 gives {0, 45}.
     */
    private int[] getMinWithHourFormat(int min) {
        int[] result = new int[2];//0-时，1-分
        int hour = 0;
        if (min < 60) {
            hour = 0;
        } else {
            hour = min / 60;
            min = min - hour * 60;
        }
        result[0] = hour;
        result[1] = min;
        MyLogger.d(TAG, "获取倒计时的时间格式：" + '\n' + "小时:" + hour + '\n' + "+分钟:" + min);
        return result;
    }

    /**
     * Produces the digits {hour tens, hour units, minute tens, minute units}, padding single
     * digits with "0". Hours are not capped, so 123 hours gives "12" and "3".
     */
    private String[] getHourAndMinsSpare(int[] minWithHourFormat) {
        String[] result = new String[4];
        int hour = minWithHourFormat[0];
        int min = minWithHourFormat[1];
        String hour_ten = "0";
        String hour_unit = "0";
        String min_ten = "0";
        String min_unit = "0";
        if (hour < 10) {
            hour_ten = "0";
            hour_unit = hour + "";
        } else {
            hour_ten = hour / 10 + "";
            hour_unit = hour % 10 + "";
        }
        if (min < 10) {
            min_ten = "0";
            min_unit = min + "";
        } else {
            min_ten = min / 10 + "";
            min_unit = min % 10 + "";
        }
        result[0] = hour_ten;
        result[1] = hour_unit;
        result[2] = min_ten;
        result[3] = min_unit;
        return result;
    }

    /**
     * Sends a signed GET with the special's id. Only on success does it open the invite-user
     * screen with that id and title.
     */
    private void startInterview(JobInterviewSpercialModel item) {
        Map maps = new HashMap<String, String>();
        maps.put("specialId", item.getId() + "");
        OkHttpUtils.get().url(Config.URL_INTERVIEW_CHECK_BEFORE_CREATE)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(maps))
                .build()
                .execute(new CustomerCallback(mContext, new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        // A retry repeats the whole request with the same item.
                        startInterview(item);
                    }
                }) {

                    @Override
                    public void success(Object response) {
                        JobInterviewUserActivity.startInviteUser(mContext, item.getId(), item.getTitle());
                    }
                });
    }

    /**
     * Sends a signed POST with the room id. On success it enters that room.
     */
    private void joinInterview(JobInterviewSpercialModel item) {
        Map maps = new HashMap<String, String>();
        maps.put("roomId", item.getRoomId() + "");
        OkHttpUtils.post().url(Config.URL_JOIN_INTERVIEW)
                .headers(TokenHandle.getAccessTokenHeader())
                .params(SignUtils.getSignMapParams(maps))
                .build()
                .execute(new CustomerCallback(new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        joinInterview(item);
                    }
                }) {
                    @Override
                    public void success(Object response) {
                        JobInterviewUtils.enterInterviewRoom(mContext, "", item.getRoomId());
                    }
                });
    }

    /**
     * Returns the live map itself as a raw type, so callers can reach and cancel the running
     * timers.
     */
    public WeakHashMap getTimerMap() {
        return this.timerWeakHashMap;
    }
}
