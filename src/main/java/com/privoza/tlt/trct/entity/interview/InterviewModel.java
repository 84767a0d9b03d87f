/*
 * Holds one room's id, its name and the list of its users.
 */
package com.privoza.tlt.trct.entity.interview;

import java.util.ArrayList;
import java.util.List;

/**
 * 面试房间及房间内的用户 (videoInterview/listRoomUsers)
 */
public class InterviewModel {
    private int roomId;
    private String roomName;
    /**
     * Starts as an empty list, so getUsers on a new object returns an empty list, not null.
     */
    private List<InterviewUserModel> users = new ArrayList<>();

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public List<InterviewUserModel> getUsers() {
        return users;
    }

    public void setUsers(List<InterviewUserModel> users) {
        // A null argument is replaced by a new empty list, so getUsers stays non-null through
        // these methods; a non-null list is kept by reference.
        this.users = users == null ? new ArrayList<InterviewUserModel>() : users;
    }
}
