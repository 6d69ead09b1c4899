/*
 * Holds one person-to-helper relationship record as nullable values, with a plain getter and
 * setter per field and no checks or derived values. Common domain behaviour comes from BaseDomain.
 */
package com.aldelin.ecommunity.plugin.home.message.entity;

import com.aldelin.appcloud.host.lib.common.domain.BaseDomain;

/**
 * Described 联系人关系
 */
public class PersonnelRelationship extends BaseDomain{
    /**
     * Ids and status are boxed Longs, so each stays null until set, and callers must check for
     * null before unboxing.
     */
    private Long    personId    ;  //人员libToId
    private Long    helpPersonId;  //帮助人员libToId
    private String  personType  ;  //人员类型
    private Long    status      ;  //人员状态
    private String  identity    ;  //人员身份
    /**
     * Stored separately: setting personId leaves oldPersonId unchanged.
     */
    private Long    oldPersonId ;  //人员原libToId

    public Long getPersonId() {
        return personId;
    }

    public void setPersonId(Long personId) {
        this.personId = personId;
    }

    public Long getHelpPersonId() {
        return helpPersonId;
    }

    public void setHelpPersonId(Long helpPersonId) {
        this.helpPersonId = helpPersonId;
    }

    public String getPersonType() {
        return personType;
    }

    public void setPersonType(String personType) {
        this.personType = personType;
    }

    public Long getStatus() {
        return status;
    }

    public void setStatus(Long status) {
        this.status = status;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Long getOldPersonId() {
        return oldPersonId;
    }

    public void setOldPersonId(Long oldPersonId) {
        this.oldPersonId = oldPersonId;
    }


}
