package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.mobile.library.model.Organization;

import java.io.Serializable;

/**
 * 事件处理流程中的一条日志：谁在何时以何种方式处理，以及留下的意见
 */
public class IssueLog implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 所属事件 */
    private Issue issue;
    /** 所在流程步骤 */
    private IssueStep issueStep;
    /** 处理时间，yyyy-MM-dd HH:mm:ss */
    private String dealTime;
    private Organization dealOrg;
    private String dealUserName;
    /** 处理动作描述，可带主办、协办、抄告单位 */
    private String dealDescription;
    /** 处理动作代码 */
    private Long dealType;
    /** 处理意见 */
    private String content;
    /** 最后修改该日志的用户名 */
    private String updateUser;

    public Long getId() {
        return id;
    }

    public Issue getIssue() {
        return issue;
    }

    public IssueStep getIssueStep() {
        return issueStep;
    }

    public String getDealTime() {
        return dealTime;
    }

    public Organization getDealOrg() {
        return dealOrg;
    }

    public String getDealUserName() {
        return dealUserName;
    }

    public String getDealDescription() {
        return dealDescription;
    }

    public Long getDealType() {
        return dealType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUpdateUser() {
        return updateUser;
    }
}
