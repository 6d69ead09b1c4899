/*
 * Builds and holds the greenDAO DaoMaster and DaoSession over the main database named DB_NAME.
 * initInUI starts an InitTask, whose background step calls initInBackground. That method opens the
 * file through AldelinOpenHelper, and SQLiteOpenHelper then calls its onCreate or onUpgrade. Both
 * callbacks route into doDB, which creates or migrates the tables and fires the optional
 * IDataBaseInit hooks. Afterwards onPostExecute reports to IDataBaseInitListener on the UI thread.
 * Set the listener and the hooks before initInUI, because the getters return null until
 * initialisation has run.
 */
package com.aldelin.mobile.library.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import com.aldelin.appcloud.lib.common.database.MigrationHelper;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.dao.greendao.CourierDao;
import com.aldelin.mobile.library.dao.greendao.DaoMaster;
import com.aldelin.mobile.library.dao.greendao.DaoSession;
import com.aldelin.mobile.library.dao.greendao.IssueCacheEntityDao;
import com.aldelin.mobile.library.dao.greendao.LocUnReachInfoEntityDao;
import com.aldelin.mobile.library.dao.greendao.PropertyDictEntityDao;
import com.aldelin.mobile.library.dao.greendao.SentimentCacheEntityDao;
import com.aldelin.mobile.library.dao.greendao.ShortNoteDao;

/**
 * 数据库数据管理类；<br/>
 * 
 */
public class GreenDaoManager {
	/**
	 * Called from onPostExecute on the UI thread. bSuccess is true exactly when err is null.
	 */
	public interface IDataBaseInitListener {
		public void inited(boolean bSuccess, String err);
	}

	/**
	 * Run inside doDB after the schema work. init is called for a new file, and upgrade is called
	 * with the version stored in the file before the upgrade.
	 */
	public interface IDataBaseInit {
		public void init(SQLiteDatabase dataBase);

		public void upgrade(SQLiteDatabase dataBase, int oldVersion);
	}

	private InitTask task;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private static GreenDaoManager instance;
	private SQLiteDatabase db;
	private IDataBaseInitListener listener;
	private IDataBaseInit mDataBaseInit;

	public void setListener(IDataBaseInitListener listener) {
		this.listener = listener;
	}

	public void setDataBaseInit(IDataBaseInit dataBaseInit) {
		mDataBaseInit = dataBaseInit;
	}

	/**
	 * Makes a new task when none exists or the last one has finished, since an AsyncTask runs only
	 * once; a task already started is left to run.
	 */
	public void initInUI() {
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
			task = new InitTask();
		}
		if (task.getStatus() == AsyncTask.Status.PENDING) {
			task.execute();
		}
	}

	/**
	 * Opens the database on the calling thread, so it must be kept off the UI thread;
	 * AldelinOpenHelper sends create and upgrade through doDB, which migrates the tables.
	 */
	public void initInBackground() {
		AldelinOpenHelper helper = new AldelinOpenHelper(
				MyGlobalApplication.getInstance(), MyGlobalConstant.DB_NAME, null);
		db = helper.getWritableDatabase();

		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
	}

	/**
	 * Creates the single instance lazily, with a class-level lock around the second null check.
	 */
	public static GreenDaoManager getInstance() {
		if (instance == null) {
			synchronized (GreenDaoManager.class) {
				if (instance == null) {
					instance = new GreenDaoManager();
				}
			}
		}
		return instance;
	}

	public SQLiteDatabase getDb() {
		return db;
	}

	public DaoMaster getDaoMaster() {
		return daoMaster;
	}

	public DaoSession getDaoSession() {
		return daoSession;
	}

	/**
	 * If actions throws, the exception is printed and setTransactionSuccessful is skipped, so
	 * endTransaction rolls the work back. A null database does nothing.
	 */
	protected void executeAsATransaction(SQLiteDatabase dataBase,
			Runnable actions) {
		if (dataBase != null) {
			dataBase.beginTransaction();
			try {
				actions.run();
				dataBase.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				dataBase.endTransaction();
			}
		}
	}

	/**
	 * Each statement runs on its own. A failing one is printed and the loop goes on to the next.
	 */
	private void exeSqls(SQLiteDatabase dataBase, String[] sqls) {
		for (String sql : sqls) {
			try {
				dataBase.execSQL(sql);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * doInBackground always returns null, so once initInBackground returns, the listener always
	 * receives (true, null).
	 */
	private class InitTask extends AsyncTask<Void, Void, String> {
		/**
		 * True from the start of the background step until onPostExecute.
		 */
		boolean bRuning = false;

		public InitTask() {
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(Void... params) {
			bRuning = true;
			initInBackground();
			return null;
		}

		@Override
		protected void onPostExecute(String err) {
			if (listener != null) {
				listener.inited(err == null, err);
			}
			bRuning = false;
		}

		public boolean isRuning() {
			return bRuning;
		}
	}

	/**
	 * Adapts DaoMaster's static create and drop methods and the database name to MigrationHelper's
	 * interface, for the migrate call in doDB.
	 */
	public static class MyDaoMaster implements
			MigrationHelper.IMyDaoMaster {

		@Override
		public void myCreateAllTables(SQLiteDatabase db, boolean ifNotExists) {
			DaoMaster.createAllTables(db, ifNotExists);
		}

		@Override
		public void myDropAllTables(SQLiteDatabase db, boolean ifExists) {
			DaoMaster.dropAllTables(db, ifExists);
		}

		@Override
		public String getDbName() {
			return MyGlobalConstant.DB_NAME;
		}
	}

	private MyDaoMaster mMyDaoMaster = new MyDaoMaster();

	/**
	 * Called on a new file right after the tables are created. It does nothing.
	 */
	private void initData(SQLiteDatabase dataBase) {

	}

	/**
	 * The switch uses the version stored in the file, not oldVersion; 0 means a new file, and every
	 * other version takes the upgrade path.
	 */
	private void doDB(SQLiteDatabase dataBase, int newVersion,
			boolean bTransaction) {
		if (dataBase != null) {
			int version = dataBase.getVersion();
			// Both AldelinOpenHelper callbacks pass false, so this branch is skipped there.
			// SQLiteOpenHelper already wraps onCreate and onUpgrade in a transaction and stores
			// the new version itself. VACUUM cannot run inside a transaction, which is why it
			// comes after endTransaction.
			if (bTransaction) {
				dataBase.beginTransaction();
			}
			switch (version) {
			case 0:
				// 第一次安装，创建最新的表结构，并且导入数据；
				DaoMaster.createAllTables(dataBase, false);
				// 导数据；
				initData(dataBase);
				break;
			// CourierDao is created only if it is absent. Only the five DAO classes listed below
			// go through migrate, so CourierDao and GuardCacheEntityDao are not passed to it.
			default:
				// 升级；
				// 创建新表；
				CourierDao.createTable(dataBase, true);
				// 更新表；
				MigrationHelper.getInstance().migrate(dataBase, mMyDaoMaster,
						IssueCacheEntityDao.class, PropertyDictEntityDao.class,
						SentimentCacheEntityDao.class, ShortNoteDao.class,
						LocUnReachInfoEntityDao.class);
				break;
			}

			// The hooks run after the DAO schema is in place, so they see the final tables.
			if (mDataBaseInit != null) {
				if (version == 0) {
					mDataBaseInit.init(dataBase);
				} else {
					mDataBaseInit.upgrade(dataBase, version);
				}
			}

			if (bTransaction) {
				dataBase.setTransactionSuccessful();
				dataBase.setVersion(newVersion);
				dataBase.endTransaction();

				// 执行Vacuum操作；
				dataBase.execSQL("VACUUM");
			}
		}
	}

	/**
	 * Inherits SCHEMA_VERSION from DaoMaster.OpenHelper as the target version and overrides both
	 * callbacks to go through doDB.
	 */
	public class AldelinOpenHelper extends DaoMaster.OpenHelper {

		public AldelinOpenHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory) {
			super(context, name, factory);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			Log.i("greenDAO", "Creating tables for schema version "
					+ DaoMaster.SCHEMA_VERSION);
			doDB(db, DaoMaster.SCHEMA_VERSION, false);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.i("greenDAO", "Upgrading schema from version " + oldVersion
					+ " to " + newVersion
					+ " by dropping all tables");
			// newVersion is only the target here. doDB reads the old version from the file itself
			// to choose the upgrade path.
			doDB(db, newVersion, false);
		}
	}
}
