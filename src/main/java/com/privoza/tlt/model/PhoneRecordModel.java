/*
 * Holds one phone call record as plain values: an id, a user name, the dialled number, start and
 * end times kept as unparsed strings, and a call type. Every field has a getter and a setter, and
 * the single constructor requires all six values, so no empty instance can be made.
 */
package com.privoza.tlt.model;

public class PhoneRecordModel {
    private int id;
    private String userName;
    private String endTime;
    private String number;
    private String callingTime;
    private String callType;//主叫or被叫

    /**
     * The parameter order puts callingTime before endTime, unlike the field order above. Swapping
     * these two String arguments still compiles, so callers must follow this order.
     */
    public PhoneRecordModel(int id, String userName, String callingTime, String endTime, String number, String callType) {
        this.id = id;
        this.userName = userName;
        this.endTime = endTime;
        this.number = number;
        this.callingTime = callingTime;
        this.callType = callType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getId() {
        return id;
    }

    public String getUserName() {
        return userName;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getNumber() {
        return number;
    }

    public String getCallingTime() {
        return callingTime;
    }

    public void setCallingTime(String callingTime) {
        this.callingTime = callingTime;
    }

    public void setCallType(String callType) {
        this.callType = callType;
    }

    public String getCallType() {
        return callType;
    }
}
