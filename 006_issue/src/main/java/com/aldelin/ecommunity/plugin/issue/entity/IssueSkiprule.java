package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;

import java.io.Serializable;

/**
 * 事件越级规则：按紧急程度直接上报到的部门
 */
public class IssueSkiprule implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 上报目标部门 */
    private Long submitOrgId;
    private String submitOrgName;
    /** 事件紧急程度 */
    private PropertyDict issueUrgentLevel;

    public Long getSubmitOrgId() {
        return submitOrgId;
    }

    public String getSubmitOrgName() {
        return submitOrgName;
    }

    public PropertyDict getIssueUrgentLevel() {
        return issueUrgentLevel;
    }
}
