/*
 * Maps RegistPhone objects to rows of REGIST_PHONE, which holds a key, an entered phone text and
 * its time, for the greenDAO base class. Each field's property index n matches column n in
 * createTable, bind position n+1 and cursor column offset+n. If any of these is changed alone,
 * values land in the wrong columns. New rows without an id get one from SQLite, and
 * updateKeyAfterInsert writes it back.
 */
package com.welnoto.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welnoto.generator.RegistPhone;

/**
 * DAO for table "REGIST_PHONE".
 */
public class RegistPhoneDao extends AbstractDao<RegistPhone, Long> {

    public static final String TABLENAME = "REGIST_PHONE";

    /**
     * Properties of entity RegistPhone.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The primary key property. The true flag and the "_id" column tie it to the INTEGER
         * PRIMARY KEY in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property InputPhone = new Property(1, String.class, "inputPhone", false, "INPUT_PHONE");
        public final static Property InputTime = new Property(2, Long.class, "inputTime", false, "INPUT_TIME");
    }


    public RegistPhoneDao(DaoConfig config) {
        super(config);
    }

    public RegistPhoneDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The phone is stored as TEXT, so leading zeros and symbols such as '+' are kept as
        // entered.
        db.execSQL("CREATE TABLE " + constraint + "\"REGIST_PHONE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"INPUT_PHONE\" TEXT," + // 1: inputPhone
                "\"INPUT_TIME\" INTEGER);"); // 2: inputTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REGIST_PHONE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RegistPhone entity) {
        // Resets bindings from the last entity bound to this reused statement. Only non-null
        // fields are bound after this, and the others stay NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String inputPhone = entity.getInputPhone();
        if (inputPhone != null) {
            stmt.bindString(2, inputPhone);
        }

        Long inputTime = entity.getInputTime();
        if (inputTime != null) {
            stmt.bindLong(3, inputTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RegistPhone entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String inputPhone = entity.getInputPhone();
        if (inputPhone != null) {
            stmt.bindString(2, inputPhone);
        }

        Long inputTime = entity.getInputTime();
        if (inputTime != null) {
            stmt.bindLong(3, inputTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key at the start of this entity's columns. A NULL there yields a null key
        // rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RegistPhone readEntity(Cursor cursor, int offset) {
        RegistPhone entity = new RegistPhone( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // inputPhone
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // inputTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, RegistPhone entity, int offset) {
        // Refills a given entity from the row instead of building a new one, mapping NULL columns
        // to null fields.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setInputPhone(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setInputTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(RegistPhone entity, long rowId) {
        // Copies the SQLite row id onto the entity after insert, so its key matches the stored
        // row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RegistPhone entity) {
        // Tolerates a null entity. hasKey, by contrast, expects one.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RegistPhone entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true allows updates of existing REGIST_PHONE rows.
        return true;
    }

}
