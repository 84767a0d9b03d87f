/*
 * Shows a splash advertisement with a skip button and a countdown, then calls
 * CommonUtil.checkIsShowGuide. onCreate binds the views, moves the skip button below any display
 * cutout, loads the current ad image and starts a one-second Timer. The Timer's ticks reach
 * onTick, which updates the countdown. The countdown running out, a tap on skip and a tap on an ad
 * with a jump address each cancel mTimer and set it to null; onDestroy does the same. The ad tap
 * opens DsWebViewActivity instead of the guide check. Every queued tick checks mTimer first, so
 * once it is null, later ticks do nothing.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.imageloader.MyImageLoaderManager;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.timer.BaseTimerTask;
import com.privoza.tlt.utils.timer.ITimerListener;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;

import java.text.MessageFormat;
import java.util.Timer;

public class AdvertisementActivity extends BaseActivity implements ITimerListener {

    private static final String TAG = AdvertisementActivity.class.getSimpleName();

    @BindView(R.id.iv_ad)
    ImageView ivAd;

    @BindView(R.id.rl_kill_ad)
    RelativeLayout rlKillAd;

    @BindView(R.id.tv_count_down)
    TextView tvCountDown;

    /**
     * Seconds still to show. onTick displays this value before it decrements it, so 5 down to 0
     * appear on screen.
     */
    private int COUNT_DOWN = 5; // 倒计时时间

    private Timer mTimer = null;

    private Unbinder mUnbBinder = null;

    private RequestOptions mRequestOptions = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advertisement);
        mUnbBinder = ButterKnife.bind(this);

        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(R.drawable.default_advertisement)
                .fitCenter();

        // 适配刘海屏
        NotchScreenManager.getInstance().setDisplayInNotch(this);
        //获取刘海屏信息
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                MyLogger.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (notchScreenInfo.hasNotch) {
                    // When there are several notch rects, the margin set for the last one wins.
                    for (Rect rect : notchScreenInfo.notchRects) {
                        MyLogger.i(TAG, "notch screen Rect =  " + rect.toShortString());

                        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) rlKillAd.getLayoutParams();
                        // Setting the skip button's top margin to the cutout's bottom edge keeps
                        // the button below the notch.
                        rlp.topMargin = rect.bottom;
                        rlKillAd.setLayoutParams(rlp);
                    }
                }
            }
        });

        init();

        initTimer();
    }

    private void initTimer(){
        mTimer = new Timer();
        BaseTimerTask timerTask = new BaseTimerTask(this);
        // With a delay of 0 and a period of 1000 ms the first tick is immediate. Starting from
        // COUNT_DOWN 5, the sixth tick, about 5 s later, takes the value to -1 and ends the
        // countdown.
        mTimer.schedule(timerTask, 0, 1000);
    }

    /**
     * 初始化
     */
    private void init(){
        // 获取当前显示的广告，更新到广告准备显示的View上
        AdProfile adProfile = AdDataManager.getInstance().getShowAd();
        if(adProfile != null){
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this,
                    adProfile.getLocalPath(), ivAd);
        }else{
            MyImageLoaderManager.getImageLoader().imageLoaderWithDefaultOption(this,
                    R.drawable.default_advertisement, ivAd);
        }
        CommonUtil.setNeedShowNewAd(mContext,false);
    }

    @Override
    public void onTick() {
        // java.util.Timer runs its tasks on the Timer's own thread, so the view update is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A tick that was queued before a skip, an ad tap or onDestroy cleared mTimer
                // finds null here and does nothing, so the guide check cannot run a second time.
                if(mTimer != null) {
                    // If the bound field has been cleared, the view is looked up again so that
                    // setText has a view to work on.
                    if(tvCountDown == null) {
                        tvCountDown = findViewById(R.id.tv_count_down);
                    }
                    tvCountDown.setText(MessageFormat.format("{0}", COUNT_DOWN));
                    COUNT_DOWN -= 1;
                    // Trace: the tick that shows 1 leaves the value at 0 and the countdown
                    // continues; the next tick shows 0, drops the value to -1 and stops the timer.
                    if(COUNT_DOWN < 0) {
                        mTimer.cancel();
                        mTimer = null;
                        CommonUtil.checkIsShowGuide(AdvertisementActivity.this);
                    }
                }
            }
        });
    }

    @OnClick(R.id.rl_kill_ad)
    public void killAdClick(){
        // The timer is cancelled before the guide check so that no pending tick can call
        // checkIsShowGuide again.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        CommonUtil.checkIsShowGuide(this);
    }

    @Override
    protected void onDestroy() {
        // The timer stops before the bindings are cleared, so no later tick touches the nulled
        // view fields.
        if(mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }
        super.onDestroy();
        if(mUnbBinder != null){
            mUnbBinder.unbind();
            mUnbBinder = null;
        }
    }

    @OnClick(R.id.iv_ad)
    public void ivAdClick(){
        // The shown ad is fetched again here rather than reusing the one loaded in init.
        AdProfile adProfile = AdDataManager.getInstance().getShowAd();
        if(adProfile != null){
            // Only an ad with a non-empty jump address reacts to a tap; otherwise the tap is
            // ignored and the countdown keeps running.
            if(!TextUtils.isEmpty(adProfile.getJumpAddress())){
                Intent intent = new Intent(this, DsWebViewActivity.class);
                intent.putExtra("url", adProfile.getJumpAddress());
                intent.putExtra("title", adProfile.getTitle());
                intent.putExtra("fromAd", true);
                startActivity(intent);
                // Stopping the timer keeps the countdown from also calling checkIsShowGuide after
                // the web page has opened.
                if(mTimer != null){
                    mTimer.cancel();
                    mTimer = null;
                }
                finish();
            }
        }
    }
}
