package com.privoza.tlt.utils.timer;

import android.os.CountDownTimer;

/**
 * Left abstract so subclasses must supply CountDownTimer's onTick and onFinish. The constructor
 * only passes the durations through.
 */
public abstract class MyCountDownTimer extends CountDownTimer {


    /**
     * @param millisInFuture    表示以毫秒为单位 倒计时的总数
     *                          例如 millisInFuture=1000 表示1秒
     * @param countDownInterval 表示 间隔 多少毫秒 调用一次 onTick()
     *                          例如: countDownInterval =1000 ; 表示每1000毫秒调用一次onTick()
     */
    public MyCountDownTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

}
