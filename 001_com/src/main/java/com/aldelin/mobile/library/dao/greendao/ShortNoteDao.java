package com.aldelin.mobile.library.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.aldelin.mobile.library.entity.ShortNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 随手记表;<br/>
 * DAO for table SHORT_NOTE; column order is the ordinal order of {@link Properties}.
 */
public class ShortNoteDao extends AbstractDao<ShortNote, Long> {

    public static final String TABLENAME = "SHORT_NOTE";

    /**
     * Properties of entity ShortNote.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Desc = new Property(1, String.class, "desc", false, "DESC");
        public final static Property Address = new Property(2, String.class, "address", false, "ADDRESS");
        public final static Property DateTime = new Property(3, String.class, "dateTime", false, "DATE_TIME");
        public final static Property ImgFileArray = new Property(4, String.class, "imgFileArray", false, "IMG_FILE_ARRAY");
        public final static Property SoundFileArray = new Property(5, String.class, "soundFileArray", false, "SOUND_FILE_ARRAY");
    }

    public ShortNoteDao(DaoConfig config) {
        super(config);
    }

    public ShortNoteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SHORT_NOTE' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'DESC' TEXT," + // 1: desc
                "'ADDRESS' TEXT," + // 2: address
                "'DATE_TIME' TEXT," + // 3: dateTime
                "'IMG_FILE_ARRAY' TEXT," + // 4: imgFileArray
                "'SOUND_FILE_ARRAY' TEXT);"); // 5: soundFileArray
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SHORT_NOTE'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ShortNote entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String desc = entity.getDesc();
        if (desc != null) {
            stmt.bindString(2, desc);
        }

        String address = entity.getAddress();
        if (address != null) {
            stmt.bindString(3, address);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(4, dateTime);
        }

        String imgFileArray = entity.getImgFileArray();
        if (imgFileArray != null) {
            stmt.bindString(5, imgFileArray);
        }

        String soundFileArray = entity.getSoundFileArray();
        if (soundFileArray != null) {
            stmt.bindString(6, soundFileArray);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public ShortNote readEntity(Cursor cursor, int offset) {
        ShortNote entity = new ShortNote( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // desc
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // address
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // dateTime
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imgFileArray
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // soundFileArray
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ShortNote entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDesc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAddress(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setDateTime(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImgFileArray(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSoundFileArray(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ShortNote entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(ShortNote entity) {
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
