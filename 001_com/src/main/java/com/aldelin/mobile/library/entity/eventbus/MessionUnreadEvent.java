/*
 * Event whose public unRead text stays null until the sender assigns it.
 */
package com.aldelin.mobile.library.entity.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class MessionUnreadEvent implements IAldelinEvent {
    public String unRead;
}
