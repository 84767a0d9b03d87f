package com.privoza.tlt.base;

/**
 * 懒加载 Fragment 的基类: 子类自己在 onCreateView 中加载布局并绑定, 在 onLazyInitView 中加载数据
 */
public abstract class BaseLazyFragment extends BaseSupportFragment {
}
