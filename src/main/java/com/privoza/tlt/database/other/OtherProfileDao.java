/*
 * Maps OtherProfile objects to and from the otherInfo SQLite table through greenDAO's AbstractDao.
 * Properties, createTable, both bindValues overloads and both readEntity methods share one column
 * order: id at index 0, then the eight strings at 1 to 8. Adding or moving a field therefore means
 * changing every one of them together. Writes go from entity getters to bound statement
 * parameters, and reads go from cursor columns at a caller-given offset into a new or reused
 * entity. After an insert the generated row id is copied back into the entity, which is keyed by
 * its primitive long id.
 */
package com.privoza.tlt.database.other;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privoza.tlt.database.ad.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "otherInfo".
*/
public class OtherProfileDao extends AbstractDao<OtherProfile, Long> {

    /**
     * The same name is hard-coded in the SQL of createTable and dropTable, so renaming the table
     * means changing all three.
     */
    public static final String TABLENAME = "otherInfo";

    /**
     * Properties of entity OtherProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the column index used by readEntity (offset + ordinal), and bindValues
         * uses ordinal + 1 because statement parameters count from 1.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property AccessToken = new Property(1, String.class, "accessToken", false, "ACCESS_TOKEN");
        public final static Property EasemobPassword = new Property(2, String.class, "easemobPassword", false, "EASEMOB_PASSWORD");
        public final static Property EasemobUsername = new Property(3, String.class, "easemobUsername", false, "EASEMOB_USERNAME");
        public final static Property FyAccountId = new Property(4, String.class, "fyAccountId", false, "FY_ACCOUNT_ID");
        public final static Property NewUser = new Property(5, String.class, "newUser", false, "NEW_USER");
        public final static Property RefreshToken = new Property(6, String.class, "refreshToken", false, "REFRESH_TOKEN");
        public final static Property TcUserId = new Property(7, String.class, "tcUserId", false, "TC_USER_ID");
        public final static Property TlsSig = new Property(8, String.class, "tlsSig", false, "TLS_SIG");
    }


    public OtherProfileDao(DaoConfig config) {
        super(config);
    }
    
    public OtherProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the call does nothing on an existing table; with false, creating a
        // table that already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so it is the SQLite rowid, and AUTOINCREMENT stops ids of
        // deleted rows from being handed out again; every other column is nullable TEXT.
        db.execSQL("CREATE TABLE " + constraint + "\"otherInfo\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL ," + // 0: id
                "\"ACCESS_TOKEN\" TEXT," + // 1: accessToken
                "\"EASEMOB_PASSWORD\" TEXT," + // 2: easemobPassword
                "\"EASEMOB_USERNAME\" TEXT," + // 3: easemobUsername
                "\"FY_ACCOUNT_ID\" TEXT," + // 4: fyAccountId
                "\"NEW_USER\" TEXT," + // 5: newUser
                "\"REFRESH_TOKEN\" TEXT," + // 6: refreshToken
                "\"TC_USER_ID\" TEXT," + // 7: tcUserId
                "\"TLS_SIG\" TEXT);"); // 8: tlsSig
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist is an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"otherInfo\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, OtherProfile entity) {
        // Clearing first matters because the statement may be reused: a null field is skipped
        // rather than bound, and only a cleared parameter reads as NULL instead of the previous
        // entity's value.
        stmt.clearBindings();
        // The id is always bound, even when it is 0, since a primitive long cannot be null.
        stmt.bindLong(1, entity.getId());
 
        // Each parameter index is the Properties ordinal plus one; accessToken has ordinal 1, so
        // it binds at 2, and tlsSig with ordinal 8 binds at 9.
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String easemobPassword = entity.getEasemobPassword();
        if (easemobPassword != null) {
            stmt.bindString(3, easemobPassword);
        }
 
        String easemobUsername = entity.getEasemobUsername();
        if (easemobUsername != null) {
            stmt.bindString(4, easemobUsername);
        }
 
        String fyAccountId = entity.getFyAccountId();
        if (fyAccountId != null) {
            stmt.bindString(5, fyAccountId);
        }
 
        String newUser = entity.getNewUser();
        if (newUser != null) {
            stmt.bindString(6, newUser);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(7, refreshToken);
        }
 
        String tcUserId = entity.getTcUserId();
        if (tcUserId != null) {
            stmt.bindString(8, tcUserId);
        }
 
        String tlsSig = entity.getTlsSig();
        if (tlsSig != null) {
            stmt.bindString(9, tlsSig);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for the raw Android statement; the two
     * must stay identical or the stored row would differ depending on which path greenDAO takes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, OtherProfile entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String accessToken = entity.getAccessToken();
        if (accessToken != null) {
            stmt.bindString(2, accessToken);
        }
 
        String easemobPassword = entity.getEasemobPassword();
        if (easemobPassword != null) {
            stmt.bindString(3, easemobPassword);
        }
 
        String easemobUsername = entity.getEasemobUsername();
        if (easemobUsername != null) {
            stmt.bindString(4, easemobUsername);
        }
 
        String fyAccountId = entity.getFyAccountId();
        if (fyAccountId != null) {
            stmt.bindString(5, fyAccountId);
        }
 
        String newUser = entity.getNewUser();
        if (newUser != null) {
            stmt.bindString(6, newUser);
        }
 
        String refreshToken = entity.getRefreshToken();
        if (refreshToken != null) {
            stmt.bindString(7, refreshToken);
        }
 
        String tcUserId = entity.getTcUserId();
        if (tcUserId != null) {
            stmt.bindString(8, tcUserId);
        }
 
        String tlsSig = entity.getTlsSig();
        if (tlsSig != null) {
            stmt.bindString(9, tlsSig);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, which is non-zero when a
     * query returns several tables' columns side by side; the key is the first of them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public OtherProfile readEntity(Cursor cursor, int offset) {
        // Each string column is checked with isNull so SQL NULL comes back as Java null; with
        // offset 3, for example, accessToken is read from column 4 and tlsSig from column 11.
        OtherProfile entity = new OtherProfile( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // accessToken
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // easemobPassword
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // easemobUsername
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fyAccountId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // newUser
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // refreshToken
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // tcUserId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // tlsSig
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same column mapping as the
     * constructor-based readEntity above.
     */
    @Override
    public void readEntity(Cursor cursor, OtherProfile entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setAccessToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEasemobPassword(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEasemobUsername(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFyAccountId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNewUser(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setRefreshToken(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTcUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTlsSig(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /**
     * For an INTEGER PRIMARY KEY column the rowid returned by the insert is the _id value, so
     * storing it makes the entity match its row; the first insert into a new table gives rowId 1.
     */
    @Override
    protected final Long updateKeyAfterInsert(OtherProfile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Returns null only for a null entity; an entity that was never inserted yields 0.
     */
    @Override
    public Long getKey(OtherProfile entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Not supported here: the key is a primitive long and so can never be null, and any call
     * throws.
     */
    @Override
    public boolean hasKey(OtherProfile entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets AbstractDao run update() on these entities, which OtherProfileHandler
     * relies on.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
