/*
 * Holds one cached guard record as plain mutable fields with no logic of its own; DaoSession
 * registers the class with GuardCacheEntityDao.
 */
package com.aldelin.mobile.library.dao.greendao;

/**
 * 协防缓存实体
 */
public class GuardCacheEntity {

    /**
     * Row key; null on an entity built with the no-argument constructor.
     */
    private Long id;
    /**
     * 用户名
     */
    private String username;
    /**
     * 是否通知
     */
    private Boolean notice;
    /**
     * 防护名称
     */
    private String guardName;
    /**
     * 执行率
     */
    private String executeRate;
    private String guardLine;

    public GuardCacheEntity() {
    }

    /**
     * Sets only the key, leaving every other field null.
     */
    public GuardCacheEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments map onto fields in declaration order; any of them may be null, including notice,
     * which is a Boolean rather than a primitive and so has three states.
     */
    public GuardCacheEntity(Long id, String username, Boolean notice, String guardName, String executeRate, String guardLine) {
        this.id = id;
        this.username = username;
        this.notice = notice;
        this.guardName = guardName;
        this.executeRate = executeRate;
        this.guardLine = guardLine;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public Boolean getNotice() {
        return notice;
    }

    public void setNotice(Boolean notice) {
        this.notice = notice;
    }

    public String getGuardName() {
        return guardName;
    }

    public void setGuardName(String guardName) {
        this.guardName = guardName;
    }

    public String getExecuteRate() {
        return executeRate;
    }

    public void setExecuteRate(String executeRate) {
        this.executeRate = executeRate;
    }

    public String getGuardLine() {
        return guardLine;
    }

    public void setGuardLine(String guardLine) {
        this.guardLine = guardLine;
    }
}
