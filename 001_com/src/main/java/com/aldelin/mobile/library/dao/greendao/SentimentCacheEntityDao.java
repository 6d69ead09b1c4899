package com.aldelin.mobile.library.dao.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * 未提交的舆情草稿表;<br/>
 * DAO for table SENTIMENT_CACHE_ENTITY; column order is the ordinal order of {@link Properties}.
 */
public class SentimentCacheEntityDao extends AbstractDao<SentimentCacheEntity, Long> {

    public static final String TABLENAME = "SENTIMENT_CACHE_ENTITY";

    /**
     * Properties of entity SentimentCacheEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Subject = new Property(1, String.class, "subject", false, "SUBJECT");
        public final static Property IssueContent = new Property(2, String.class, "issueContent", false, "ISSUE_CONTENT");
        public final static Property IssueTypeName = new Property(3, String.class, "issueTypeName", false, "ISSUE_TYPE_NAME");
        public final static Property CreatePerson = new Property(4, String.class, "createPerson", false, "CREATE_PERSON");
        public final static Property SourcePerson = new Property(5, String.class, "sourcePerson", false, "SOURCE_PERSON");
        public final static Property SourceMobile = new Property(6, String.class, "sourceMobile", false, "SOURCE_MOBILE");
        public final static Property OrgId = new Property(7, String.class, "orgId", false, "ORG_ID");
        public final static Property CurrentOrgName = new Property(8, String.class, "currentOrgName", false, "CURRENT_ORG_NAME");
    }

    public SentimentCacheEntityDao(DaoConfig config) {
        super(config);
    }

    public SentimentCacheEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "'SENTIMENT_CACHE_ENTITY' (" + //
                "'_id' INTEGER PRIMARY KEY," + // 0: id
                "'SUBJECT' TEXT," + // 1: subject
                "'ISSUE_CONTENT' TEXT," + // 2: issueContent
                "'ISSUE_TYPE_NAME' TEXT," + // 3: issueTypeName
                "'CREATE_PERSON' TEXT," + // 4: createPerson
                "'SOURCE_PERSON' TEXT," + // 5: sourcePerson
                "'SOURCE_MOBILE' TEXT," + // 6: sourceMobile
                "'ORG_ID' TEXT," + // 7: orgId
                "'CURRENT_ORG_NAME' TEXT);"); // 8: currentOrgName
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'SENTIMENT_CACHE_ENTITY'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, SentimentCacheEntity entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String subject = entity.getSubject();
        if (subject != null) {
            stmt.bindString(2, subject);
        }

        String issueContent = entity.getIssueContent();
        if (issueContent != null) {
            stmt.bindString(3, issueContent);
        }

        String issueTypeName = entity.getIssueTypeName();
        if (issueTypeName != null) {
            stmt.bindString(4, issueTypeName);
        }

        String createPerson = entity.getCreatePerson();
        if (createPerson != null) {
            stmt.bindString(5, createPerson);
        }

        String sourcePerson = entity.getSourcePerson();
        if (sourcePerson != null) {
            stmt.bindString(6, sourcePerson);
        }

        String sourceMobile = entity.getSourceMobile();
        if (sourceMobile != null) {
            stmt.bindString(7, sourceMobile);
        }

        String orgId = entity.getOrgId();
        if (orgId != null) {
            stmt.bindString(8, orgId);
        }

        String currentOrgName = entity.getCurrentOrgName();
        if (currentOrgName != null) {
            stmt.bindString(9, currentOrgName);
        }
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /** @inheritdoc */
    @Override
    public SentimentCacheEntity readEntity(Cursor cursor, int offset) {
        SentimentCacheEntity entity = new SentimentCacheEntity( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // subject
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // issueContent
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // issueTypeName
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // createPerson
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // sourcePerson
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // sourceMobile
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // orgId
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // currentOrgName
        );
        return entity;
    }

    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, SentimentCacheEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSubject(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIssueContent(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIssueTypeName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreatePerson(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSourcePerson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSourceMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setOrgId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCurrentOrgName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(SentimentCacheEntity entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    /** @inheritdoc */
    @Override
    public Long getKey(SentimentCacheEntity entity) {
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
