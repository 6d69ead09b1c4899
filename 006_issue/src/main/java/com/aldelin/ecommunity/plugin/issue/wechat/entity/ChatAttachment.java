/*
 * Plain data holder for one WeChat attachment: five string fields, each with a getter and setter
 * that does no checking, so any field stays null until it is set. The file URL, name and extension
 * describe the file, and the two ids link it to its attachment record and its inbox.
 */
package com.aldelin.ecommunity.plugin.issue.wechat.entity;

/**
 * 微信附件的实体类
 */
public class ChatAttachment {
    private String extFileName; //文件格式
    private String fileActualUrl; //文件的url
    private String fileName; //文件的full名称
    /**
     * Both ids are kept as strings and not as numbers.
     */
    private String inboxAttachmentId;
    private String inboxId;

    public String getExtFileName() {
        return extFileName;
    }

    public void setExtFileName(String extFileName) {
        this.extFileName = extFileName;
    }

    public String getFileActualUrl() {
        return fileActualUrl;
    }

    public void setFileActualUrl(String fileActualUrl) {
        this.fileActualUrl = fileActualUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getInboxAttachmentId() {
        return inboxAttachmentId;
    }

    public void setInboxAttachmentId(String inboxAttachmentId) {
        this.inboxAttachmentId = inboxAttachmentId;
    }

    public String getInboxId() {
        return inboxId;
    }

    public void setInboxId(String inboxId) {
        this.inboxId = inboxId;
    }
}
