/*
 * Hosts one VideoPlayFragment built from a ForumItemModel that arrives as JSON in the "forumItem"
 * intent extra. It also sets a full-screen look: no title bar, screen kept on and a translucent
 * status bar.
 */
package com.privoza.tlt.video;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.forum.model.ForumItemModel;
import com.privoza.tlt.utils.StatusBarUtil;

public class VideoContainerActivity extends BaseFragmentActivity {


    @Override
    public BaseFragment setFragment() {
        // With an empty extra no fragment is built and null is returned; JSON that parses to null
        // throws instead.
        String data = getIntent().getStringExtra("forumItem");
        if (!TextUtils.isEmpty(data)) {
            ForumItemModel model = JSON.parseObject(data, ForumItemModel.class);
            if (model == null) {
                throw new NullPointerException("itemModel is null");
            }
            return VideoPlayFragment.newInstance(model);
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Android requires window features to be requested before content is added, so this
        // precedes super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//无title
        super.onCreate(savedInstanceState);


        /*保证当前界面一直在亮屏*/
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;


        StatusBarUtil.setTranslucentForImageView(this, 0, null);
    }


    /**
     * 点击工具栏关闭按钮  或者手机后退键时，退出界面
     */
    @Override
    public void onBackPressedSupport() {
        // finish is called after the superclass handling, so the activity closes even when that
        // handling does not close it.
        super.onBackPressedSupport();
        finish();
    }
}
