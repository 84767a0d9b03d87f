package com.lib.video.play.listener;

/**
 * 准备状态监听的接口
 */
public interface OnPreparedListener {
}
