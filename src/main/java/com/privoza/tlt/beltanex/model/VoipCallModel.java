/*
 * Holds the parameters of one VoIP call as plain mutable fields, each with a getter and setter
 * that store or return the value as given. There is no validation, no default beyond Java's own,
 * and no value derived from another. Int fields read as 0 and String fields as null until a setter
 * has run.
 */
package com.privoza.tlt.beltanex.model;

/**
 * 呼叫参数
 */

public class VoipCallModel {

    private String callType;                 //呼叫方式
    /**
     * An int, not a boolean, so any value can be stored; callers decide which values count as set.
     */
    private int calleeCsh;                  //是否是直联群呼的类
    private String calleeDistrict;           //被叫区号
    private String calleeNumber;             //被叫号码
    private String callerDistrict;           //主叫区号
    private String callerNumber;             //主叫号码
    /**
     * Being an int, this reads as 0 until set, so a model that has never had setId called cannot
     * be told apart from one whose key is 0.
     */
    private int id;                        //资源key
    /**
     * Stored as a bare int with no unit attached here, so the unit is whatever the code that sets
     * it uses.
     */
    private int maxCallDuration;             //最大通话限制时长
    /**
     * An int flag kept independently of transferDistrict and transferNumber; nothing here ties
     * them together or clears one when another changes.
     */
    private int transfer;                    //是否支持转移
    private String transferDistrict;         //转移区号
    private String transferNumber;           //转移号码
    private String voipCallId;               //通话id
    private String appId;                   // Appid
    private String appToken;                //Apptoken
    /**
     * Stored separately from the district and number fields; nothing here joins it to them.
     */
    private String prefix;

    public String getCallType() {
        return callType;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public int getCalleeCsh() {
        return calleeCsh;
    }

    public void setCalleeCsh(int calleeCsh) {
        this.calleeCsh = calleeCsh;
    }

    public String getCalleeDistrict() {
        return calleeDistrict;
    }

    public void setCalleeDistrict(String calleeDistrict) {
        this.calleeDistrict = calleeDistrict;
    }

    public String getCalleeNumber() {
        return calleeNumber;
    }

    public void setCalleeNumber(String calleeNumber) {
        this.calleeNumber = calleeNumber;
    }

    public String getCallerDistrict() {
        return callerDistrict;
    }

    public void setCallerDistrict(String callerDistrict) {
        this.callerDistrict = callerDistrict;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMaxCallDuration() {
        return maxCallDuration;
    }

    public void setMaxCallDuration(int maxCallDuration) {
        this.maxCallDuration = maxCallDuration;
    }

    public int getTransfer() {
        return transfer;
    }

    /**
     * Accepts any int, including negatives, with no check against the transfer number fields.
     */
    public void setTransfer(int transfer) {
        this.transfer = transfer;
    }

    public String getTransferDistrict() {
        return transferDistrict;
    }

    public void setTransferDistrict(String transferDistrict) {
        this.transferDistrict = transferDistrict;
    }

    public String getTransferNumber() {
        return transferNumber;
    }

    public void setTransferNumber(String transferNumber) {
        this.transferNumber = transferNumber;
    }

    public String getVoipCallId() {
        return voipCallId;
    }

    public void setVoipCallId(String voipCallId) {
        this.voipCallId = voipCallId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppToken() {
        return appToken;
    }

    public void setAppToken(String appToken) {
        // Kept as given, with no masking or checks.
        this.appToken = appToken;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
