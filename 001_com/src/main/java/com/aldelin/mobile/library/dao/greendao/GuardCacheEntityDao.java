package com.aldelin.mobile.library.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 协防缓存表;<br/>
 * DAO for table GUARD_CACHE_ENTITY; column order is the ordinal order of {@link Properties}.
 */
public class GuardCacheEntityDao extends AbstractDao<GuardCacheEntity, Long> {

    public static final String TABLENAME = "GUARD_CACHE_ENTITY";

    /**
     * Properties of entity GuardCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Username = new Property(1, String.class, "username", false, "USERNAME");
        public final static Property Notice = new Property(2, Boolean.class, "notice", false, "NOTICE");
        public final static Property GuardName = new Property(3, String.class, "guardName", false, "GUARD_NAME");
        public final static Property ExecuteRate = new Property(4, String.class, "executeRate", false, "EXECUTE_RATE");
        public final static Property GuardLine = new Property(5, String.class, "guardLine", false, "GUARD_LINE");
    }

    public GuardCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public GuardCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'GUARD_CACHE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'USERNAME' TEXT," + // 1: username
                "'NOTICE' INTEGER," + // 2: notice
                "'GUARD_NAME' TEXT," + // 3: guardName
                "'EXECUTE_RATE' TEXT," + // 4: executeRate
                "'GUARD_LINE' TEXT);"); // 5: guardLine
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'GUARD_CACHE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, GuardCacheEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(2, username);
        }

        Boolean notice = entity.getNotice();
        if (notice != null) {
            stmt.bindLong(3, notice ? 1L : 0L);
        }

        String guardName = entity.getGuardName();
        if (guardName != null) {
            stmt.bindString(4, guardName);
        }

        String executeRate = entity.getExecuteRate();
        if (executeRate != null) {
            stmt.bindString(5, executeRate);
        }

        String guardLine = entity.getGuardLine();
        if (guardLine != null) {
            stmt.bindString(6, guardLine);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public GuardCacheEntity readEntity(Cursor cursor, int offset) {
        GuardCacheEntity entity = new GuardCacheEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // username
                cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0, // notice
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // guardName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // executeRate
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // guardLine
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GuardCacheEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setUsername(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNotice(cursor.isNull(offset + 2) ? null : cursor.getShort(offset + 2) != 0);
        entity.setGuardName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setExecuteRate(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setGuardLine(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(GuardCacheEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(GuardCacheEntity entity) {
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

}
