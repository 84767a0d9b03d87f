/*
 * Static helpers around the otherInfo table that treat it as holding one current OtherProfile.
 * Every reader goes through getInfo, which loads all rows and takes the first, so each call runs a
 * fresh query and returns a new object. The getters fall back to an empty string when no row
 * exists, yet can still return null when the stored column is NULL. Writes go through the DAO from
 * BaseDataManager: insertInfo adds or replaces by id, the update helpers rewrite a loaded profile,
 * and delete clears the table.
 */
package com.privoza.tlt.database.other;

import com.privoza.tlt.database.BaseDataManager;

import java.util.List;

public class OtherProfileHandler {

    public static final OtherProfile getInfo() {
        // No order is set on the query, so when several rows exist, which one comes first is up to
        // SQLite.
        List<OtherProfile> list = BaseDataManager.getInstance().getOtherProfileDao().queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }

        // Callers must handle null when the table is empty.
        return null;

    }

    public static final String getFyAccount() {
        OtherProfile otherProfile = getInfo();
        if (null != otherProfile) {
            return otherProfile.getFyAccountId();
        }
        return "";
    }

    public static final String getFyPwd() {
        OtherProfile otherProfile = getInfo();
        if (null != otherProfile) {
            return otherProfile.getFyAccountId();
        }
        return "";
    }

    public static final String getEasemobUsername() {
        OtherProfile otherProfile =getInfo();
        if (null != otherProfile) {
            return otherProfile.getEasemobUsername();
        }
        return "";
    }

    public static final String getEasemobPassword() {
        OtherProfile otherProfile = getInfo();
        if (null != otherProfile) {
            return otherProfile.getEasemobPassword();
        }
        return "";
    }

    public static final void updateInfo(OtherProfile otherProfile) {
        // update finds the row by the entity's id, so the id must come from a profile that was
        // loaded or inserted.
        BaseDataManager.getInstance().getOtherProfileDao().update(otherProfile);
    }

    public static final void updateToken(String access,String refresh){
        OtherProfile otherProfile = getInfo();
        // With no stored profile, the new tokens are dropped without any error.
        if (null != otherProfile) {
            otherProfile.setAccessToken(access);
            otherProfile.setRefreshToken(refresh);
            BaseDataManager.getInstance().getOtherProfileDao().update(otherProfile);
        }
    }

    public static final void insertInfo(OtherProfile otherProfile){
        if(null != otherProfile){
            // A profile whose id already exists replaces that row, otherwise a new row is added; a
            // null argument is ignored.
            BaseDataManager.getInstance().getOtherProfileDao().insertOrReplace(otherProfile);
        }
    }

    public static final String getTcUserId(){
        OtherProfile otherProfile = getInfo();
        if (null != otherProfile) {
            return otherProfile.getTcUserId();
        }
        return "";
    }

    public static final String getTcUserSig(){
        OtherProfile otherProfile = getInfo();
        if (null != otherProfile){
            return otherProfile.getTlsSig();
        }
        return "";
    }

    public static final void delete(){
        // Removes every row, after which getInfo returns null and the string getters return an
        // empty string.
        BaseDataManager.getInstance().getOtherProfileDao().deleteAll();
    }

}
