package com.privoza.tlt.base;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Fragment 的公共父类 (BaseFragment 与 BaseLazyFragment)
 */
public abstract class BaseSupportFragment extends SupportFragment {

    protected final String TAG = getClass().getSimpleName();
}
