package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 自定义事件类型：类型名称（三级）及其所属领域（二级）
 */
public class SelfdomIssueType implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String typeName;
    private IssueTypeDomain domain;

    public String getTypeName() {
        return typeName;
    }

    public IssueTypeDomain getDomain() {
        return domain;
    }
}
