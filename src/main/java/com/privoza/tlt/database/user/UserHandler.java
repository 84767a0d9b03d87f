/*
 * Static helpers that keep a single current UserProfile in the database through the DAO from
 * BaseDataManager. getUser loads all rows and takes the first; unlike OtherProfileHandler, it
 * returns a blank new profile, never null, when the table is empty. Each change loads that
 * profile, sets one or more fields and writes it back. The minute and wallet counters are written
 * with update, while the signature and personal fields go through saveUser, which calls
 * insertOrReplace. Every call repeats the query, so no two helpers share an instance.
 */
package com.privoza.tlt.database.user;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.privoza.tlt.database.BaseDataManager;

import java.util.List;

public class UserHandler {
    private static final String TAG = "UserHandler";

    /**
     * TextUtils.isEmpty covers both null and the empty string, so neither reaches the parser; JSON
     * keys map onto UserProfile properties by name.
     */
    public static void saveUser(String userJson) {
        if (!TextUtils.isEmpty(userJson)) {
            UserProfile users = JSON.parseObject(userJson, UserProfile.class);
            if (users != null) {
                BaseDataManager.getInstance().getUserProfileDao().insertOrReplace(users);
            }
        }
    }

    public static void saveUser(UserProfile user) {
        if (user != null) {
            BaseDataManager.getInstance().getUserProfileDao().insertOrReplace(user);
        }
    }

    public static UserProfile getUser() {
        // The query has no order, so with several rows the first is whichever one SQLite returns.
        List<UserProfile> list = BaseDataManager.getInstance().getUserProfileDao().queryBuilder().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        // The blank profile has id 0, every number at 0 and every string null; getLandMins then
        // returns "0" and getUserId returns "0".
        return new UserProfile();
    }

    public static String getLandMins() {
        UserProfile users = getUser();
        if (users != null) {
            // Concatenation with an empty string turns the int into text, so 120 minutes becomes
            // "120".
            return "" + users.getRemainingMinutes();
        }
        return "0";
    }

    public static void updateLandMins(int newCnt) {
        UserProfile users = getUser();
        if (users != null) {
            users.setRemainingMinutes(newCnt);
            // update writes the profile back, matching the row by its id.
            BaseDataManager.getInstance().getUserProfileDao().update(users);
        }
    }


    public static void updateUserWallet(double balance, int landMins, int twMins) {
        // Logs each of the three new values before they are written, one line per value under the
        // class tag.
        Log.i(TAG, "updateUserWallet balance: " + balance);
        Log.i(TAG, "updateUserWallet landMins: " + landMins);
        Log.i(TAG, "updateUserWallet twMins: " + twMins);
        UserProfile users = getUser();
        if (users != null) {
            users.setBalance(balance);
            users.setRemainingMinutes(landMins);
            users.setRemainingMinutesTw(twMins);
            BaseDataManager.getInstance().getUserProfileDao().update(users);
        }
    }

    public static String getUserId() {
        UserProfile users = getUser();
        if (users != null) {
            return "" + users.getId();
        }
        return "-1";

    }


    public static void updateUserSig(String userSig) {
        // Null or empty signatures are ignored, so this call never clears a stored value.
        if (TextUtils.isEmpty(userSig)) {
            return;
        }
        UserProfile users = getUser();
        if (users != null) {
            users.setUserSig(userSig);
            UserHandler.saveUser(users);
        }
    }

    public static String getUserSig() {
        UserProfile users = getUser();
        if (users != null) {
            return users.getUserSig();
        }
        return "";
    }


    public static void unBindWx() {
        UserProfile users = getUser();
        if (users != null) {
            // Stores an empty string rather than null for the open id.
            users.setWxClientOpenid("");
            UserHandler.saveUser(users);
        }
    }

    public static void updateAvatar(String path) {
        UserProfile users = getUser();
        if (users != null) {
            users.setAvatar(path);
            UserHandler.saveUser(users);

        }
    }

    public static void updateName(String name) {
        UserProfile users = getUser();
        if (users != null) {
            users.setName(name);
            UserHandler.saveUser(users);

        }
    }

    public static void updateSex(String sex) {
        UserProfile users = getUser();
        if (users != null) {
            users.setSex(sex);
            UserHandler.saveUser(users);
        }

    }

    public static void updateEmail(String email) {
        UserProfile users = getUser();
        if (users != null) {
            users.setEmail(email);
            UserHandler.saveUser(users);
        }

    }

    /**
     * Removes every row; after this, getUser yields a blank profile.
     */
    public static void deleteUser(){
        BaseDataManager.getInstance().getUserProfileDao().deleteAll();
    }



}
