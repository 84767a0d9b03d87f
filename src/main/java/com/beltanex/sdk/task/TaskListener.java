package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;

/**
 * <p/>
 * 任务执行回调
 */
interface TaskListener {
    /**
     * 任务请求成功
     */
    void onSuccess(BaseTask result);

    /**
     * 任务请求失败
     *
     * @param errMsg 错误描述
     */
    void onError(BaseTask task, FYError errMsg);
}
