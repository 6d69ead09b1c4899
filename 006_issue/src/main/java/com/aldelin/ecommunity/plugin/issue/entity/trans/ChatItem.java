package com.aldelin.ecommunity.plugin.issue.entity.trans;

import com.aldelin.ecommunity.plugin.issue.wechat.entity.ChatAttachment;

import java.io.Serializable;
import java.util.List;

/**
 * 微信会话中的一条消息：粉丝发来的（左侧，可勾选受理）或我方的回复（右侧）
 */
public class ChatItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inboxId;
    /** 已受理为事件时的事件 id */
    private String issueId;
    /** 1 已读 */
    private int isRead;
    private String createTime;
    /** 消息类型：text、image、voice */
    private String msgType;
    private String content;
    /** 是否是我方的回复 */
    private boolean reply;
    private List<ChatAttachment> inboxAttachments;

    public String getInboxId() {
        return inboxId;
    }

    public String getIssueId() {
        return issueId;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public boolean isReply() {
        return reply;
    }

    public List<ChatAttachment> getInboxAttachments() {
        return inboxAttachments;
    }
}
