package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 事件流程中的一个步骤（事件的当前步骤、日志所在步骤）
 */
public class IssueStep implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    /** 步骤状态码，110 为待受理 */
    private int stateCode;

    public Long getId() {
        return id;
    }

    public int getStateCode() {
        return stateCode;
    }
}
