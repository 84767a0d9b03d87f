/*
 * Shows the list of special interview sessions, with a header above the list. onCreate builds the
 * adapter and header first and then requests the list from the server. The response fills the
 * adapter when it is non-empty. On destroy, the countdown timers held by the adapter are cancelled
 * before the activity is torn down.
 */
package com.privoza.tlt.trct.interview;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseQuickActivity;
import com.privoza.tlt.net.RequestListener;
import com.privoza.tlt.net.callback.CustomerCallback;
import com.privoza.tlt.token.TokenHandle;
import com.privoza.tlt.trct.adapter.JobSpecialAdapter;
import com.privoza.tlt.trct.entity.interview.JobInterviewSpercialModel;
import com.privoza.tlt.ui.view.TemplateTitle;
import com.privoza.tlt.utils.Config;
import com.privoza.tlt.utils.timer.MyCountDownTimer;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class JobSpecialActivity extends BaseQuickActivity {

    @BindView(R.id.recycler_job_interview_special)
    RecyclerView mRecyclerView;
    @BindView(R.id.title_job_interview_special)
    TemplateTitle mTitle;

    public static final String PARAM_INTERVIEW_SPECIAL_TITLE = "param_interview_special_title";
    public static final String PARAM_INTERVIEW_SPECIAL_ID = "param_interview_special_id";



    private JobSpecialAdapter mAdapter;

    @Override
    public Object setLayout() {
        return R.layout.activity_job_special;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so that mAdapter exists before the request's success callback calls
        // setNewData.
        initView();
        initData();
    }

    private void initView(){
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The adapter starts with no data until the request succeeds.
        mAdapter = new JobSpecialAdapter(null);
        mRecyclerView.setAdapter(mAdapter);
        SpecialInterviewHeader header = new SpecialInterviewHeader(mContext);
        mAdapter.setHeaderView(header);
    }

    /**
     * A retry requested by CustomerCallback re-issues the same request through this method.
     */
    private void initData(){
        OkHttpUtils.get().url(Config.URL_SPECIAL_INTERVIEW_LIST)
                .headers(TokenHandle.getAccessTokenHeader())
                .build()
                .execute(new CustomerCallback<List<JobInterviewSpercialModel>>(mContext,new RequestListener() {
                    @Override
                    public void onReRequestData() {
                        initData();
                    }
                }) {
                    @Override
                    public void success(List<JobInterviewSpercialModel> objects) {
                        // A null or empty response keeps the adapter as it is, showing only the
                        // header.
                        if(objects != null && !objects.isEmpty()){
                            mAdapter.setNewData(objects);
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancels every countdown timer the adapter keeps in its WeakHashMap, skipping null
        // values. Entries whose keys have already been collected are no longer in the map, so they
        // are not visited. This runs before super.onDestroy.
        if(mAdapter != null){
            WeakHashMap<Integer,MyCountDownTimer> countDownTimer = mAdapter.getTimerMap();
            if(countDownTimer != null && countDownTimer.size() > 0 ){
                for (Map.Entry<Integer,MyCountDownTimer> entry: countDownTimer.entrySet()) {
                    MyCountDownTimer timer = entry.getValue();
                    if(timer != null){
                        timer.cancel();
                    }
                }
            }
        }
        super.onDestroy();
    }
}
