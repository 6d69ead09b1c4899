package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 事件类型所属的领域（二级类型），如“矛盾纠纷”
 */
public class IssueTypeDomain implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String domainName;

    public String getDomainName() {
        return domainName;
    }
}
