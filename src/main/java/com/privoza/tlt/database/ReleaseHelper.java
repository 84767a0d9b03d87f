/*
 * Opens the greenDAO database and, when the schema version changes, migrates the existing tables.
 * onCreate defers fully to the generated DaoMaster helper. onUpgrade logs both versions and hands
 * the database to MigrationHelper, which calls back into the listener to drop and recreate the
 * whole schema while carrying over data for the three listed DAO tables.
 */
package com.privoza.tlt.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.github.yuweiguocn.library.greendao.MigrationHelper;
import com.privoza.tlt.database.ad.AdProfileDao;
import com.privoza.tlt.database.ad.DaoMaster;
import com.privoza.tlt.database.other.OtherProfileDao;
import com.privoza.tlt.database.user.UserProfileDao;

import org.greenrobot.greendao.database.Database;

/**
 * Open helper that migrates all tables with MigrationHelper when the schema version changes.
 */
public class ReleaseHelper extends DaoMaster.OpenHelper {

    public ReleaseHelper(Context context, String name) {
        super(context, name);
    }

    public ReleaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onCreate(Database db) {
        super.onCreate(db);
    }

    /**
     * 主要用于升级数据库
     *
     * @param db         数据库<br/>
     * @param oldVersion 当前版本<br/>
     * @param newVersion 更新版本<br/>
     */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);

        Log.i("Database version", oldVersion + "---先前和更新之后的版本---" + newVersion);

        // The listener only delegates to DaoMaster, so the tables DaoMaster creates are exactly
        // what the migration rebuilds. An entity table left out of the class list at the end has
        // its data dropped rather than carried over.
        MigrationHelper.migrate(db, new MigrationHelper.ReCreateAllTableListener() {

            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, UserProfileDao.class, OtherProfileDao.class,AdProfileDao.class);
    }
}
