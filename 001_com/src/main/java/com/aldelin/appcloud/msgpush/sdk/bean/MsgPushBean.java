/*
 * Plain mutable holder for one push message (client namespace, content, type, id, a namespace and
 * an offline flag), each field exposed through a getter and setter with no checks or conversion.
 */
package com.aldelin.appcloud.msgpush.sdk.bean;

public class MsgPushBean {
    private String clientNamespace;// 企业名称
    private String msgContent;// 具体消息
    private String msgType;// 消息类型
    /**
     * Spelled mgsId here and in its accessors, so callers must use getMgsId and setMgsId.
     */
    private String mgsId;// 消息id
    private String namespace;
    /**
     * Stays false until setSuportOffline is called, since a boolean field defaults to false.
     */
    private boolean suportOffline;

    public String getClientNamespace() {
        return clientNamespace;
    }

    public void setClientNamespace(String clientNamespace) {
        this.clientNamespace = clientNamespace;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMgsId() {
        return mgsId;
    }

    public void setMgsId(String mgsId) {
        this.mgsId = mgsId;
    }

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public boolean isSuportOffline() {
        return suportOffline;
    }

    public void setSuportOffline(boolean suportOffline) {
        this.suportOffline = suportOffline;
    }
}
