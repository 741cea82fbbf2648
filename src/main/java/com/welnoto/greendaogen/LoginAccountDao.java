/*
 * Maps LoginAccount objects to rows of LOGIN_ACCOUNT, which holds a key, the entered account text
 * and its time, for the greenDAO base class. Property indexes, createTable column order, bind
 * positions (index + 1) and cursor offsets (offset + index) are kept in step. On insert, a missing
 * id lets SQLite choose the row id, which updateKeyAfterInsert then stores on the entity. The base
 * class calls these methods; nothing here runs SQL except createTable and dropTable.
 */
package com.welnoto.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welnoto.generator.LoginAccount;

/**
 * DAO for table "LOGIN_ACCOUNT".
 */
public class LoginAccountDao extends AbstractDao<LoginAccount, Long> {

    public static final String TABLENAME = "LOGIN_ACCOUNT";

    /**
     * Properties of entity LoginAccount.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Index 0 and the true flag make this the key. The column name "_id" matches the INTEGER
         * PRIMARY KEY declared in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LoginInputAccount = new Property(1, String.class, "loginInputAccount", false, "LOGIN_INPUT_ACCOUNT");
        public final static Property LoginInputTime = new Property(2, Long.class, "loginInputTime", false, "LOGIN_INPUT_TIME");
    }


    public LoginAccountDao(DaoConfig config) {
        super(config);
    }

    public LoginAccountDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is an alias for SQLite's row id, so an unbound key on insert is filled with the next
        // free id, normally the largest plus one.
        db.execSQL("CREATE TABLE " + constraint + "\"LOGIN_ACCOUNT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"LOGIN_INPUT_ACCOUNT\" TEXT," + // 1: loginInputAccount
                "\"LOGIN_INPUT_TIME\" INTEGER);"); // 2: loginInputTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOGIN_ACCOUNT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LoginAccount entity) {
        // Clears every binding left from the previous use of this statement. A null account or
        // time is simply not bound, so it is written as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String loginInputAccount = entity.getLoginInputAccount();
        if (loginInputAccount != null) {
            stmt.bindString(2, loginInputAccount);
        }

        Long loginInputTime = entity.getLoginInputTime();
        if (loginInputTime != null) {
            stmt.bindLong(3, loginInputTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LoginAccount entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String loginInputAccount = entity.getLoginInputAccount();
        if (loginInputAccount != null) {
            stmt.bindString(2, loginInputAccount);
        }

        Long loginInputTime = entity.getLoginInputTime();
        if (loginInputTime != null) {
            stmt.bindLong(3, loginInputTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the start of this entity's slice of the row. If a join places these
        // columns from offset 4, the id is column 4 and loginInputTime column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public LoginAccount readEntity(Cursor cursor, int offset) {
        LoginAccount entity = new LoginAccount( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // loginInputAccount
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // loginInputTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, LoginAccount entity, int offset) {
        // Overwrites every field of the given entity, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLoginInputAccount(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLoginInputTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(LoginAccount entity, long rowId) {
        // Stores the row id SQLite reports back onto the entity, so hasKey turns true and later
        // updates target this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(LoginAccount entity) {
        // Null-safe, unlike hasKey, which calls getId on the entity without a check.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(LoginAccount entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true permits updates of existing LOGIN_ACCOUNT rows through this DAO.
        return true;
    }

}
