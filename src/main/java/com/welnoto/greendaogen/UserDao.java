/*
 * Maps User objects to rows of the eight-column USER table for the greenDAO base class. The
 * columns are key, account, account type, phone, nickname, photo URL, session id and remaining
 * coins. Property index, createTable column order, bind position (index + 1) and cursor column
 * (offset + index) line up for every field, and both bindValues overloads must bind the same
 * positions. The id is left to SQLite when null on insert and copied back by updateKeyAfterInsert.
 * accountType is the only Integer field, and REMAIN_COINS is kept as TEXT, so the string is stored
 * and returned exactly as set.
 */
package com.welnoto.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welnoto.generator.User;

/**
 * DAO for table "USER".
 */
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Account = new Property(1, String.class, "account", false, "ACCOUNT");
        /**
         * The single Integer property. It is stored as INTEGER, bound with bindLong and read back
         * with getInt.
         */
        public final static Property AccountType = new Property(2, Integer.class, "accountType", false, "ACCOUNT_TYPE");
        public final static Property Phone = new Property(3, String.class, "phone", false, "PHONE");
        public final static Property Nickname = new Property(4, String.class, "nickname", false, "NICKNAME");
        public final static Property PhotoUrl = new Property(5, String.class, "photoUrl", false, "PHOTO_URL");
        public final static Property SessionId = new Property(6, String.class, "sessionId", false, "SESSION_ID");
        /**
         * Declared String and stored as TEXT, so no numeric conversion happens in this DAO.
         */
        public final static Property RemainCoins = new Property(7, String.class, "remainCoins", false, "REMAIN_COINS");
    }


    public UserDao(DaoConfig config) {
        super(config);
    }

    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order here must match the Properties indexes 0 to 7. _id as INTEGER PRIMARY KEY
        // is SQLite's row id, filled automatically when left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"ACCOUNT\" TEXT," + // 1: account
                "\"ACCOUNT_TYPE\" INTEGER," + // 2: accountType
                "\"PHONE\" TEXT," + // 3: phone
                "\"NICKNAME\" TEXT," + // 4: nickname
                "\"PHOTO_URL\" TEXT," + // 5: photoUrl
                "\"SESSION_ID\" TEXT," + // 6: sessionId
                "\"REMAIN_COINS\" TEXT);"); // 7: remainCoins
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clears bindings from the previous entity first. Each null field is then skipped, so it
        // is stored as NULL rather than keeping a stale value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            // The Integer is widened to long for binding. For example, accountType 2 is bound as
            // 2L at position 3.
            stmt.bindLong(3, accountType);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }

        String remainCoins = entity.getRemainCoins();
        if (remainCoins != null) {
            stmt.bindString(8, remainCoins);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String account = entity.getAccount();
        if (account != null) {
            stmt.bindString(2, account);
        }

        Integer accountType = entity.getAccountType();
        if (accountType != null) {
            stmt.bindLong(3, accountType);
        }

        String phone = entity.getPhone();
        if (phone != null) {
            stmt.bindString(4, phone);
        }

        String nickname = entity.getNickname();
        if (nickname != null) {
            stmt.bindString(5, nickname);
        }

        String photoUrl = entity.getPhotoUrl();
        if (photoUrl != null) {
            stmt.bindString(6, photoUrl);
        }

        String sessionId = entity.getSessionId();
        if (sessionId != null) {
            stmt.bindString(7, sessionId);
        }

        String remainCoins = entity.getRemainCoins();
        if (remainCoins != null) {
            stmt.bindString(8, remainCoins);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is at offset + 0. When a query puts User columns after 5 others, offset is 5 and
        // remainCoins is read from column 12.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public User readEntity(Cursor cursor, int offset) {
        User entity = new User( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // accountType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // phone
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // nickname
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // photoUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sessionId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // remainCoins
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Updates all eight fields of an existing entity in place, turning NULL columns into null
        // fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountType(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setPhone(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setNickname(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setPhotoUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSessionId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRemainCoins(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Writes the id SQLite stored back onto the entity, so a second save updates this row
        // instead of inserting another.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(User entity) {
        // Returns null for a null entity. hasKey needs a non-null entity, since it calls getId
        // directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class update existing USER rows.
        return true;
    }

}
