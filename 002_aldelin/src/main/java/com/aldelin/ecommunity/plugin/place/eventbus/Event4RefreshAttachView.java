package com.aldelin.ecommunity.plugin.place.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 刷新附件视图 事件
 */
public class Event4RefreshAttachView implements IAldelinEvent {
}
