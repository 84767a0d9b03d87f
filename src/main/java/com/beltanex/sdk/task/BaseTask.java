/*
 * Base for one-shot signed-request tasks: run() times the subclass's execute() and logs the
 * duration remotely, while execute() reports its outcome through notifySuccess or notifyError.
 * Both notifiers pass the task id to the TaskCallback. They call it inline when isMainThread
 * reports true, otherwise hand a Runnable to MainExecutor, and do nothing when the callback is
 * null.
 */
package com.beltanex.sdk.task;

import com.beltanex.base.MainExecutor;
import com.beltanex.sdk.FYError;
import com.beltanex.sdk.FyLog;
import com.beltanex.sdk.call.NetworkUtils2;

/**
 * <p/>
 * 通讯通话类的任务基类
 */
public abstract class BaseTask implements Runnable {
    private final int taskId;
    private final TaskCallback callback;
    private String taskName;

    BaseTask(int taskId, TaskCallback callback) {
        this.taskId = taskId;
        this.callback = callback;
        // Name used only in the duration log, looked up once from the task id.
        this.taskName = TaskNames.getTaskName(taskId);
    }

    @Override
    public void run() {
        long start = System.currentTimeMillis();
        // The duration is logged only if execute returns normally; an exception skips the log and
        // propagates out of run.
        execute();
        long end = System.currentTimeMillis();
        FyLog.infoRemote(taskName + " doing finish, duration:" + (end - start));
    }

    abstract void execute();

    protected void notifyError(final FYError error) {
        if (callback != null) {
            if (NetworkUtils2.isMainThread()) {
                callback.onFailed(taskId, error);
            } else {
                MainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailed(taskId, error);
                    }
                });
            }
        }
    }

    protected void notifySuccess() {
        if (callback != null) {
            if (NetworkUtils2.isMainThread()) {
                callback.onSucceeded(taskId, BaseTask.this);
            } else {
                MainExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceeded(taskId, BaseTask.this);
                    }
                });
            }
        }
    }
}
