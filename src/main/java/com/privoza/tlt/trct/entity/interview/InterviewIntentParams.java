/*
 * Serializable set of interview-room arguments: the InterviewUserModel list, room id, special id,
 * special name and a first-entry flag. The constructors differ only in which of these they fill
 * in. Any int a constructor skips stays 0, a skipped specialName stays null, and isFirst stays
 * false.
 */
package com.privoza.tlt.trct.entity.interview;

import java.io.Serializable;
import java.util.List;

public class InterviewIntentParams implements Serializable {
    public List<InterviewUserModel> mUserModels;                    //连麦列表
    public int roomId;                                          //房间号
    public int specialId;                                       //专场id
    public String specialName;                                  //专场名称
    public boolean isFirst = false;                             //是否第一次进入连麦

    public InterviewIntentParams(List<InterviewUserModel> userModels) {
        // Stores the caller's list reference directly, so later changes to that list are visible
        // through mUserModels.
        this.mUserModels = userModels;
    }

    public InterviewIntentParams(List<InterviewUserModel> userModels, int specialId, String specialName, boolean isFirst) {
        this.mUserModels = userModels;
        this.specialId = specialId;
        this.specialName = specialName;
        this.isFirst = isFirst;
    }

    public InterviewIntentParams(List<InterviewUserModel> userModels, int roomId, int specialId, String specialName, boolean isFirst) {
        this.mUserModels = userModels;
        this.roomId = roomId;
        this.specialId = specialId;
        this.specialName = specialName;
        this.isFirst = isFirst;
    }

    public InterviewIntentParams(List<InterviewUserModel> userModels, int roomId, String specialName) {
        this.mUserModels = userModels;
        this.roomId = roomId;
        this.specialName = specialName;
    }

    public InterviewIntentParams(List<InterviewUserModel> userModels, int roomId) {
        this.mUserModels = userModels;
        this.roomId = roomId;
    }
}
