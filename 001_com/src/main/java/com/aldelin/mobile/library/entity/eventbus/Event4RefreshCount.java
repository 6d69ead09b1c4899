package com.aldelin.mobile.library.entity.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * datacount暂存的广播
 */
public class Event4RefreshCount implements IAldelinEvent {
}
