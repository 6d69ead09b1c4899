/*
 * Event holding an int switchState, compared against this class's ON (1) and OFF (2) fields.
 */
package com.aldelin.appcloud.lib.common.eventbus;

/**
 * 系统GPS改变事件
 * 
 */

public class GPSSwitch implements IAldelinEvent {
    public final int ON = 1;
    public final int OFF = 2;
    public int switchState;
}
