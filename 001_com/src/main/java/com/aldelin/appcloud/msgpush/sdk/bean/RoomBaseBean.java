/*
 * Holds the room fields shared by room messages and copies them into a MessageInfo; RoomBean
 * extends it and adds a message type, id and content when converting.
 */
package com.aldelin.appcloud.msgpush.sdk.bean;

import com.aldelin.messagecenter.api.MessageInfo;

public class RoomBaseBean {
    private String namespace;
    private String clientNamespace;// 企业名称
    private String room;
    private String sourceId;

    public String getNamespace() {
        return namespace;
    }

    public void setNamespace(String namespace) {
        this.namespace = namespace;
    }

    public String getClientNamespace() {
        return clientNamespace;
    }

    public void setClientNamespace(String clientNamespace) {
        this.clientNamespace = clientNamespace;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    /**
     * Builds a new MessageInfo on each call with only namespace, client namespace, room and source
     * id set, passing nulls through as they are; message type, id and content are not set here.
     */
    public MessageInfo toMessageInfo(){
        MessageInfo messageInfo=new MessageInfo();
        messageInfo.setNamespace(this.getNamespace());
        messageInfo.setClientNamespace(this.getClientNamespace());
        messageInfo.setRoom(this.getRoom());
        messageInfo.setSourceId(this.getSourceId());
        return messageInfo;
    }
}
