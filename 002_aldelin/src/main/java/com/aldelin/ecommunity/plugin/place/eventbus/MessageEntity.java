/*
 * Provides one shared event object, created lazily by Holder on the first obtianMessage call.
 * Setting what or obj changes the values every caller sees.
 */
package com.aldelin.ecommunity.plugin.place.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * EventBus 消息实体（单例）
 */
public class MessageEntity implements IAldelinEvent {

    public int what;

    public Object obj;

    private MessageEntity() {
    }

    public static MessageEntity obtianMessage(){
        return Holder.INSTANCE;
    }

    private static class Holder {
        private static final MessageEntity INSTANCE = new MessageEntity();
    }
}
