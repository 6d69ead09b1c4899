/*
 * Event carrying one boolean, given at construction and public for subscribers.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class GirdPatrolEvent implements IAldelinEvent{

    public boolean isBoolean = false;
    public GirdPatrolEvent(boolean isBoolean){
        this.isBoolean = isBoolean;
    }
}
