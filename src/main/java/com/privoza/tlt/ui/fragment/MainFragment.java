/*
 * Defines the bottom-tab screen. setItems maps each tab descriptor to the fragment it shows,
 * setIndexFragment picks the starting tab, and the two color methods give the selected and
 * unselected text colors. Fragment results are passed on to the notification tab, and the back
 * button needs two presses to exit.
 */
package com.privoza.tlt.ui.fragment;

import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.lib.utils.logger.MyLogger;
import com.privoza.tlt.AppManager.AppManager;
import com.privoza.tlt.R;
import com.privoza.tlt.base.BaseSupportFragment;
import com.privoza.tlt.base.bottom.BaseBottomFragment;
import com.privoza.tlt.base.bottom.BottomTabBean;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;

import java.util.LinkedHashMap;

/**
 * 主入口fragment，包含首页，商城，消息，个人中心等底部标签页
 */
public class MainFragment extends BaseBottomFragment {
    /**
     * Window, in milliseconds, within which a second back press closes the activity.
     */
    private static final long WAIT_TIME = 2000L;
    /**
     * Time of the last back press that only showed the toast. It is 0 until then, so the first
     * press always falls outside the window.
     */
    private long TOUCH_TIME = 0;

    public static MainFragment newInstance() {
        return new MainFragment();
    }

    @Override
    public LinkedHashMap<BottomTabBean, BaseSupportFragment> setItems() {
        MyLogger.d(TAG, "内部储存路径 getFilesDir:" + getContext().getFilesDir());
        MyLogger.d(TAG, "内部储存路径 getExternalCacheDir:" + getContext().getExternalCacheDir());
        MyLogger.d(TAG, "外部存储路径 getExternalFilesDir:" + getContext().getExternalFilesDir(null));
        // A LinkedHashMap keeps insertion order, which here is home, mall, notifications, user
        // center.
        LinkedHashMap<BottomTabBean, BaseSupportFragment> map = new LinkedHashMap<>();
        DsWebViewFragment indexFragment = DsWebViewFragment.newInstance(AppManager.getInstance().getCsdWebBaseUrl() + "pages/index/index", getString(R.string.home_page));
        map.put(new BottomTabBean(R.mipmap.menu_icon_home, R.mipmap.menu_icon_home_on, getString(R.string.home_page)), indexFragment);
        map.put(new BottomTabBean(R.mipmap.menu_icon_mall, R.mipmap.menu_icon_mall_on, getString(R.string.mall), true), DsWebViewFragment.newInstance("", ""));
        map.put(new BottomTabBean(R.mipmap.menu_icon_notify, R.mipmap.menu_icon_notify_on, getString(R.string.notify_message_center)), new NotifyTypeFragment());
        BottomTabBean bottomTabBean = new BottomTabBean(R.mipmap.menu_icon_user_center, R.mipmap.menu_icon_user_center_on, getString(R.string.user_profile));
        // Only the user-center tab turns on the unread marker.
        bottomTabBean.setShowUnRead(true);
        map.put(bottomTabBean, new UserCenterFragment());
        return map;
    }

    @Override
    public int setIndexFragment() {
        // Position 0 is the home tab in the insertion order used by setItems.
        return 0;
    }

    @Override
    public int setClickColor() {
        return getResources().getColor(R.color.tab_text_color_selector);
    }

    @Override
    public int setDefaultColor() {
        return getResources().getColor(R.color.default_second_level_text);
    }

    /**
     * 消息标签的消息列表由本 Fragment 打开, 其返回结果交给消息类型列表 (清零该类型的未读数)
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        findChildFragment(NotifyTypeFragment.class).onFragmentResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onBackPressedSupport() {
        // Example: a press at 10,000 ms only shows the toast and records 10,000. A press at 11,500
        // comes 1,500 ms later, under 2,000, so the activity finishes. A press at 12,500 instead
        // would record a new time and start a new window. Returning true consumes every back
        // press.
        if (System.currentTimeMillis() - TOUCH_TIME < WAIT_TIME) {
            _mActivity.finish();
        } else {
            TOUCH_TIME = System.currentTimeMillis();
            ToastUtils.showLong("再点一次退出台陆通");
        }
        return true;
    }
}
