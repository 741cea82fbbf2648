/*
 * Maps HistorySearch objects to rows of HISTORY_SEARCH, which holds a key, a text and a time, for
 * the greenDAO base class. The Properties indexes, the column order in createTable, the 1-based
 * bind positions and the cursor offsets must all agree: property n is column n, bound at n+1 and
 * read at offset+n. A null id leaves _id unbound, so SQLite assigns the row id on insert, and
 * updateKeyAfterInsert copies it back into the entity.
 */
package com.welnoto.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welnoto.generator.HistorySearch;

/**
 * DAO for table "HISTORY_SEARCH".
 */
public class HistorySearchDao extends AbstractDao<HistorySearch, Long> {

    public static final String TABLENAME = "HISTORY_SEARCH";

    /**
     * Properties of entity HistorySearch.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks the key. "_id" is declared INTEGER PRIMARY KEY in createTable, which
         * makes it SQLite's row id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SearchContent = new Property(1, String.class, "searchContent", false, "SEARCH_CONTENT");
        public final static Property SearchTime = new Property(2, Long.class, "searchTime", false, "SEARCH_TIME");
    }


    public HistorySearchDao(DaoConfig config) {
        super(config);
    }

    public HistorySearchDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without AUTOINCREMENT, SQLite picks the next row id, normally one above the current
        // largest. An id can therefore come back after the highest row is deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"HISTORY_SEARCH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"SEARCH_CONTENT\" TEXT," + // 1: searchContent
                "\"SEARCH_TIME\" INTEGER);"); // 2: searchTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HISTORY_SEARCH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HistorySearch entity) {
        // The statement is reused across entities, so clearing first is what turns a null field
        // into NULL instead of leaving the value bound for the previous entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(2, searchContent);
        }

        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(3, searchTime);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HistorySearch entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String searchContent = entity.getSearchContent();
        if (searchContent != null) {
            stmt.bindString(2, searchContent);
        }

        Long searchTime = entity.getSearchTime();
        if (searchTime != null) {
            stmt.bindLong(3, searchTime);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row. With offset 3, for
        // example, the key is read from column 3 and searchTime from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public HistorySearch readEntity(Cursor cursor, int offset) {
        HistorySearch entity = new HistorySearch( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // searchContent
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // searchTime
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, HistorySearch entity, int offset) {
        // Refreshes an existing entity in place from the same columns, so a cached instance keeps
        // its identity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSearchContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSearchTime(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(HistorySearch entity, long rowId) {
        // rowId is the id SQLite stored: the bound id if one was given, otherwise the one it
        // assigned. Writing it back lets later updates and deletes find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(HistorySearch entity) {
        // A null entity gives a null key here, whereas hasKey reads the id directly and needs a
        // non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(HistorySearch entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // true lets the base class run updates on existing rows of this entity.
        return true;
    }

}
