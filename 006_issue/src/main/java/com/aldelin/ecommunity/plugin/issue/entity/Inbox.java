package com.aldelin.ecommunity.plugin.issue.entity;

import java.io.Serializable;

/**
 * 微信收件（粉丝发来的一条消息，也代表该粉丝的会话）
 */
public class Inbox implements Serializable {

    private static final long serialVersionUID = 1L;

    private String inboxId;
    private String msgId;
    /** 发送人（粉丝）名称 */
    private String createUser;
    private String createTime;
    private String content;
    /** 接收方（公众号） */
    private String toUserName;
    /** 发送方（粉丝 openid） */
    private String fromUserName;

    public String getInboxId() {
        return inboxId;
    }

    public void setInboxId(String inboxId) {
        this.inboxId = inboxId;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getCreateUser() {
        return createUser;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getFromUserName() {
        return fromUserName;
    }
}
