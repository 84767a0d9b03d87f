/*
 * Runs the launch screen and decides where the app goes next. On first launch it stores a language
 * taken from the device country, starts three preload services, and then waits for the privacy
 * agreement. Once the user has agreed, either now or on an earlier launch, checkShowAd waits two
 * seconds and then either opens AdvertisementActivity and finishes, or hands off to
 * CommonUtil.checkIsShowGuide. The mHandler field links checkShowAd to onDestroy, so a pending
 * delayed check is dropped if the activity is destroyed first.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.SPUtils;
import com.privoza.tlt.MyApplication;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.preLoadData.HomeModelDataService;
import com.privoza.tlt.Service.preLoadData.NewsDataService;
import com.privoza.tlt.Service.preLoadData.UserCenterDataService;
import com.privoza.tlt.base.BaseActivity;
import com.privoza.tlt.database.ad.AdDataManager;
import com.privoza.tlt.database.ad.AdProfile;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CommonUtil;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.StatusBarUtil;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * 30 × 60 × 1000 = 1,800,000 ms, which is thirty minutes. It is compared against the time
     * since an ad was last shown.
     */
    private static final long SHOW_AD_TIME_INTERVAL = 30 * 60 * 1000;   //广告默认展示时间间隔

    /**
     * Created only inside checkShowAd. It stays null while the privacy dialog is still open, which
     * is why onDestroy null-checks it.
     */
    private Handler mHandler;

    /**
     * SplashActivity作为欢迎界面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        /**
         * 根据设备的地区设置APP最初的语言 (CN 或 TW)
         */
        if (TextUtils.isEmpty(CommonUtil.getSysLanguage(this))){
            // Only the CN and TW countries store a value. Any other country leaves the language
            // empty, so this check runs again on the next launch.
            if (getResources().getConfiguration().locale.getCountry().equals("CN")){
                CommonUtil.setSysLanguage(this, "CN");
            } else if (getResources().getConfiguration().locale.getCountry().equals("TW")){
                CommonUtil.setSysLanguage(this, "TW");
            }
        }

        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        Log.i(TAG, "当前选择语言:" + CommonUtil.getSysLanguage(SplashActivity.this));

        AppUtils.updateSystemSetting(this);
        // Started before the privacy check, so these services also run while the privacy dialog is
        // still showing.
        startPreLoadIndexDataService();

        /**
         * 判断用户是否同意隐私协议
         */
        if (!AppUtils.isAgreePrivacy()){
            DialogUtil.showPrivacyDialog(this, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Runs before checkShowAd, so the application-level setup finishes before the
                    // two-second delay starts.
                    MyApplication.getInstance().afterAgreePrivacy();
                    checkShowAd();
                }
            });
        }else {
            checkShowAd();
        }
    }

    private void startPreLoadIndexDataService(){
        /**
         * 开启加载主页推荐/新闻数据服务
         */
        Intent preLoadDataService = new Intent(SplashActivity.this, HomeModelDataService.class);
        startService(preLoadDataService);
        Intent preLoadNewsService = new Intent(SplashActivity.this, NewsDataService.class);
        startService(preLoadNewsService);
        Intent preLoadUserCenterService = new Intent(SplashActivity.this, UserCenterDataService.class);
        startService(preLoadUserCenterService);
    }

    /**
     * 延时后根据本地广告数据判断是否需要展示广告
     */
    private void checkShowAd(){
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                /**
                 * 判断是否展示广告的逻辑
                 * 1. 首先判断本地广告数据是否是新的
                 * 2. 如果本地广告数据不是新的,那么取一下广告展现上一次的展现时间
                 * 3. 将广告上一次展现时间和当前时间距离对比,如果大于默认的时间间隔,则展现广告
                 */
                long lastShowTime = SPUtils.getInstance().getLong("KEY_SHOW_AD_LASTED_TIME");
                long currentTime = System.currentTimeMillis();

                AdProfile adProfile = AdDataManager.getInstance().getShowAd();
                // A new ad with loaded data is shown at once, whatever the interval since the last
                // one.
                if (CommonUtil.getNeedShowNewAd(mContext) && adProfile != null){
                    SPUtils.getInstance().put("KEY_SHOW_AD_LASTED_TIME", currentTime);
                    showAd();
                }else {
                    // For example, lastShowTime 1,000,000 and currentTime 2,900,000 give a gap of
                    // 1,900,000, which is at least 1,800,000, so the ad shows. At currentTime
                    // 2,700,000 the gap of 1,700,000 falls short, so the guide check runs instead.
                    if (currentTime - lastShowTime >= SHOW_AD_TIME_INTERVAL){
                        SPUtils.getInstance().put("KEY_SHOW_AD_LASTED_TIME", currentTime);
                        showAd();
                    }else {
                        // This branch does not call finish itself.
                        CommonUtil.checkIsShowGuide(SplashActivity.this);
                    }
                }

            }
        }, 2000);
    }

    private void showAd(){
        Intent intent = new Intent();
        intent.setClass(SplashActivity.this ,AdvertisementActivity.class);
        startActivity(intent);
        // Finishing removes the splash screen from the back stack, so going back from the ad
        // screen does not return here.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // The null token removes every pending callback and message. This stops the delayed
            // runnable from opening a screen after the activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

}
