/*
 * greenDAO data-access object that maps Courier entities to the COURIER table, keyed by the Long
 * _id column. Properties gives each field an ordinal, and that ordinal sets everything else. It is
 * the column position in createTable, the cursor offset in readKey and readEntity, and, plus one,
 * the parameter index in bindValues. The base AbstractDao drives these methods for inserts,
 * updates and loads. Changing a column means keeping createTable, Properties, bindValues and both
 * readEntity forms in the same order.
 */
package com.aldelin.mobile.library.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.aldelin.mobile.library.entity.Courier;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 快递签收表;<br/>
 * 
 */
public class CourierDao extends AbstractDao<Courier, Long> {

	public static final String TABLENAME = "COURIER";

	/**
	 * Properties of entity Courier.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * Property arguments are ordinal, Java type, field name, primary-key flag and column name.
		 * Only Id is the primary key.
		 */
		public final static Property Id = new Property(0, Long.class, "id",
				true, "_id");
		public final static Property Userid = new Property(1, Long.class,
				"userid", false, "USERID");;
		public final static Property Expresscompanykey = new Property(2,
				String.class, "expresscompanykey", false, "EXPRESSCOMPANYKEY");;
		public final static Property Expressbranchid = new Property(3,
				String.class, "expressbranchid", false, "EXPRESSBRANCHID");;
		public final static Property Expressbranchname = new Property(4,
				String.class, "expressbranchname", false, "EXPRESSBRANCHNAME");;
		public final static Property Expressbranchaddress = new Property(5,
				String.class, "expressbranchaddress", false,
				"EXPRESSBRANCHADDRESS");;
		public final static Property Expressbranchmobile = new Property(6,
				String.class, "expressbranchmobile", false,
				"EXPRESSBRANCHMOBILE");;
		public final static Property Expressbranchcontactname = new Property(7,
				String.class, "expressbranchcontactname", false,
				"EXPRESSBRANCHCONTACTNAME");;
		public final static Property Expressbranchno = new Property(8,
				String.class, "expressbranchno", false, "EXPRESSBRANCHNO");;
		public final static Property Lastdate = new Property(9, Long.class,
				"lastdate", false, "LASTDATE");
	}

	public CourierDao(DaoConfig config) {
		super(config);
	}

	public CourierDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		// ifNotExists adds the IF NOT EXISTS guard. GreenDaoManager.doDB passes true so that an
		// upgrade can add the table without failing when it already exists.
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		// _id INTEGER PRIMARY KEY acts as the SQLite rowid, so the row id returned from an insert
		// is the entity's Id. Column order here must match the Property ordinals.
		db.execSQL("CREATE TABLE " + constraint
				+ "'COURIER' ("
				+ "'_id' INTEGER PRIMARY KEY ,"
				+ "'USERID' INTEGER,"
				+ "'EXPRESSCOMPANYKEY' TEXT,"
				+ "'EXPRESSBRANCHID' TEXT,"
				+ "'EXPRESSBRANCHNAME' TEXT,"
				+ "'EXPRESSBRANCHADDRESS' TEXT,"
				+ "'EXPRESSBRANCHMOBILE' TEXT,"
				+ "'EXPRESSBRANCHCONTACTNAME' TEXT,"
				+ "'EXPRESSBRANCHNO' TEXT," + "'LASTDATE' INTEGER);");
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		// With ifExists false, dropping a missing table throws an SQL error.
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "")
				+ "'COURIER'";
		db.execSQL(sql);
	}

	/** @inheritdoc */
	@Override
	protected void bindValues(SQLiteStatement stmt, Courier entity) {
		// Clearing first means a null field leaves its parameter NULL instead of keeping a value
		// bound for an earlier entity on a reused statement.
		stmt.clearBindings();

		Long id = entity.getId();
		if (id != null) {
			// SQLite parameters are 1-based, so each bind index is the Property ordinal plus one.
			// For example, Id with ordinal 0 binds at 1.
			stmt.bindLong(1, id);
		}

		Long userid = entity.getUserid();
		if (userid != null) {
			stmt.bindLong(2, userid);
		}

		String expresscompanykey = entity.getExpresscompanykey();
		if (expresscompanykey != null) {
			stmt.bindString(3, expresscompanykey);
		}

		String expressbranchid = entity.getExpressbranchid();
		if (expressbranchid != null) {
			stmt.bindString(4, expressbranchid);
		}

		String expressbranchname = entity.getExpressbranchname();
		if (expressbranchname != null) {
			stmt.bindString(5, expressbranchname);
		}

		String expressbranchaddress = entity.getExpressbranchaddress();
		if (expressbranchaddress != null) {
			stmt.bindString(6, expressbranchaddress);
		}

		String expressbranchmobile = entity.getExpressbranchmobile();
		if (expressbranchmobile != null) {
			stmt.bindString(7, expressbranchmobile);
		}

		String expressbranchcontactname = entity.getExpressbranchcontactname();
		if (expressbranchcontactname != null) {
			stmt.bindString(8, expressbranchcontactname);
		}

		String expressbranchno = entity.getExpressbranchno();
		if (expressbranchno != null) {
			stmt.bindString(9, expressbranchno);
		}

		Long lastdate = entity.getLastdate();
		if (lastdate != null) {
			// Lastdate has ordinal 9, so it binds at parameter 10, the last column.
			stmt.bindLong(10, lastdate);
		}
	}

	/** @inheritdoc */
	@Override
	public Long readKey(Cursor cursor, int offset) {
		// The key is the first selected column, at offset + 0. A NULL there gives a null key.
		Long result = cursor.isNull(offset + 0) ? null : cursor
				.getLong(offset + 0);

		return result;
	}

	/** @inheritdoc */
	@Override
	public Courier readEntity(Cursor cursor, int offset) {
		// The constructor arguments follow the ordinals 0 to 9. For example, offset + 4 becomes
		// expressbranchname, and offset is where this entity's columns begin in a wider row.
		Courier entity = new Courier(
				cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0),
				cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1),
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
				cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
				cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5),
				cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6),
				cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7),
				cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8),
				cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
		return entity;
	}

	/** @inheritdoc */
	@Override
	public void readEntity(Cursor cursor, Courier entity, int offset) {
		// Refills an existing entity from the same column positions instead of creating a new one.
		// Each NULL column sets the field to null.
		entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset
				+ 0));
		entity.setUserid(cursor.isNull(offset + 1) ? null : cursor
				.getLong(offset + 1));
		entity.setExpresscompanykey(cursor.isNull(offset + 2) ? null : cursor
				.getString(offset + 2));
		entity.setExpressbranchid(cursor.isNull(offset + 3) ? null : cursor
				.getString(offset + 3));
		entity.setExpressbranchname(cursor.isNull(offset + 4) ? null : cursor
				.getString(offset + 4));
		entity.setExpressbranchaddress(cursor.isNull(offset + 5) ? null
				: cursor.getString(offset + 5));
		entity.setExpressbranchmobile(cursor.isNull(offset + 6) ? null : cursor
				.getString(offset + 6));
		entity.setExpressbranchcontactname(cursor.isNull(offset + 7) ? null
				: cursor.getString(offset + 7));
		entity.setExpressbranchno(cursor.isNull(offset + 8) ? null : cursor
				.getString(offset + 8));
		entity.setLastdate(cursor.isNull(offset + 9) ? null : cursor
				.getLong(offset + 9));
	}

	/** @inheritdoc */
	@Override
	protected Long updateKeyAfterInsert(Courier entity, long rowId) {
		// Writes the new row id back into the entity, so after an insert getKey returns the stored
		// key.
		entity.setId(rowId);
		return rowId;
	}

	/** @inheritdoc */
	@Override
	public Long getKey(Courier entity) {
		// A null entity gives a null key instead of throwing.
		if (entity != null) {
			return entity.getId();
		} else {
			return null;
		}
	}

	/** @inheritdoc */
	@Override
	protected boolean isEntityUpdateable() {
		// Returning true lets the base class update existing rows of this entity.
		return true;
	}
}
