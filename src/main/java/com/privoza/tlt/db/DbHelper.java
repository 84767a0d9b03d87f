/*
 * Opens the local SQLite database for call records, holding one table with an autoincrement Id and
 * five text columns. getInstance hands out one shared helper per process. An upgrade drops the
 * table and builds it again, so stored rows are lost.
 */
package com.privoza.tlt.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DbHelper extends SQLiteOpenHelper {
    public static final String TABLE_NAME = "record";
    // 数据库名
    private static final String DB_NAME = "tlt.db";
    // 数据库版本号
    private static final int DB_VERSION = 1;
    // 单例对象
    private static DbHelper mInstance;

    public DbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * 获取DbHelper实例
     */
    public static synchronized DbHelper getInstance(Context context) {
        // Created lazily under the class lock, so concurrent first calls still share one instance.
        if (mInstance == null) {
            mInstance = new DbHelper(context);
        }
        return mInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        try {
            //建表语句
            StringBuffer sql = new StringBuffer();
            // RecordDao.query reads these columns by position 0–5, so changing their order breaks
            // those reads.
            sql.append("create table if not exists ")
                    .append(TABLE_NAME)
                    .append(" (Id integer primary key AUTOINCREMENT,")
                    .append(" UserName text,")
                    .append(" CallTime text,")
                    .append("Number text ,")
                    .append(" EndTime text,")
                    .append("CallType text)");
            db.execSQL(sql.toString());
        } catch (Exception e) {
            // A failed create is only printed, leaving the database without the table.
            e.printStackTrace();

        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // 简单更新策略
        db.execSQL("DROP TABLE IF EXISTS record");
        // Any version change discards every stored record before recreating the empty table.
        onCreate(db);
    }
}
