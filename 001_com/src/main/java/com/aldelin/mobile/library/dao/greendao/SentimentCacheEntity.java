/*
 * Holds the data of one sentiment report as mutable String fields plus a selected Organization.
 * The nine-argument constructor sets every field except selectOrgId, which stays null until
 * setSelectOrgId is called. Nothing here checks or converts the values.
 */
package com.aldelin.mobile.library.dao.greendao;

import com.aldelin.mobile.library.model.Organization;

/**
 * 创建舆情实体类
 */
public class SentimentCacheEntity {
    /**
     * Row key; null with the no-argument constructor.
     */
    private Long id;
    /**
     * 标题
     */
    private String subject;
    /**
     * 事件
     */
    private String issueContent;
    /**
     * 舆情类型名称
     */
    private String issueTypeName;
    /**
     * 录入人
     */
    private String createPerson;
    /**
     * 信息来源人
     */
    private String sourcePerson;
    /**
     * 信息来源人联系方式
     */
    private String sourceMobile;
    /**
     * 舆情出处(舆情发生机构标识)
     */
    private String orgId;
    /**
     * 执行人(当前派的机构名称)
     */
    private String currentOrgName;
    /**
     * The one object-valued field, and the one left out of the full constructor.
     */
    private Organization selectOrgId;

    public SentimentCacheEntity() {
    }

    /**
     * Sets only the key; all other fields stay null.
     */
    public SentimentCacheEntity(Long id) {
        this.id = id;
    }

    /**
     * Arguments map onto fields in declaration order; selectOrgId is not set here.
     */
    public SentimentCacheEntity(Long id, String subject, String issueContent, String issueTypeName, String createPerson, String sourcePerson, String sourceMobile, String orgId, String currentOrgName) {
        this.id = id;
        this.subject = subject;
        this.issueContent = issueContent;
        this.issueTypeName = issueTypeName;
        this.createPerson = createPerson;
        this.sourcePerson = sourcePerson;
        this.sourceMobile = sourceMobile;
        this.orgId = orgId;
        this.currentOrgName = currentOrgName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public void setIssueContent(String issueContent) {
        this.issueContent = issueContent;
    }

    public String getIssueTypeName() {
        return issueTypeName;
    }

    public void setIssueTypeName(String issueTypeName) {
        this.issueTypeName = issueTypeName;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public void setCreatePerson(String createPerson) {
        this.createPerson = createPerson;
    }

    public String getSourcePerson() {
        return sourcePerson;
    }

    public void setSourcePerson(String sourcePerson) {
        this.sourcePerson = sourcePerson;
    }

    public String getSourceMobile() {
        return sourceMobile;
    }

    /**
     * Stored as given, with no format check on the contact value.
     */
    public void setSourceMobile(String sourceMobile) {
        this.sourceMobile = sourceMobile;
    }

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getCurrentOrgName() {
        return currentOrgName;
    }

    public void setCurrentOrgName(String currentOrgName) {
        this.currentOrgName = currentOrgName;
    }

    public Organization getSelectOrgId() {
        return selectOrgId;
    }

    /**
     * Keeps the reference passed in, so later changes to that Organization show through this
     * entity.
     */
    public void setSelectOrgId(Organization selectOrgId) {
        this.selectOrgId = selectOrgId;
    }
}
