/*
 * Maps AdProfile objects to rows of the ad_profile table for greenDAO. Properties lists the ten
 * columns in order, and the same order is used by the CREATE TABLE text, the 1-based statement
 * bindings in bindValues and the 0-based cursor reads in readEntity. So column k is bound at
 * position k+1 and read at offset+k. Inserts write the new row id back into the entity, and that
 * id is the key greenDAO uses for loads, updates and identity caching.
 */
package com.privoza.tlt.database.ad;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ad_profile".
 */
public class AdProfileDao extends AbstractDao<AdProfile, Long> {

    public static final String TABLENAME = "ad_profile";


    /**
     * Properties of entity AdProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal. Id is flagged as the primary key and
         * maps to _id; the other fields map to upper-case column names.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        public final static Property UseNewAd = new Property(3, int.class, "useNewAd", false, "USE_NEW_AD");
        public final static Property JumpType = new Property(4, int.class, "jumpType", false, "JUMP_TYPE");
        public final static Property JumpAddress = new Property(5, String.class, "jumpAddress", false, "JUMP_ADDRESS");
        public final static Property StartDate = new Property(6, long.class, "startDate", false, "START_DATE");
        public final static Property EndDate = new Property(7, long.class, "endDate", false, "END_DATE");
        public final static Property Version = new Property(8, int.class, "version", false, "VERSION");
        public final static Property LocalPath = new Property(9, String.class, "localPath", false, "LOCAL_PATH");
    }


    public AdProfileDao(DaoConfig config) {
        super(config);
    }

    public AdProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // String fields become nullable TEXT columns, while the int and long fields are NOT NULL
        // INTEGER. That is why readEntity null-checks only the four text columns.
        db.execSQL("CREATE TABLE " + constraint + "\"ad_profile\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"URL\" TEXT," + // 2: url
                "\"USE_NEW_AD\" INTEGER NOT NULL ," + // 3: useNewAd
                "\"JUMP_TYPE\" INTEGER NOT NULL ," + // 4: jumpType
                "\"JUMP_ADDRESS\" TEXT," + // 5: jumpAddress
                "\"START_DATE\" INTEGER NOT NULL ," + // 6: startDate
                "\"END_DATE\" INTEGER NOT NULL ," + // 7: endDate
                "\"VERSION\" INTEGER NOT NULL ," + // 8: version
                "\"LOCAL_PATH\" TEXT);"); // 9: localPath
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, the statement fails when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ad_profile\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AdProfile entity) {
        // Clearing first matters because the statement is reused. A null string is simply not
        // bound, so without clearing it would keep the previous entity's value instead of becoming
        // NULL.
        stmt.clearBindings();
        // The id is always bound, so an inserted row takes the entity's id as its primary key
        // rather than an auto-assigned one.
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUseNewAd());
        stmt.bindLong(5, entity.getJumpType());

        String jumpAddress = entity.getJumpAddress();
        if (jumpAddress != null) {
            stmt.bindString(6, jumpAddress);
        }
        stmt.bindLong(7, entity.getStartDate());
        stmt.bindLong(8, entity.getEndDate());
        stmt.bindLong(9, entity.getVersion());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AdProfile entity) {
        // Same binding as the Database overload, but for a raw Android SQLiteStatement. Both
        // overloads must change together so their positions agree.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getUseNewAd());
        stmt.bindLong(5, entity.getJumpType());

        String jumpAddress = entity.getJumpAddress();
        if (jumpAddress != null) {
            stmt.bindString(6, jumpAddress);
        }
        stmt.bindLong(7, entity.getStartDate());
        stmt.bindLong(8, entity.getEndDate());
        stmt.bindLong(9, entity.getVersion());

        String localPath = entity.getLocalPath();
        if (localPath != null) {
            stmt.bindString(10, localPath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; offset is where that block starts in
        // the cursor row.
        return cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public AdProfile readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the ten columns. Only the text columns can hold NULL, so the
        // primitive columns are read directly.
        AdProfile entity = new AdProfile(
                cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
                cursor.getInt(offset + 3), // useNewAd
                cursor.getInt(offset + 4), // jumpType
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // jumpAddress
                cursor.getLong(offset + 6), // startDate
                cursor.getLong(offset + 7), // endDate
                cursor.getInt(offset + 8), // version
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // localPath
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, AdProfile entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUseNewAd(cursor.getInt(offset + 3));
        entity.setJumpType(cursor.getInt(offset + 4));
        entity.setJumpAddress(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartDate(cursor.getLong(offset + 6));
        entity.setEndDate(cursor.getLong(offset + 7));
        entity.setVersion(cursor.getInt(offset + 8));
        entity.setLocalPath(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(AdProfile entity, long rowId) {
        // After an insert, the row id becomes the entity's id and the key handed back to greenDAO.
        // Because _id is the INTEGER PRIMARY KEY, the row id and the id are the same value.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(AdProfile entity) {
        if (entity != null) {
            // The primitive id is boxed; a null entity yields a null key.
            return entity.getId();
        }
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public boolean hasKey(AdProfile entity) {
        // Always throws, for every AdProfile passed in.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO refresh and update entities of this type.
        return true;
    }

}
