package com.aldelin.ecommunity.plugin.place.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 刷新条目 事件
 */
public class Event4RefreshItem implements IAldelinEvent {
}
