/*
 * Groups the ad, other and user profile DAOs into one greenDAO schema at version 1. The static
 * helpers create or drop all three tables. The constructor registers each DAO class so its config
 * lands in daoConfigMap, and newSession hands that map to a DaoSession. OpenHelper opens the
 * database at SCHEMA_VERSION and builds the tables on first creation.
 */
package com.privoza.tlt.database.ad;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privoza.tlt.database.other.OtherProfileDao;
import com.privoza.tlt.database.user.UserProfileDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each DAO issues its own CREATE TABLE; a table added to the schema has to appear here, in
        // dropAllTables and in the constructor alike.
        AdProfileDao.createTable(db, ifNotExists);
        OtherProfileDao.createTable(db, ifNotExists);
        UserProfileDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        AdProfileDao.dropTable(db, ifExists);
        OtherProfileDao.dropTable(db, ifExists);
        UserProfileDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdProfileDao.class);
        registerDaoClass(OtherProfileDao.class);
        registerDaoClass(UserProfileDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Session scope caches loaded entities per session, so loading the same key twice in one
        // session yields the same object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)}.
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false here because onCreate runs only for a database that has no
            // tables yet.
            createAllTables(db, false);
        }
    }
}
