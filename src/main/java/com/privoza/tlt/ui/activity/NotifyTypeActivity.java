package com.privoza.tlt.ui.activity;

import com.privoza.tlt.base.BaseFragment;
import com.privoza.tlt.base.BaseFragmentActivity;
import com.privoza.tlt.ui.fragment.notify.NotifyTypeFragment;

/**
 * 消息中心: 承载消息类型列表 NotifyTypeFragment
 */
public class NotifyTypeActivity extends BaseFragmentActivity {

    @Override
    public BaseFragment setFragment() {
        return new NotifyTypeFragment();
    }
}
