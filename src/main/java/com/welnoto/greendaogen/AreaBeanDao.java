/*
 * Maps AreaBean objects to the AREA_BEAN SQLite table for greenDAO. Static methods create or drop
 * the table, and bindValues writes an entity's fields into a statement. readEntity and readKey
 * rebuild entities from cursor columns, and updateKeyAfterInsert copies the row ID back. The
 * Properties ordinals, the createTable column order, the bind indexes and the cursor offsets all
 * follow one id, name, parentId order, so they must change together.
 */
package com.welnoto.greendaogen;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;

import com.welnoto.generator.AreaBean;

/**
 * DAO for table "AREA_BEAN".
 */
public class AreaBeanDao extends AbstractDao<AreaBean, Long> {

    public static final String TABLENAME = "AREA_BEAN";

    /**
     * Properties of entity AreaBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's position: cursor reads use offset + ordinal, and statement
         * binds use ordinal + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
    }


    public AreaBeanDao(DaoConfig config) {
        super(config);
    }

    public AreaBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, which SQLite treats as the row ID, so inserting a null id
        // produces a new row ID.
        db.execSQL("CREATE TABLE " + constraint + "\"AREA_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_ID\" INTEGER);"); // 2: parentId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AREA_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AreaBean entity) {
        // Clearing first matters because null fields are skipped: a skipped parameter then binds
        // as SQL NULL instead of keeping the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AreaBean entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset shifts every read, so with offset 3 the id comes from column 3 and parentId from
        // column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AreaBean readEntity(Cursor cursor, int offset) {
        AreaBean entity = new AreaBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // parentId
        );
        return entity;
    }

    /**
     * Refills an existing entity in place rather than creating a new one, using the same null
     * checks.
     */
    @Override
    public void readEntity(Cursor cursor, AreaBean entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(AreaBean entity, long rowId) {
        // The rowId SQLite returns for the insert is the _id value, so the entity receives its
        // generated key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AreaBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AreaBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
