package com.privoza.tlt.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 只承载一个 Fragment 的 Activity: setFragment() 返回的 Fragment 作为根 Fragment 放在内容区域
 */
public abstract class BaseFragmentActivity extends BaseActivity {

    /**
     * @return 根 Fragment, 为 null 时不加载
     */
    public abstract BaseFragment setFragment();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            BaseFragment fragment = setFragment();
            if (fragment != null) {
                loadRootFragment(android.R.id.content, fragment);
            }
        }
    }
}
