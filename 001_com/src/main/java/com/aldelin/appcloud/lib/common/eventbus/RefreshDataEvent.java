/*
 * Event carrying a string-to-string map, null until the sender assigns it.
 */
package com.aldelin.appcloud.lib.common.eventbus;

import java.util.Map;

/**
 * 描述：刷新数据事件
 */

public class RefreshDataEvent implements IAldelinEvent {

    public Map<String, String> map;
}
