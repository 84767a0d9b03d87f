/*
 * Process-wide holder for one greenDAO session over the "tlt" database and the three DAOs taken
 * from it. init must run once, with a Context, before the getters are useful: it opens the
 * database through ReleaseHelper, creates the session and caches each DAO in a field. Until then
 * getDaoSession throws and the three DAO getters return null.
 */
package com.privoza.tlt.database;

import android.content.Context;

import com.privoza.tlt.database.ad.AdProfileDao;
import com.privoza.tlt.database.ad.DaoMaster;
import com.privoza.tlt.database.ad.DaoSession;
import com.privoza.tlt.database.other.OtherProfileDao;
import com.privoza.tlt.database.user.UserProfileDao;

import org.greenrobot.greendao.database.Database;

public class BaseDataManager {

    /**
     * GreenDAO数据库名称
     */
    private static final String DB_NAME = "tlt";

    /**
     * Stays null until init runs; getDaoSession relies on that to detect use before
     * initialisation.
     */
    private DaoSession mDaoSession = null;

    private UserProfileDao mUserProfileDao = null;

    private OtherProfileDao mOtherProfileDao = null;

    private AdProfileDao mAdProfileDao = null;

    private BaseDataManager() {
    }

    /**
     * Returns this so the call can be chained onto getInstance(). Each call opens a fresh helper
     * and replaces the session and every cached DAO.
     */
    public BaseDataManager init(Context context) {
        initDao(context);
        return this;
    }

    public static BaseDataManager getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * 初始化所有DAO对象
     *
     * @param context 应用程序context
     */
    private void initDao(Context context) {
        // Opening a writable database here is what triggers ReleaseHelper's create or upgrade
        // callbacks when the stored schema version differs.
        ReleaseHelper helper = new ReleaseHelper(context, DB_NAME);
        Database db = helper.getWritableDb();
        mDaoSession = new DaoMaster(db).newSession();

        mUserProfileDao = mDaoSession.getUserProfileDao();
        mOtherProfileDao = mDaoSession.getOtherProfileDao();
        mAdProfileDao = mDaoSession.getAdProfileDao();
    }


    /**
     * DaoMaster操作对象
     *
     * @return 数据库操作对象
     */
    public final DaoSession getDaoSession() {
        if (mDaoSession == null) {
            throw new RuntimeException("DaoSession初始化失败");
        }
        return mDaoSession;
    }


    /**
     * UserProfileDao操作对象
     *
     * @return UserProfileDao数据库操作对象
     */
    public final UserProfileDao getUserProfileDao() {
        return mUserProfileDao;
    }


    /**
     * OtherProfileDao操作对象
     *
     * @return OtherProfileDao数据库操作对象
     */
    public final OtherProfileDao getOtherProfileDao() {
        return mOtherProfileDao;
    }


    /**
     * AdProfileDao操作对象
     *
     * @return AdProfileDao数据库操作对象
     */
    public final AdProfileDao getAdProfileDao() {
        return mAdProfileDao;
    }

    /**
     * INSTANCE is built only when getInstance first touches Holder, and JVM class initialisation
     * makes that creation happen once across threads.
     */
    private static final class Holder {
        private static final BaseDataManager INSTANCE = new BaseDataManager();
    }

}
