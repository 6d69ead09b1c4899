/*
 * Carries a public finished flag to subscribers; it is false unless the sender sets it.
 */
package com.aldelin.mobile.library.entity.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 保存成功后刷新module和列表的广播
 */
public class Event4RefreshModule implements IAldelinEvent {
    public boolean finished;
}
