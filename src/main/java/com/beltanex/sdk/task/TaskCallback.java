/*
 * Receives a task's outcome: the task on success or an FYError on failure, each with an int id.
 */
package com.beltanex.sdk.task;

import com.beltanex.sdk.FYError;

public interface TaskCallback {

    void onSucceeded(int uniqueId, BaseTask command);

    void onFailed(int uniqueId, FYError error);

}
