/*
 * Maps LocUnReachInfo location points to the LOCATION_ENTITY table and adds per-user queries over
 * them. Rows are bound and read by column position: the Properties ordinals 0 to 6 give the cursor
 * offsets in readEntity and, plus one, the statement indices in bindValues. Most queries select
 * one user's rows whose TIME is at or after a given value. Upload state lives in ISUPLOAD as 0 or
 * 1, which getPatorlLocationNotUploadList filters and setLocationsUpload flips. insert fills in
 * the user name from preferences, so rows written without one still match the per-user queries.
 */
package com.aldelin.mobile.library.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.mobile.library.spf.SpfManager;
import com.aldelin.mobile.library.util.DataCache;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.List;

/**
 * USERNAME，TIME,DISTANCE,LONGTITUDE，LATITUDE，ISUPLOAD ,_id
 *
 */
public class LocUnReachInfoEntityDao extends AbstractDao<LocUnReachInfo, Long> {

    public static final String TABLENAME = "LOCATION_ENTITY";

    /**
     * Ordinals must match the column order in createTable, readEntity and bindValues; reordering
     * one without the others shifts every value into the wrong column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Time = new Property(1, String.class, "time", false, "TIME");
        public final static Property Distance = new Property(2, String.class, "distance", false, "DISTANCE");
        public final static Property Longtitude = new Property(3, Double.class, "longtitude", false, "LONGTITUDE");
        public final static Property Latitude = new Property(4, Double.class, "latitude", false, "LATITUDE");
        public final static Property UserName = new Property(5, String.class, "username", false, "USERNAME");
        public final static Property IsUpload = new Property(6, Integer.class, "isUpload", false, "ISUPLOAD");
    }


    public LocUnReachInfoEntityDao(DaoConfig config) {
        super(config);
    }

    public LocUnReachInfoEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Builds a new entity from the row starting at offset; a NULL ISUPLOAD reads as false and any
     * positive value as true.
     */
    @Override
    protected LocUnReachInfo readEntity(Cursor cursor, int offset) {
        LocUnReachInfo locUnReachInfo = new LocUnReachInfo();
        locUnReachInfo.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        locUnReachInfo.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        locUnReachInfo.setDistance(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        locUnReachInfo.setLongtitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        locUnReachInfo.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        locUnReachInfo.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        locUnReachInfo.setUpload(cursor.isNull(offset + 6) ? false : cursor.getInt(offset + 6) > 0);
        return locUnReachInfo;
    }

    /**
     * Same mapping as above, but refills an existing instance in place.
     */
    @Override
    protected void readEntity(Cursor cursor, LocUnReachInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDistance(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLongtitude(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLatitude(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setUserName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpload(cursor.isNull(offset + 6) ? false : cursor.getInt(offset + 6) > 0);
    }

    /**
     * 获取未上传的 巡防位置信息
     */
    public List<LocUnReachInfo> getPatorlLocationNotUploadList(String time) {
        // User comes from the "user_name" preference with an empty default, so with no stored name
        // only rows whose USERNAME is empty match. TIME is TEXT, so ge compares strings and the
        // cut-off follows time order only when all TIME values share one sortable format. IsUpload
        // eq(0) skips NULL, which bindValues never writes.
        List<LocUnReachInfo> re = queryBuilder().where(Properties.UserName.eq(new SpfManager().getString(
                "user_name", "")),
                Properties.Time.ge(time),
                LocUnReachInfoEntityDao.Properties.IsUpload.eq(0)).list();
        return re;
    }

    /**
     * 获取当前用户所有的位置信息
     */
    public List<LocUnReachInfo> getPatorlLocationAllList(String time) {
        // Unlike the other queries, takes the user from DataCache's current login user rather than
        // the preference, and returns rows whatever their upload state.
        List<LocUnReachInfo> re = queryBuilder().where(Properties.UserName.eq(DataCache.LoginUser.getCurrentUser().getUserName()),
                Properties.Time.ge(time)).list();
        return re;
    }

    /**
     * 获取带巡防数据中的巡防距离
     */
    public int getPatorlDistance(String time) {
        // Sums DISTANCE in metres and rounds the total, for example "120.4" and "35.3" give 156.
        double re = 0;
        // Same user and time filter as the not-uploaded list, but uploaded rows count too.
        List<LocUnReachInfo> locList = queryBuilder().where(Properties.UserName.eq(new SpfManager().getString(
                "user_name", "")),
                Properties.Time.ge(time)).list();
        for (LocUnReachInfo loc : locList) {
            // DISTANCE is stored with one decimal (LocationFilterUtils, "23.5"); a null, empty or
            // non-numeric DISTANCE throws, failing the whole sum.
            re += Double.valueOf(loc.getDistance());
        }
        return (int) Math.round(re);
    }

    /**
     * Marks every given entity as uploaded, then writes them all in one transaction; rows are
     * matched by _id, so each entity needs the id set at insert or load.
     */
    public void setLocationsUpload(List<LocUnReachInfo> list) {
        for (LocUnReachInfo loc : list) {
            loc.setUpload(true);
        }
        updateInTx(list);
    }

    /**
     * 根据时间获取最后一个对象
     *
     * @param time
     * @return
     */
    public LocUnReachInfo getLastLocation(String time) {
        LocUnReachInfo re = null;
        // Sorts by TIME descending and keeps the first row, the latest by string order; the whole
        // matching list is loaded to pick it, and the result is null when nothing matches.
        List<LocUnReachInfo> list = queryBuilder().orderDesc(Properties.Time)
                .where(Properties.UserName.eq(new SpfManager().getString(
                        "user_name", "")),
                        Properties.Time.ge(time)).list();
        if (null != list && list.size() > 0)
            re = list.get(0);
        return re;
    }


    @Override
    protected Long updateKeyAfterInsert(LocUnReachInfo entity, long rowId) {
        // Copies the SQLite row id into the entity, so an entity inserted without an id can later
        // be updated by key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public long insert(LocUnReachInfo entity) {
        // Fills a null or empty user name from the preference before inserting, which keeps the
        // row visible to the per-user queries.
        if(TextUtils.isEmpty(entity.getUserName())){
            entity.setUserName(new SpfManager().getString(
                    "user_name", ""));
        }
        return super.insert(entity);
    }

    @Override
    protected Long getKey(LocUnReachInfo entity) {
        return entity.getId();
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS lets a repeat call leave an existing table alone instead of failing; _id
        // is AUTOINCREMENT, so an insert with no id gets a new key.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'LOCATION_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "'TIME' TEXT," + // 1: time
                "'DISTANCE' TEXT," + // 2: distance
                "'LONGTITUDE' TEXT," + // 3: longtitude
                "'LATITUDE' TEXT," + // 4: latitude
                "'USERNAME' TEXT,"+// 5:userName
                "'ISUPLOAD' INTEGER );"); // 6: isUpload
    }

    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // IF EXISTS keeps a drop of a missing table from failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'" + TABLENAME + "'";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, LocUnReachInfo entity) {
        // Clearing first means a null field stays NULL in this row instead of keeping a value
        // bound for the previous entity.
        stmt.clearBindings();

        // Each index is the Properties ordinal plus one; a null id is left unbound so SQLite
        // assigns the key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(2, time);
        }

        String distance = entity.getDistance();
        if (distance != null) {
            stmt.bindString(3, distance);
        }

        Double longtitude = entity.getLongtitude();
        if (longtitude != null) {
            stmt.bindDouble(4, longtitude);
        }

        Double latitude = entity.getLatitude();
        if (latitude != null) {
            stmt.bindDouble(5, latitude);
        }

        String userName = entity.getUserName();
        if (userName != null) {
            stmt.bindString(6, userName);
        }

        // Always bound as 1 or 0, so stored rows never have a NULL ISUPLOAD.
        stmt.bindLong(7, entity.isUpload() ? 1l : 0l);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset; a NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

}
