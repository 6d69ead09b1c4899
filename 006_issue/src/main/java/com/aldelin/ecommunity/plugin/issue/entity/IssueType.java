package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 事件类型（三级类型）及其所属领域
 */
public class IssueType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String issueTypeName;
    private IssueTypeDomain issueTypeDomain;

    public String getIssueTypeName() {
        return issueTypeName;
    }

    public IssueTypeDomain getIssueTypeDomain() {
        return issueTypeDomain;
    }
}
