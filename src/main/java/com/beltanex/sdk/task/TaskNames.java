/*
 * Maps the fixed task ids used by TaskLauncher to readable names, such as 12 to JoinChannelTask;
 * any other id, including 0 or a negative one, gives UnknownTask.
 */
package com.beltanex.sdk.task;

public final class TaskNames {

    public static String getTaskName(int taskId) {
        switch (taskId) {
            //queries
            case 14:
                return "DialPeerTask";
            case 15:
                return "DialPstnTask";
            case 16:
                return "DialBackTask";
            case 12:
                return "JoinChannelTask";
            case 17:
                return "MuteTask";
            case 18:
                return "PlayTask";
            case 20:
                return "MonitorTask";
            case 21:
                return "HangupTask";
            case 13:
                return "CalleePrepareTask";

            //utils
            case 11:
                return "FetchConfigTask";
            case 19:
                return "UploadLogTask";
        }
        return "UnknownTask";
    }
}
