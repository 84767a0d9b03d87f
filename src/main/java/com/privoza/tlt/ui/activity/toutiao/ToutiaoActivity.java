package com.privoza.tlt.ui.activity.toutiao;

/**
 * 头条: 与 NewsActivity 同样的分类分页界面, 不带来源参数打开
 */
public class ToutiaoActivity extends NewsActivity {
}
