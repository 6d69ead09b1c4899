/*
 * Wires seven greenDAO DAOs to one SQLiteDatabase and keeps them together as a session. The
 * constructor takes each DAO's DaoConfig from the shared map and clones it. It gives the clone an
 * identity scope of the requested type, builds the DAO around that clone and this session, and
 * registers the DAO under its entity class. Because each session works on its own clones, entity
 * caches are not shared with other sessions built from the same map. clear() empties those caches,
 * and the getters hand out the instances built once in the constructor.
 */
package com.aldelin.mobile.library.dao.greendao;

import android.database.sqlite.SQLiteDatabase;

import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.mobile.library.entity.Courier;
import com.aldelin.mobile.library.entity.ShortNote;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * Each cloned config holds the identity scope that clear() later empties, so every config
     * field must stay paired with the DAO built from it.
     */
    private final DaoConfig issueCacheEntityDaoConfig;
    private final DaoConfig propertyDictEntityDaoConfig;
    private final DaoConfig sentimentCacheEntityDaoConfig;

    private final DaoConfig shortNoteDaoConfig;
    private final DaoConfig courierDaoConfig;
    private final DaoConfig guardCacheEntityDaoConfig;

    private final DaoConfig locUnReachInfoEntityDaoConfig;

    private final IssueCacheEntityDao issueCacheEntityDao;
    private final PropertyDictEntityDao propertyDictEntityDao;
    private final SentimentCacheEntityDao sentimentCacheEntityDao;

    private final ShortNoteDao shortNoteDao;
    private final CourierDao courierDao;
    private final GuardCacheEntityDao guardCacheEntityDao;

    private final LocUnReachInfoEntityDao locUnReachInfoEntityDao;

    /**
     * daoConfigMap needs an entry for each of the seven DAO classes: a missing key makes get
     * return null and clone throw NullPointerException. type decides which identity scope each
     * clone gets.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning first means initIdentityScope changes only this session's copy and leaves the
        // config in the map untouched.
        issueCacheEntityDaoConfig = daoConfigMap.get(IssueCacheEntityDao.class).clone();
        issueCacheEntityDaoConfig.initIdentityScope(type);

        propertyDictEntityDaoConfig = daoConfigMap.get(PropertyDictEntityDao.class).clone();
        propertyDictEntityDaoConfig.initIdentityScope(type);

        sentimentCacheEntityDaoConfig = daoConfigMap.get(SentimentCacheEntityDao.class).clone();
        sentimentCacheEntityDaoConfig.initIdentityScope(type);

        shortNoteDaoConfig = daoConfigMap.get(ShortNoteDao.class).clone();
        shortNoteDaoConfig.initIdentityScope(type);

        courierDaoConfig = daoConfigMap.get(CourierDao.class).clone();
        courierDaoConfig.initIdentityScope(type);

        guardCacheEntityDaoConfig = daoConfigMap.get(GuardCacheEntityDao.class).clone();
        guardCacheEntityDaoConfig.initIdentityScope(type);

        locUnReachInfoEntityDaoConfig = daoConfigMap.get(LocUnReachInfoEntityDao.class).clone();
        locUnReachInfoEntityDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its scope, so each DAO receives a config that
        // is already set up, plus this session.
        issueCacheEntityDao = new IssueCacheEntityDao(issueCacheEntityDaoConfig, this);
        propertyDictEntityDao = new PropertyDictEntityDao(propertyDictEntityDaoConfig, this);
        sentimentCacheEntityDao = new SentimentCacheEntityDao(sentimentCacheEntityDaoConfig, this);

        shortNoteDao = new ShortNoteDao(shortNoteDaoConfig, this);
        courierDao = new CourierDao(courierDaoConfig, this);
        guardCacheEntityDao = new GuardCacheEntityDao(guardCacheEntityDaoConfig, this);

        locUnReachInfoEntityDao = new LocUnReachInfoEntityDao(locUnReachInfoEntityDaoConfig, this);

        // registerDao maps an entity class to its DAO, so AbstractDaoSession's generic calls such
        // as insert(entity) or load(class, key) pick the right one; LocUnReachInfo is served by
        // LocUnReachInfoEntityDao, whose table is LOCATION_ENTITY.
        registerDao(IssueCacheEntity.class, issueCacheEntityDao);
        registerDao(PropertyDictEntity.class, propertyDictEntityDao);
        registerDao(SentimentCacheEntity.class, sentimentCacheEntityDao);

        registerDao(ShortNote.class, shortNoteDao);
        registerDao(Courier.class, courierDao);
        registerDao(GuardCacheEntity.class, guardCacheEntityDao);

        registerDao(LocUnReachInfo.class, locUnReachInfoEntityDao);
    }

    /**
     * Drops cached entity instances from all seven identity scopes without touching database rows,
     * so later loads build fresh objects from the database.
     */
    public void clear() {
        issueCacheEntityDaoConfig.getIdentityScope().clear();
        propertyDictEntityDaoConfig.getIdentityScope().clear();
        sentimentCacheEntityDaoConfig.getIdentityScope().clear();

        shortNoteDaoConfig.getIdentityScope().clear();
        courierDaoConfig.getIdentityScope().clear();
        guardCacheEntityDaoConfig.getIdentityScope().clear();

        locUnReachInfoEntityDaoConfig.getIdentityScope().clear();

    }

    /**
     * Each getter returns the same DAO instance for the life of the session.
     */
    public IssueCacheEntityDao getIssueCacheEntityDao() {
        return issueCacheEntityDao;
    }

    public PropertyDictEntityDao getPropertyDictEntityDao() {
        return propertyDictEntityDao;
    }

    public SentimentCacheEntityDao getSentimentCacheEntityDao() {
        return sentimentCacheEntityDao;
    }

    public ShortNoteDao getShortNoteDao() {
        return shortNoteDao;
    }

    public CourierDao getCourierDao() {
        return courierDao;
    }

    public GuardCacheEntityDao getGuardCacheEntityDao() {
        return guardCacheEntityDao;
    }

    public LocUnReachInfoEntityDao getLocUnReachInfoEntityDao() {
        return locUnReachInfoEntityDao;
    }

}
