/*
 * Holds one row of the otherInfo table: a long id and eight nullable strings, each mapped to its
 * own TEXT column by OtherProfileDao. The DAO builds instances through the full constructor when
 * reading a cursor and reads them through the getters when binding an insert or update. After an
 * insert it writes the generated row id back with setId. OtherProfileHandler treats the first row
 * it loads as the current profile.
 */
package com.privoza.tlt.database.other;

public class OtherProfile {
    /**
     * Maps to the _id column; a fresh instance holds 0 until an insert assigns the row id through
     * setId.
     */
    private long id;
    private String accessToken;
    private String easemobPassword;
    private String easemobUsername;
    private String fyAccountId;
    /**
     * Kept as text; nothing in this class parses it into a flag or number.
     */
    private String newUser;
    private String refreshToken;
    private String tcUserId;
    private String tlsSig;
    /**
     * Argument order matches column order 0 to 8, which the DAO's readEntity relies on when it
     * passes cursor values by position.
     */
    public OtherProfile(long id, String accessToken, String easemobPassword,
            String easemobUsername, String fyAccountId, String newUser,
            String refreshToken, String tcUserId, String tlsSig) {
        this.id = id;
        this.accessToken = accessToken;
        this.easemobPassword = easemobPassword;
        this.easemobUsername = easemobUsername;
        this.fyAccountId = fyAccountId;
        this.newUser = newUser;
        this.refreshToken = refreshToken;
        this.tcUserId = tcUserId;
        this.tlsSig = tlsSig;
    }
    /**
     * Leaves id at 0 and every string null, so binding it would write each text column as NULL.
     */
    public OtherProfile() {
    }
    public long getId() {
        return this.id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getAccessToken() {
        return this.accessToken;
    }
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public String getEasemobPassword() {
        return this.easemobPassword;
    }
    public void setEasemobPassword(String easemobPassword) {
        this.easemobPassword = easemobPassword;
    }
    public String getEasemobUsername() {
        return this.easemobUsername;
    }
    public void setEasemobUsername(String easemobUsername) {
        this.easemobUsername = easemobUsername;
    }
    public String getFyAccountId() {
        return this.fyAccountId;
    }
    public void setFyAccountId(String fyAccountId) {
        this.fyAccountId = fyAccountId;
    }
    public String getNewUser() {
        return this.newUser;
    }
    public void setNewUser(String newUser) {
        this.newUser = newUser;
    }
    public String getRefreshToken() {
        return this.refreshToken;
    }
    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
    public String getTcUserId() {
        return this.tcUserId;
    }
    public void setTcUserId(String tcUserId) {
        this.tcUserId = tcUserId;
    }
    public String getTlsSig() {
        return this.tlsSig;
    }
    public void setTlsSig(String tlsSig) {
        this.tlsSig = tlsSig;
    }
}
