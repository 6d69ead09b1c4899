package com.aldelin.messagecenter.api;

/**
 * 消息中心的消息体，由 Gson 按字段名序列化后提交给消息中心的发送接口
 */
public class MessageInfo {
    private String namespace;// 服务端命名空间
    private String clientNamespace;// 企业名称
    private String room;// 聊天室
    private String sourceId;// 发送者标识
    private String msgType;// 消息类型
    private String mgsId;// 消息id
    private String msgContent;// 具体消息

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public void setClientNamespace(String clientNamespace) {
        this.clientNamespace = clientNamespace;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public void setMgsId(String mgsId) {
        this.mgsId = mgsId;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }
}
