/*
 * Holds one call record: duration, start and end times, state, and the profile fields of both the
 * caller and the callee. Getters and setters store values exactly as given, with no checks. All
 * numeric fields are boxed Integers, so any of them can be null until set. generateCallerModel and
 * generateCalleeModel each copy one side into a new TrtcUserModel, passing id, Tc user id,
 * nickname, face URL and mobile in that order.
 */
package com.privoza.tlt.trct.entity;

public class TrtcCallModel {

    private Integer callDuration;       //通话时长
    /**
     * Start and end times are plain strings, so nothing parses them or checks that the end comes
     * after the start.
     */
    private String callEndTime;         //通话结束时间
    private Integer callId;

    private String callStartTime;       //通话开始时间
    /**
     * State is a free-form String, so any value is accepted.
     */
    private String callState;           //通话状态

    private String calleeFaceUrl;       //被叫人头像
    private Integer calleeId;           //被叫人id
    private String calleeMobile;        //被叫人手机号
    private String calleeNickName;      //被叫人昵称
    private String calleeTcUserId;      //被叫人腾讯云id

    private String callerFaceUrl;       //呼叫人头像
    private Integer callerId;           //呼叫人id
    private String callerMobile;        //呼叫人手机号
    private String callerNickName;      //呼叫人昵称
    private String callerTcUserId;      //呼叫人腾讯云id

    /**
     * Separate from callId; nothing in this class relates the two values.
     */
    private Integer id;

    public Integer getCallDuration() {
        return callDuration;
    }

    public void setCallDuration(Integer callDuration) {
        this.callDuration = callDuration;
    }

    public String getCallEndTime() {
        return callEndTime;
    }

    public void setCallEndTime(String callEndTime) {
        this.callEndTime = callEndTime;
    }

    public Integer getCallId() {
        return callId;
    }

    public void setCallId(Integer callId) {
        this.callId = callId;
    }

    public String getCallStartTime() {
        return callStartTime;
    }

    public void setCallStartTime(String callStartTime) {
        this.callStartTime = callStartTime;
    }

    public String getCallState() {
        return callState;
    }

    public void setCallState(String callState) {
        this.callState = callState;
    }

    public String getCalleeFaceUrl() {
        return calleeFaceUrl;
    }

    public void setCalleeFaceUrl(String calleeFaceUrl) {
        this.calleeFaceUrl = calleeFaceUrl;
    }

    public Integer getCalleeId() {
        return calleeId;
    }

    public void setCalleeId(Integer calleeId) {
        this.calleeId = calleeId;
    }

    public String getCalleeMobile() {
        return calleeMobile;
    }

    public void setCalleeMobile(String calleeMobile) {
        this.calleeMobile = calleeMobile;
    }

    public String getCalleeNickName() {
        return calleeNickName;
    }

    public void setCalleeNickName(String calleeNickName) {
        this.calleeNickName = calleeNickName;
    }

    public String getCalleeTcUserId() {
        return calleeTcUserId;
    }

    public void setCalleeTcUserId(String calleeTcUserId) {
        this.calleeTcUserId = calleeTcUserId;
    }

    public String getCallerFaceUrl() {
        return callerFaceUrl;
    }

    public void setCallerFaceUrl(String callerFaceUrl) {
        this.callerFaceUrl = callerFaceUrl;
    }

    public Integer getCallerId() {
        return callerId;
    }

    public void setCallerId(Integer callerId) {
        this.callerId = callerId;
    }

    public String getCallerMobile() {
        return callerMobile;
    }

    public void setCallerMobile(String callerMobile) {
        this.callerMobile = callerMobile;
    }

    public String getCallerNickName() {
        return callerNickName;
    }

    public void setCallerNickName(String callerNickName) {
        this.callerNickName = callerNickName;
    }

    public String getCallerTcUserId() {
        return callerTcUserId;
    }

    public void setCallerTcUserId(String callerTcUserId) {
        this.callerTcUserId = callerTcUserId;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Unboxes callerId and widens it to long, so 42 becomes 42L and a null callerId throws
     * NullPointerException here. The string fields pass through unchanged, nulls included.
     */
    public TrtcUserModel generateCallerModel() {
        return new TrtcUserModel(Long.valueOf(callerId), callerTcUserId, callerNickName, callerFaceUrl, callerMobile);
    }

    /**
     * Mirrors generateCallerModel using the callee fields. A null calleeId throws the same way,
     * and each call builds a fresh TrtcUserModel.
     */
    public TrtcUserModel generateCalleeModel() {
        return new TrtcUserModel(Long.valueOf(calleeId), calleeTcUserId, calleeNickName, calleeFaceUrl, calleeMobile);
    }
}
