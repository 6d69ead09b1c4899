package com.aldelin.mobile.library.entity.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 保存成功后广播关闭所有页面
 */
public class Event4Finish implements IAldelinEvent {
}
