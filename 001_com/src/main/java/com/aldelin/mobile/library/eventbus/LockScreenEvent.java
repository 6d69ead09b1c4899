/*
 * Event carrying an action string, supplied through the constructor, for subscribers to read.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class LockScreenEvent implements IAldelinEvent {
    public  String action;
    public LockScreenEvent(String action){
        this.action = action;
    }
}
