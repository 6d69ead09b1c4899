package com.aldelin.ecommunity.plugin.issue.entity;

import com.aldelin.mobile.library.entity.AttachFile;

import java.io.Serializable;
import java.util.List;

/**
 * 事件评价：评价时间、星级（1-5）、内容和附件
 */
public class IssueEvaluate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Long id;
    private String evaluateTime;
    /** 评价星级，1 非常不满意 ... 5 非常满意 */
    private Integer evaluateType;
    private String evaluateContent;
    private List<AttachFile> attachFiles;

    public Long getId() {
        return id;
    }

    public String getEvaluateTime() {
        return evaluateTime;
    }

    public Integer getEvaluateType() {
        return evaluateType;
    }

    public String getEvaluateContent() {
        return evaluateContent;
    }

    public List<AttachFile> getAttachFiles() {
        return attachFiles;
    }

    public void setAttachFiles(List<AttachFile> attachFiles) {
        this.attachFiles = attachFiles;
    }
}
