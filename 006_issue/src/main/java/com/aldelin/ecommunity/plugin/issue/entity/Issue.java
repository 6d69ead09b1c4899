package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;
import java.util.List;

/**
 * 事件详情（服务端的 issueNew 对象），事件详情、处理、微信受理共用
 */
public class Issue implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String serialNumber;
    /** 事件主题 */
    private String subject;
    /** 事发经过 */
    private String issueContent;
    private String occurLocation;
    private String occurDateString;
    private String createDate;
    /** 重点关注事件 */
    private Boolean important;
    /** 重大（紧急）事件 */
    private Boolean isEmergency;
    /** 涉及主要人员 */
    private String mainCharacters;
    /** 涉及人数 */
    private Integer relatePeopleCount;
    /** 事件性质 */
    private PropertyDict issueKind;
    private Organization occurOrg;
    private Organization createOrg;
    /** 当前所处流程步骤 */
    private IssueStep currentStep;
    private IssueType issueType;
    private List<IssueType> issueTypes;
    private List<SelfdomIssueType> selfdomIssueTypeList;
    private List<IssueAttachFile> issueAttachFiles;
    /** 由微信消息受理的事件所带的消息附件 */
    private List<InboxAttachment> inboxAttachFiles;

    public Long getId() {
        return id;
    }

    public String getSerialNumber() {
        return serialNumber;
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

    public String getOccurLocation() {
        return occurLocation;
    }

    public String getOccurDateString() {
        return occurDateString;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public Integer getRelatePeopleCount() {
        return relatePeopleCount;
    }

    public void setRelatePeopleCount(Integer relatePeopleCount) {
        this.relatePeopleCount = relatePeopleCount;
    }

    public PropertyDict getIssueKind() {
        return issueKind;
    }

    public Organization getOccurOrg() {
        return occurOrg;
    }

    public Organization getCreateOrg() {
        return createOrg;
    }

    public IssueStep getCurrentStep() {
        return currentStep;
    }

    public IssueType getIssueType() {
        return issueType;
    }

    public List<IssueType> getIssueTypes() {
        return issueTypes;
    }

    public List<SelfdomIssueType> getSelfdomIssueTypeList() {
        return selfdomIssueTypeList;
    }

    public List<IssueAttachFile> getIssueAttachFiles() {
        return issueAttachFiles;
    }

    public void setIssueAttachFiles(List<IssueAttachFile> issueAttachFiles) {
        this.issueAttachFiles = issueAttachFiles;
    }

    public List<InboxAttachment> getInboxAttachFiles() {
        return inboxAttachFiles;
    }

    public void setInboxAttachFiles(List<InboxAttachment> inboxAttachFiles) {
        this.inboxAttachFiles = inboxAttachFiles;
    }
}
