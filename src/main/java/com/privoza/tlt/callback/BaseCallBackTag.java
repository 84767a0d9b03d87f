package com.privoza.tlt.callback;

/*
 * 全局callback  - 标签
 * */
public interface BaseCallBackTag {
}
