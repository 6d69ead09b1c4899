package com.aldelin.appcloud.lib.common.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * greenDAO 数据库升级：把各表的数据复制到临时表，按新结构删除并重建所有表，
 * 再把新旧结构共有的列的数据复制回来。
 */
public class MigrationHelper {

    private static final String TAG = "MigrationHelper";

    private static final String TEMP_SUFFIX = "_TEMP";

    /**
     * The schema operations of the application's DaoMaster.
     */
    public interface IMyDaoMaster {

        void myCreateAllTables(SQLiteDatabase db, boolean ifNotExists);

        void myDropAllTables(SQLiteDatabase db, boolean ifExists);

        String getDbName();
    }

    private static MigrationHelper instance;

    public static synchronized MigrationHelper getInstance() {
        if (instance == null) {
            instance = new MigrationHelper();
        }
        return instance;
    }

    private MigrationHelper() {
    }

    /**
     * Rebuilds every table of the DaoMaster in the current schema and keeps the rows of the given
     * DAOs' tables: columns that exist in both the old and the new table keep their values, new
     * columns start empty (0 for primitive fields) and dropped columns are lost. Tables that did not exist before are just
     * created.
     */
    @SafeVarargs
    public final void migrate(SQLiteDatabase db, IMyDaoMaster daoMaster,
                              Class<? extends AbstractDao<?, ?>>... daoClasses) {
        Log.d(TAG, "migrate " + daoMaster.getDbName());
        List<DaoConfig> saved = generateTempTables(db, daoClasses);
        daoMaster.myDropAllTables(db, true);
        daoMaster.myCreateAllTables(db, false);
        restoreData(db, saved);
    }

    private List<DaoConfig> generateTempTables(SQLiteDatabase db,
                                               Class<? extends AbstractDao<?, ?>>[] daoClasses) {
        List<DaoConfig> saved = new ArrayList<DaoConfig>();
        for (Class<? extends AbstractDao<?, ?>> daoClass : daoClasses) {
            DaoConfig daoConfig = new DaoConfig(db, daoClass);
            String tableName = daoConfig.tablename;
            List<String> oldColumns = getColumns(db, tableName);
            if (oldColumns.isEmpty()) {
                continue;
            }
            String tempTableName = tableName + TEMP_SUFFIX;
            db.execSQL("DROP TABLE IF EXISTS " + quote(tempTableName));
            db.execSQL("CREATE TABLE " + quote(tempTableName) + " AS SELECT * FROM " + quote(tableName));
            saved.add(daoConfig);
        }
        return saved;
    }

    private void restoreData(SQLiteDatabase db, List<DaoConfig> saved) {
        for (DaoConfig daoConfig : saved) {
            String tableName = daoConfig.tablename;
            String tempTableName = tableName + TEMP_SUFFIX;
            List<String> tempColumns = getColumns(db, tempTableName);
            List<String> columns = new ArrayList<String>();
            List<String> defaults = new ArrayList<String>();
            for (Property property : daoConfig.properties) {
                if (tempColumns.contains(property.columnName)) {
                    columns.add(quote(property.columnName));
                } else if (property.type != null && property.type.isPrimitive()) {
                    defaults.add(quote(property.columnName));
                }
            }
            if (!columns.isEmpty()) {
                String list = TextUtils.join(",", columns);
                String values = list;
                for (String column : defaults) {
                    list += "," + column;
                    values += ",0";
                }
                db.execSQL("INSERT INTO " + quote(tableName) + " (" + list + ") SELECT " + values
                        + " FROM " + quote(tempTableName));
            }
            db.execSQL("DROP TABLE " + quote(tempTableName));
        }
    }

    /**
     * The column names of the table, empty when the table does not exist.
     */
    private static List<String> getColumns(SQLiteDatabase db, String tableName) {
        List<String> columns = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = db.rawQuery("PRAGMA table_info(" + quote(tableName) + ")", null);
            int nameIndex = cursor.getColumnIndex("name");
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(nameIndex));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return columns;
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }
}
