package com.aldelin.ecommunity.plugin.issue.sentiment.entity;

import java.io.Serializable;
import java.util.Date;

/**
 * 日志（民情）列表中的一行
 */
public class IssueViewObject implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long issueId;
    /** 当前流程步骤 id，待办列表用它取详情 */
    private Long issueStepId;
    private String serialNumber;
    private String subject;
    private String issueContent;
    private Date occurDate;
    private Date dealTime;
    /** 行在重新获取期间不可点击 */
    private boolean clickEnable = true;

    public Long getIssueId() {
        return issueId;
    }

    public Long getIssueStepId() {
        return issueStepId;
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

    public Date getOccurDate() {
        return occurDate;
    }

    public Date getDealTime() {
        return dealTime;
    }

    public boolean isClickEnable() {
        return clickEnable;
    }

    public void setClickEnable(boolean clickEnable) {
        this.clickEnable = clickEnable;
    }
}
