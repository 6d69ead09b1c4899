/*
 * Event carrying an action string, passed in at construction and public for subscribers.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class OffPhoneEvent implements IAldelinEvent {
    public String action;
    public OffPhoneEvent(String action){
        this.action = action;
    }
}
