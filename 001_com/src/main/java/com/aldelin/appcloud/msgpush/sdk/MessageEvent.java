package com.aldelin.appcloud.msgpush.sdk;

/**
 * 推送消息事件：事件名和推送监听收到的原始参数
 */
public class MessageEvent {
    private String eventName;
    /**
     * The raw socket arguments, as given to the listener; MessageUtil.getMessage reads the text
     * back from them.
     */
    private Object[] mstrMsg;

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public Object[] getMstrMsg() {
        return mstrMsg;
    }

    public void setMstrMsg(Object... mstrMsg) {
        this.mstrMsg = mstrMsg;
    }
}
