/*
 * Sets up the app's main screen, which hosts MainFragment, and runs startup tasks around it.
 * onCreate colours the status bar and starts AdService if the storage or media-image permission is
 * already held. It then adjusts the status bar once the notch check reports back and runs init,
 * which closes the guide and quick-login screens and checks for updates. Three seconds later the
 * notification check runs on the UI thread, and it asks at most once every seven days, using a
 * timestamp kept in SPUtils. Push clicks that arrive through onNewIntent are parsed and
 * dispatched, and every resume prepares the third-party push token again.
 */
package com.privoza.tlt.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.NotificationUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ServiceUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppFlag;
import com.privoza.tlt.R;
import com.privoza.tlt.Service.AdService;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.permission.PermissionRequest;
import com.privoza.tlt.push.PushClickUtils;
import com.privoza.tlt.thirdpush.ThirdPushTokenMgr;
import com.privoza.tlt.ui.activity.login.QuickLoginActivity;
import com.privoza.tlt.ui.fragment.MainFragment;
import com.privoza.tlt.utils.AppUtils;
import com.privoza.tlt.utils.CheckVersionUtils;
import com.privoza.tlt.utils.DialogUtil;
import com.privoza.tlt.utils.StatusBarUtil;
import com.privoza.tlt.utils.storge.PreferenceUtil;
import com.smarx.notchlib.INotchScreen;
import com.smarx.notchlib.NotchScreenManager;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

public class MainSupportActivity extends BaseFragmentActivity {
    /**
     * The log tag is the runtime class's simple name, so a subclass logs under its own name.
     */
    private final String TAG = this.getClass().getSimpleName();

    /**
     * 是否弹弹窗提示去打开通知设置
     */
    private final String SHOW_OPEN_NOTIFICATION_DIALOG = "show_open_notification_dialog";
    /**
     * Seven days in milliseconds: 7 × 24 × 3600 × 1000 = 604,800,000, computed in int and small
     * enough to fit before it is widened to long.
     */
    private final long SHOW_NOTIFICATION_INTERVAL = 7 * 24 * 3600 * 1000;


    @Override
    public BaseFragment setFragment() {
        return MainFragment.newInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.title_black),0);
        // Runs before init. requestAdUrl is called only from here, so AdService starts at launch
        // only when isGrant reports the permission as held.
        initStoragePermissions();

        //适配刘海屏
        isHasNotch();
        init();
    }

    public void isHasNotch() {
        // The status bar changes only for a screen reported as having no notch. A null result
        // keeps the colour set in onCreate.
        NotchScreenManager.getInstance().getNotchInfo(this, new INotchScreen.NotchScreenCallback() {
            @Override
            public void onResult(INotchScreen.NotchScreenInfo notchScreenInfo) {
                if(notchScreenInfo == null){
                    return;
                }
                MyLogger.i(TAG, "Is this screen notch? " + notchScreenInfo.hasNotch);
                if (!notchScreenInfo.hasNotch) {//没有刘海屏幕，和状态栏合二为一
                    //针对非刘海屏
                    StatusBarUtil.setTranslucentForImageView(MainSupportActivity.this, 0, null);
                }
            }
        });
    }

    private void init() {
        // The guide and quick-login screens are finished through their static instances, so going
        // back from the main screen cannot land on them.
        if (NewGuideActivity.instance != null) {
            NewGuideActivity.instance.finish();
        }
        AppUtils.updateSystemSetting(this);
        PreferenceUtil.setAppFlag(AppFlag.TO_INDEX_IN_LOGIN.name(), false);
        //检测app更新
        CheckVersionUtils.checkVersion(this);
        if (getIntent() != null) {
            getIntent().getBooleanExtra("newUser", false);
        }
        if (QuickLoginActivity.INSTANCE != null) {
            QuickLoginActivity.INSTANCE.finish();
        }

        // Waits 3 × 1000 = 3000 ms before the notification permission check.
        ThreadUtils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                checkNotifyPermission();
            }
        }, 3 * 1000);
    }

    private void requestAdUrl() {
        // Starting the service only when it is not running avoids sending a second start request
        // to an AdService that is already up.
        if (!ServiceUtils.isServiceRunning(AdService.class)) {
            startService(new Intent(this, AdService.class));
        }
    }

    private void initStoragePermissions() {
        // Android 13 (API 33) and later test READ_MEDIA_IMAGES. Older versions need both
        // external-storage permissions granted.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU){//android13
            if (PermissionRequest.isGrant(this, new String[]{"android.permission.READ_MEDIA_IMAGES"})){
                requestAdUrl();
            }
        }else {
            if (PermissionRequest.isGrant(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"})) {
                requestAdUrl();
            }
        }
    }

    /**
     * 距上次弹窗是否已超过间隔时间，是则记录本次时间
     */
    private boolean canShowPermissionDialog(){
        // The new timestamp is stored as part of the check, so the seven-day window starts when
        // the dialog is allowed, not when it is answered. With no stored value the default of 0
        // lets the first check pass. If the last time was six days ago, the gap is 518,400,000 ms,
        // which is below 604,800,000, so false is returned.
        long timestamp = System.currentTimeMillis();
        long lastTimeStamp = SPUtils.getInstance().getLong(SHOW_OPEN_NOTIFICATION_DIALOG, 0);
        if (timestamp - lastTimeStamp > SHOW_NOTIFICATION_INTERVAL) {
            SPUtils.getInstance().put(SHOW_OPEN_NOTIFICATION_DIALOG, timestamp);
            return true;
        }else{
            return false;
        }
    }

    private void checkNotifyPermission(){
        // This value is only logged; the decision below is made by
        // PermissionRequest.isNotificationGrant.
        boolean isNotificationEnabled = NotificationUtils.areNotificationsEnabled();//是否有开启通知权限
        MyLogger.d(TAG, "isNotificationEnabled:" + isNotificationEnabled);

        if(PermissionRequest.isNotificationGrant(this)){//有通知权限
            return;
        }
        // The rate limit is checked after the grant check, so no timestamp is recorded while the
        // permission is held.
        if (!canShowPermissionDialog()) {
            return;
        }
        // Requests POST_NOTIFICATIONS and passes the same explanation text twice. Both callbacks
        // are empty, so neither outcome changes anything in this activity.
        PermissionRequest.create(this, new PermissionRequest.PermissionCallback() {
            @Override
            public void onSuccessful() {

            }

            @Override
            public void onFailure(List<String> deniedPermissions) {

            }
        }).request(new String[]{"android.permission.POST_NOTIFICATIONS"},
                this,
                getString(R.string.unallow_notify_permission_content) + getString(R.string.get_notify_content_by_tlt),
                getString(R.string.unallow_notify_permission_content) + getString(R.string.get_notify_content_by_tlt)

        );

    }

    /**
     * Builds a permission dialog from msg plus the shared notification text. Its button opens this
     * app's page in system settings.
     */
    private void showBackgroundStartPermissionDialog(String msg){
        DialogUtil.showDialogWithBtn(this,
                getString(R.string.permission_title),
                msg +getString(R.string.get_notify_content_by_tlt),
                getString(R.string.go_to_open),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                });
    }

    /**
     * The same dialog as showBackgroundStartPermissionDialog, with the notification-denied text
     * fixed in place.
     */
    private void showNotificationPermissionDialog(){
        DialogUtil.showDialogWithBtn(this,
                getString(R.string.permission_title),
                getString(R.string.unallow_notify_permission_content) +getString(R.string.get_notify_content_by_tlt),
                getString(R.string.go_to_open),
                new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PermissionUtils.launchAppDetailsSettings();
                    }
                });
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles a new intent delivered to this existing activity. A JMessageExtra string is
        // parsed with fastjson into a JSON object and passed to PushClickUtils, while a data URI
        // is only logged.
        if (intent != null) {//点击消息中心， 应用在后台时更新Intent
            if (intent.hasExtra("JMessageExtra")) {
                MyLogger.i(TAG, "onNewIntent data:" + intent.getExtras().getString("JMessageExtra"));
                String JPushExtra = intent.getStringExtra("JMessageExtra");
                MyLogger.i(TAG, "onNewIntent JPush extra:" + JPushExtra);
                PushClickUtils.click(this, JSON.parseObject(JPushExtra));
            }
            if (intent.getData() != null) {
                MyLogger.d(TAG, "onNewIntent data uri:" + intent.getData());
            }


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to UMShareAPI so the share or login flows it started from this
        // screen receive their outcome.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

        if(data != null) {
            if (data.getData() != null) {
                MyLogger.d(TAG, "onActivityResult data uri:" + data.getData());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only the first, so the push token is prepared each time the
        // screen comes back to the foreground.
        ThirdPushTokenMgr.getInstance().prepareThirdPushToken(this);
    }
}
