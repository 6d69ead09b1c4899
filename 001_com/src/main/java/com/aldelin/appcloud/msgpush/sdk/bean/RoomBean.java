/*
 * Room join or leave event converted into a MessageInfo.
 */
package com.aldelin.appcloud.msgpush.sdk.bean;

import com.aldelin.messagecenter.api.MessageInfo;

import java.util.UUID;

public class RoomBean extends RoomBaseBean{
    /**
     * Values meant for msgType, though setMsgType accepts any string.
     */
    public static final String MsgType_Join="join";
    public static final String MsgType_Leave="leave";
                                             //消息类型
    private String msgType;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    /**
     * Overrides the base conversion and draws a new random UUID on each call, so two calls on one
     * bean give different ids. Type join with room r1 gives content join:r1, and a null type gives
     * null:r1.
     */
    public MessageInfo toMessageInfo(){
        MessageInfo messageInfo=new MessageInfo();
        messageInfo.setNamespace(this.getNamespace());
        messageInfo.setClientNamespace(this.getClientNamespace());
        messageInfo.setRoom(this.getRoom());
        messageInfo.setSourceId(this.getSourceId());
        messageInfo.setMsgType(msgType);
        UUID uuid=UUID.randomUUID();
        messageInfo.setMgsId(uuid.toString());
        messageInfo.setMsgContent(msgType+":"+getRoom());
        return messageInfo;
    }
}
