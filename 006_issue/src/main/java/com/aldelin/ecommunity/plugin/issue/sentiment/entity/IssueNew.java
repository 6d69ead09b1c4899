package com.aldelin.ecommunity.plugin.issue.sentiment.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;
import com.aldelin.ecommunity.plugin.issue.entity.IssueStep;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * 日志（民情）详情，也是服务记录转事件时带来的事件内容
 */
public class IssueNew implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String serialNumber;
    private String subject;
    private String issueContent;
    /** 分类名称 */
    private String issueTypeName;
    /** 所有人 */
    private String createPerson;
    /** 来源人 */
    private String sourcePerson;
    private String sourceMobile;
    private String occurLocation;
    private Date occurDate;
    private Boolean important;
    private Boolean isEmergency;
    private String mainCharacters;
    /** 事件性质 */
    private PropertyDict issueKind;
    private Organization occurOrg;
    private IssueStep currentStep;
    private List<IssueRelatedPeople> issueRelatedPeoples;

    public Long getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSubject() {
        return subject;
    }

    public String getIssueContent() {
        return issueContent;
    }

    public String getIssueTypeName() {
        return issueTypeName;
    }

    public String getCreatePerson() {
        return createPerson;
    }

    public String getSourcePerson() {
        return sourcePerson;
    }

    public String getSourceMobile() {
        return sourceMobile;
    }

    public String getOccurLocation() {
        return occurLocation;
    }

    public Date getOccurDate() {
        return occurDate;
    }

    public Boolean getImportant() {
        return important;
    }

    public Boolean getIsEmergency() {
        return isEmergency;
    }

    public String getMainCharacters() {
        return mainCharacters;
    }

    public PropertyDict getIssueKind() {
        return issueKind;
    }

    public Organization getOccurOrg() {
        return occurOrg;
    }

    public IssueStep getCurrentStep() {
        return currentStep;
    }

    public List<IssueRelatedPeople> getIssueRelatedPeoples() {
        return issueRelatedPeoples;
    }
}
