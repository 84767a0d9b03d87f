/*
 * Reads and writes call records in the record table. Each method locks on the shared DbHelper,
 * reopens the database if it is closed, works inside a transaction and closes the database at the
 * end. A closed handle is therefore normal between calls, and the next call reopens it.
 */
package com.privoza.tlt.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.privoza.tlt.model.PhoneRecordModel;

import java.util.ArrayList;
import java.util.List;

public class RecordDao {

    private DbHelper helper;
    private SQLiteDatabase db;
    private Context context;

    public RecordDao(Context context) {
        this.context = context;
        helper = DbHelper.getInstance(context);
        // Opened once here and then closed by every method below, which is why each method checks
        // isOpen first.
        db = helper.getWritableDatabase();
    }


    /**
     * 通话记录插入数据库
     */
    public long insert(String UserName, String CallTime, String Number, String EndTime, String CallType) {
        synchronized (helper) {
            if (!db.isOpen())
                db = helper.getWritableDatabase();
            // Stays 0 if an exception is thrown; SQLiteDatabase.insert itself returns the new row
            // id or -1.
            long result = 0;

            db.beginTransaction();
            try {
                ContentValues values = new ContentValues();
                values.put("UserName", UserName);
                values.put("CallTime", CallTime);
                values.put("Number", Number);
                values.put("EndTime", EndTime);
                values.put("CallType", CallType);
                result = db.insert(DbHelper.TABLE_NAME, null, values);

                // Without this mark, endTransaction rolls the insert back.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }
            return result;
        }
    }


    /**
     * 删除记录
     */
    public long del(int numberCount) {
        synchronized (helper) {
            if (!db.isOpen())
                db = helper.getWritableDatabase();
            long result = 0;
            db.beginTransaction();
            try {
                // numberCount is matched against the Id column, and the result is the number of
                // rows deleted, which is 0 when none match.
                result = db.delete(DbHelper.TABLE_NAME, "Id = ?", new String[]{String.valueOf(numberCount)});
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                db.endTransaction();
                db.close();
            }
            return result;
        }
    }

    public List<PhoneRecordModel> query() {
        synchronized (helper) {
            if (!db.isOpen())
                db = helper.getWritableDatabase();
            List<PhoneRecordModel> tempList = new ArrayList<>();
            Cursor cursor = null;
            db.beginTransaction();
            try {
                // EndTime is a text column, so the ordering compares strings.
                String sql = "select * from record ORDER BY EndTime DESC";

                cursor = db.rawQuery(sql, null);
                while (cursor.moveToNext()) {

                    // These index-based reads depend on DbHelper's column order: Id, UserName,
                    // CallTime, Number, EndTime, CallType.
                    int id = cursor.getInt(0);
                    String userName = cursor.getString(1);
                    String callTime = cursor.getString(2);
                    String number = cursor.getString(3);
                    String endTime = cursor.getString(4);
                    String callType = cursor.getString(5);
                    // The model constructor takes endTime before number, which is not the column
                    // order.
                    PhoneRecordModel model = new PhoneRecordModel(id, userName, callTime, endTime, number, callType);
                    Log.i("model", model.getId() + "");
                    tempList.add(model);
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();

            } finally {
                db.endTransaction();
                if (cursor != null)
                    cursor.close();
                db.close();
            }
            // Never null: on failure it returns whatever rows were read before the error, possibly
            // none.
            return tempList;
        }
    }

}
