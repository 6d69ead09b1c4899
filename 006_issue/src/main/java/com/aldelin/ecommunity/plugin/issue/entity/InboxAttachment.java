package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 微信消息（收件）的附件
 */
public class InboxAttachment implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inboxAttachmentId;
    private String fileName;
    /** 附件的完整地址 */
    private String fullFileActualUrl;

    public String getInboxAttachmentId() {
        return inboxAttachmentId;
    }

    public void setInboxAttachmentId(String inboxAttachmentId) {
        this.inboxAttachmentId = inboxAttachmentId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFullFileActualUrl() {
        return fullFileActualUrl;
    }

    public void setFullFileActualUrl(String fullFileActualUrl) {
        this.fullFileActualUrl = fullFileActualUrl;
    }
}
