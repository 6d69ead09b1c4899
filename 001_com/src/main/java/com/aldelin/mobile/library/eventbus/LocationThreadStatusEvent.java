/*
 * Event reporting a status code, OPEN (1) or CLOSE (2); the constructor argument replaces the
 * field's default of 1.
 */
package com.aldelin.mobile.library.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 位置上传线程状态
 */
public class LocationThreadStatusEvent implements IAldelinEvent {

    public static int OPEN = 0x01;
    public static int CLOSE = 0x02;

    public int status = 0x01;

    public LocationThreadStatusEvent(int status) {
        this.status = status;
    }
}
