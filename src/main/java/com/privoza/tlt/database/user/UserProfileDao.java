/*
 * Maps UserProfile objects to rows of the user_profile table and back for greenDAO. The Properties
 * ordinals, the column order in createTable, the statement indexes in both bindValues overloads
 * and the cursor positions in both readEntity methods follow one numbering: ordinal n is column n,
 * bind index n + 1 and cursor column offset + n. String fields map to nullable TEXT columns, while
 * every numeric field maps to a NOT NULL INTEGER or REAL column, which is why only strings get
 * null checks. The key is the long id stored in _id, filled from the row id after an insert.
 */
package com.privoza.tlt.database.user;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.privoza.tlt.database.ad.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "user_profile".
 */
public class UserProfileDao extends AbstractDao<UserProfile, Long> {

    /**
     * createTable and dropTable write the same name as a quoted literal instead of reading this
     * constant, so renaming the table means changing all three.
     */
    public static final String TABLENAME = "user_profile";

    /**
     * Properties of entity UserProfile.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key, and its column is _id rather than an upper-case name,
         * matching the first column of createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * Arguments are ordinal, Java type, entity property name, primary-key flag and column
         * name; Avatar's ordinal 1 means column index 1, bind index 2 and cursor position offset +
         * 1.
         */
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        /**
         * Balance is the only double property; it maps to a REAL NOT NULL column and is bound with
         * bindDouble.
         */
        public final static Property Balance = new Property(2, double.class, "balance", false, "BALANCE");
        public final static Property Birthday = new Property(3, String.class, "birthday", false, "BIRTHDAY");
        /**
         * Primitive int properties such as BonusPoints map to INTEGER NOT NULL columns, so a row
         * never holds NULL for them.
         */
        public final static Property BonusPoints = new Property(4, int.class, "bonusPoints", false, "BONUS_POINTS");
        public final static Property Code = new Property(5, String.class, "code", false, "CODE");
        public final static Property District = new Property(6, String.class, "district", false, "DISTRICT");
        public final static Property Email = new Property(7, String.class, "email", false, "EMAIL");
        public final static Property InviteNum = new Property(8, int.class, "inviteNum", false, "INVITE_NUM");
        public final static Property Mobile = new Property(9, String.class, "mobile", false, "MOBILE");
        public final static Property Name = new Property(10, String.class, "name", false, "NAME");
        /**
         * RemainingMinutes, RemainingMinutesTw and RewardMinutes are consecutive ordinals 11 to
         * 13, and both readEntity methods read them with getInt.
         */
        public final static Property RemainingMinutes = new Property(11, int.class, "remainingMinutes", false, "REMAINING_MINUTES");
        public final static Property RemainingMinutesTw = new Property(12, int.class, "remainingMinutesTw", false, "REMAINING_MINUTES_TW");
        public final static Property RewardMinutes = new Property(13, int.class, "rewardMinutes", false, "REWARD_MINUTES");
        public final static Property Salt = new Property(14, String.class, "salt", false, "SALT");
        public final static Property Sex = new Property(15, String.class, "sex", false, "SEX");
        public final static Property Status = new Property(16, String.class, "status", false, "STATUS");
        /**
         * Strings such as WxClientOpenid are nullable TEXT columns, and readEntity gives null for
         * them when the column is NULL.
         */
        public final static Property WxClientOpenid = new Property(17, String.class, "wxClientOpenid", false, "WX_CLIENT_OPENID");
        public final static Property WxUnionid = new Property(18, String.class, "wxUnionid", false, "WX_UNIONID");
        public final static Property City = new Property(19, String.class, "city", false, "CITY");
        public final static Property Country = new Property(20, String.class, "country", false, "COUNTRY");
        public final static Property Follow = new Property(21, int.class, "follow", false, "FOLLOW");
        public final static Property Language = new Property(22, String.class, "language", false, "LANGUAGE");
        public final static Property Province = new Property(23, String.class, "province", false, "PROVINCE");
        public final static Property RegDate = new Property(24, String.class, "regDate", false, "REG_DATE");
        public final static Property Self = new Property(25, String.class, "self", false, "SELF");
        public final static Property Signature = new Property(26, String.class, "signature", false, "SIGNATURE");
        public final static Property VipLevelIcon = new Property(27, String.class, "vipLevelIcon", false, "VIP_LEVEL_ICON");
        public final static Property UserSig = new Property(28, String.class, "userSig", false, "USER_SIG");
        public final static Property TcUserId = new Property(29, String.class, "tcUserId", false, "TC_USER_ID");
        public final static Property FollowedUserCount = new Property(30, int.class, "followedUserCount", false, "FOLLOWED_USER_COUNT");
        /**
         * FanUserCount has the highest ordinal, 31, so the table has 32 columns and bindValues
         * uses indexes 1 through 32.
         */
        public final static Property FanUserCount = new Property(31, int.class, "fanUserCount", false, "FAN_USER_COUNT");
    }


    public UserProfileDao(DaoConfig config) {
        super(config);
    }

    public UserProfileDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "user_profile"
        // (...), which does nothing on an existing table; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must equal the Properties ordinals, because readEntity reads by
        // position and a column inserted in the middle shifts every later offset. Only _id is
        // declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
        db.execSQL("CREATE TABLE " + constraint + "\"user_profile\" (" +
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"BALANCE\" REAL NOT NULL ," + // 2: balance
                "\"BIRTHDAY\" TEXT," + // 3: birthday
                "\"BONUS_POINTS\" INTEGER NOT NULL ," + // 4: bonusPoints
                "\"CODE\" TEXT," + // 5: code
                "\"DISTRICT\" TEXT," + // 6: district
                "\"EMAIL\" TEXT," + // 7: email
                "\"INVITE_NUM\" INTEGER NOT NULL ," + // 8: inviteNum
                "\"MOBILE\" TEXT," + // 9: mobile
                "\"NAME\" TEXT," + // 10: name
                "\"REMAINING_MINUTES\" INTEGER NOT NULL ," + // 11: remainingMinutes
                "\"REMAINING_MINUTES_TW\" INTEGER NOT NULL ," + // 12: remainingMinutesTw
                "\"REWARD_MINUTES\" INTEGER NOT NULL ," + // 13: rewardMinutes
                "\"SALT\" TEXT," + // 14: salt
                "\"SEX\" TEXT," + // 15: sex
                "\"STATUS\" TEXT," + // 16: status
                "\"WX_CLIENT_OPENID\" TEXT," + // 17: wxClientOpenid
                "\"WX_UNIONID\" TEXT," + // 18: wxUnionid
                "\"CITY\" TEXT," + // 19: city
                "\"COUNTRY\" TEXT," + // 20: country
                "\"FOLLOW\" INTEGER NOT NULL ," + // 21: follow
                "\"LANGUAGE\" TEXT," + // 22: language
                "\"PROVINCE\" TEXT," + // 23: province
                "\"REG_DATE\" TEXT," + // 24: regDate
                "\"SELF\" TEXT," + // 25: self
                "\"SIGNATURE\" TEXT," + // 26: signature
                "\"VIP_LEVEL_ICON\" TEXT," + // 27: vipLevelIcon
                "\"USER_SIG\" TEXT," + // 28: userSig
                "\"TC_USER_ID\" TEXT," + // 29: tcUserId
                "\"FOLLOWED_USER_COUNT\" INTEGER NOT NULL ," + // 30: followedUserCount
                "\"FAN_USER_COUNT\" INTEGER NOT NULL);"); // 31: fanUserCount
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL throw; with true the call
        // does nothing in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"user_profile\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from entity through the greenDAO DatabaseStatement
     * wrapper; the bind index is ordinal + 1 because SQL parameters start at 1.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserProfile entity) {
        // Clearing first means a string skipped below for being null goes in as NULL rather than
        // any value left from an earlier binding.
        stmt.clearBindings();
        // The id is always bound, so an insert writes the entity's own id into _id; an entity
        // whose id is 0 is stored under _id 0.
        stmt.bindLong(1, entity.getId());

        // Each nullable string is bound only when present; avatar, ordinal 1, goes to index 2.
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        // Numeric fields are bound unconditionally, since their columns are NOT NULL; balance goes
        // to index 3 as a double.
        stmt.bindDouble(3, entity.getBalance());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
        // Int getters widen to long for bindLong; bonusPoints, ordinal 4, binds at index 5.
        stmt.bindLong(5, entity.getBonusPoints());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(7, district);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
        stmt.bindLong(9, entity.getInviteNum());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
        // The three minute counters take consecutive indexes 12 to 14, one more than their
        // ordinals 11 to 13.
        stmt.bindLong(12, entity.getRemainingMinutes());
        stmt.bindLong(13, entity.getRemainingMinutesTw());
        stmt.bindLong(14, entity.getRewardMinutes());

        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(15, salt);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(16, sex);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }

        // wxClientOpenid and wxUnionid, ordinals 17 and 18, bind at 18 and 19; like every string
        // here, a null value leaves the parameter NULL.
        String wxClientOpenid = entity.getWxClientOpenid();
        if (wxClientOpenid != null) {
            stmt.bindString(18, wxClientOpenid);
        }

        String wxUnionid = entity.getWxUnionid();
        if (wxUnionid != null) {
            stmt.bindString(19, wxUnionid);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }
        stmt.bindLong(22, entity.getFollow());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(23, language);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(24, province);
        }

        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(25, regDate);
        }

        String self = entity.getSelf();
        if (self != null) {
            stmt.bindString(26, self);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(27, signature);
        }

        String vipLevelIcon = entity.getVipLevelIcon();
        if (vipLevelIcon != null) {
            stmt.bindString(28, vipLevelIcon);
        }

        String userSig = entity.getUserSig();
        if (userSig != null) {
            stmt.bindString(29, userSig);
        }

        // tcUserId is the last nullable string, at index 30; everything after it is numeric.
        String tcUserId = entity.getTcUserId();
        if (tcUserId != null) {
            stmt.bindString(30, tcUserId);
        }
        // The last two counters close the list at indexes 31 and 32, matching the final two
        // columns of createTable.
        stmt.bindLong(31, entity.getFollowedUserCount());
        stmt.bindLong(32, entity.getFanUserCount());
    }

    /**
     * Same bindings against Android's own SQLiteStatement; the two overloads must stay identical,
     * or rows written through one path would differ from rows written through the other.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserProfile entity) {
        // Cleared for the same reason as in the other overload: null strings are left unbound and
        // must end up as NULL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());

        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
        stmt.bindDouble(3, entity.getBalance());

        String birthday = entity.getBirthday();
        if (birthday != null) {
            stmt.bindString(4, birthday);
        }
        stmt.bindLong(5, entity.getBonusPoints());

        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(6, code);
        }

        String district = entity.getDistrict();
        if (district != null) {
            stmt.bindString(7, district);
        }

        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(8, email);
        }
        stmt.bindLong(9, entity.getInviteNum());

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(10, mobile);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(11, name);
        }
        stmt.bindLong(12, entity.getRemainingMinutes());
        stmt.bindLong(13, entity.getRemainingMinutesTw());
        stmt.bindLong(14, entity.getRewardMinutes());

        String salt = entity.getSalt();
        if (salt != null) {
            stmt.bindString(15, salt);
        }

        String sex = entity.getSex();
        if (sex != null) {
            stmt.bindString(16, sex);
        }

        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(17, status);
        }

        String wxClientOpenid = entity.getWxClientOpenid();
        if (wxClientOpenid != null) {
            stmt.bindString(18, wxClientOpenid);
        }

        String wxUnionid = entity.getWxUnionid();
        if (wxUnionid != null) {
            stmt.bindString(19, wxUnionid);
        }

        String city = entity.getCity();
        if (city != null) {
            stmt.bindString(20, city);
        }

        String country = entity.getCountry();
        if (country != null) {
            stmt.bindString(21, country);
        }
        stmt.bindLong(22, entity.getFollow());

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(23, language);
        }

        String province = entity.getProvince();
        if (province != null) {
            stmt.bindString(24, province);
        }

        String regDate = entity.getRegDate();
        if (regDate != null) {
            stmt.bindString(25, regDate);
        }

        String self = entity.getSelf();
        if (self != null) {
            stmt.bindString(26, self);
        }

        String signature = entity.getSignature();
        if (signature != null) {
            stmt.bindString(27, signature);
        }

        String vipLevelIcon = entity.getVipLevelIcon();
        if (vipLevelIcon != null) {
            stmt.bindString(28, vipLevelIcon);
        }

        String userSig = entity.getUserSig();
        if (userSig != null) {
            stmt.bindString(29, userSig);
        }

        String tcUserId = entity.getTcUserId();
        if (tcUserId != null) {
            stmt.bindString(30, tcUserId);
        }
        stmt.bindLong(31, entity.getFollowedUserCount());
        stmt.bindLong(32, entity.getFanUserCount());
    }

    /**
     * Returns the _id column at offset + 0 as the key; the offset lets the entity's columns start
     * later in the cursor row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }

    /**
     * Builds a new UserProfile through its all-arguments constructor, reading column offset + n
     * for ordinal n; with offset 0, tcUserId comes from column 29, and with offset 5 from column
     * 34.
     */
    @Override
    public UserProfile readEntity(Cursor cursor, int offset) {
        // Strings check isNull first so a NULL column yields a Java null, while numeric columns
        // are NOT NULL and are read directly. The argument order must match the parameter order of
        // the UserProfile constructor.
        UserProfile entity = new UserProfile( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.getDouble(offset + 2), // balance
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // birthday
            cursor.getInt(offset + 4), // bonusPoints
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // code
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // district
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // email
            cursor.getInt(offset + 8), // inviteNum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // mobile
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // name
            cursor.getInt(offset + 11), // remainingMinutes
            cursor.getInt(offset + 12), // remainingMinutesTw
            cursor.getInt(offset + 13), // rewardMinutes
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // salt
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sex
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // status
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // wxClientOpenid
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // wxUnionid
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // city
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // country
            cursor.getInt(offset + 21), // follow
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // language
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // province
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // regDate
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // self
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // signature
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // vipLevelIcon
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // userSig
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // tcUserId
            cursor.getInt(offset + 30), // followedUserCount
            cursor.getInt(offset + 31) // fanUserCount
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the cursor row, using the same offset +
     * ordinal positions as the constructor path, so both readEntity methods have to change
     * together.
     */
    @Override
    public void readEntity(Cursor cursor, UserProfile entity, int offset) {
        // The id is overwritten too, so the object takes the identity of the row it is loaded
        // from.
        entity.setId(cursor.getLong(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        // balance is the only column read with getDouble, matching its REAL type.
        entity.setBalance(cursor.getDouble(offset + 2));
        entity.setBirthday(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setBonusPoints(cursor.getInt(offset + 4));
        entity.setCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDistrict(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEmail(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setInviteNum(cursor.getInt(offset + 8));
        entity.setMobile(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setName(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRemainingMinutes(cursor.getInt(offset + 11));
        entity.setRemainingMinutesTw(cursor.getInt(offset + 12));
        entity.setRewardMinutes(cursor.getInt(offset + 13));
        entity.setSalt(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSex(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStatus(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setWxClientOpenid(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setWxUnionid(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setCity(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCountry(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setFollow(cursor.getInt(offset + 21));
        entity.setLanguage(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setProvince(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setRegDate(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setSelf(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setSignature(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setVipLevelIcon(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setUserSig(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setTcUserId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFollowedUserCount(cursor.getInt(offset + 30));
        // fanUserCount, ordinal 31, is the last column read, at offset + 31.
        entity.setFanUserCount(cursor.getInt(offset + 31));
    }

    /**
     * After an insert, copies the SQLite row id into the entity and returns it as the key; because
     * _id is INTEGER PRIMARY KEY, the row id and the stored _id are the same value.
     */
    @Override
    protected final Long updateKeyAfterInsert(UserProfile entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /**
     * Reads the key straight from the entity: a null entity gives a null key instead of an
     * exception, and the long id is boxed to Long.
     */
    @Override
    public Long getKey(UserProfile entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserProfile entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
