/*
 * Central greenDAO registry for seven DAO classes at schema version 16. The static helpers create
 * or drop every table in one call. The constructor registers each DAO class so that sessions can
 * build the DAOs from daoConfigMap. OpenHelper fixes the SQLiteOpenHelper version to
 * SCHEMA_VERSION. DevOpenHelper handles an upgrade by dropping every table and recreating it.
 */
package com.aldelin.mobile.library.dao.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper as the target version. Raising it makes an existing file go
     * through onUpgrade.
     */
    public static final int SCHEMA_VERSION = 16;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // ifNotExists is passed through to each DAO. With false, an existing table makes its
        // statement fail.
        IssueCacheEntityDao.createTable(db, ifNotExists);
        PropertyDictEntityDao.createTable(db, ifNotExists);
        SentimentCacheEntityDao.createTable(db, ifNotExists);
        ShortNoteDao.createTable(db, ifNotExists);
        CourierDao.createTable(db,ifNotExists);
        GuardCacheEntityDao.createTable(db, ifNotExists);
        LocUnReachInfoEntityDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, missing tables are skipped instead of raising an error.
        IssueCacheEntityDao.dropTable(db, ifExists);
        PropertyDictEntityDao.dropTable(db, ifExists);
        SentimentCacheEntityDao.dropTable(db, ifExists);
        ShortNoteDao.dropTable(db, ifExists);
        CourierDao.dropTable(db,ifExists);
        GuardCacheEntityDao.dropTable(db,ifExists);
        LocUnReachInfoEntityDao.dropTable(db, ifExists);
    }

    public DaoMaster(SQLiteDatabase db) {
        // Every DAO that a session should offer must be registered here. The seven registrations
        // match the create and drop lists.
        super(db, SCHEMA_VERSION);
        registerDaoClass(IssueCacheEntityDao.class);
        registerDaoClass(PropertyDictEntityDao.class);
        registerDaoClass(SentimentCacheEntityDao.class);
        registerDaoClass(ShortNoteDao.class);
        registerDaoClass(CourierDao.class);
        registerDaoClass(GuardCacheEntityDao.class);
        registerDaoClass(LocUnReachInfoEntityDao.class);
    }
    
    public DaoSession newSession() {
        // Session identity scope keeps one cached entity instance per key for the life of the
        // session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Abstract because it leaves onUpgrade to subclasses. Only the table creation for a new file
     * is defined here.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // All existing rows are lost. onCreate then builds every table at the current schema.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
