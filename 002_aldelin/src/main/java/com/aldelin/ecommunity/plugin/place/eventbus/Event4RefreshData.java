/*
 * Carries a map of string keys and values as an event telling receivers to refresh their data.
 */
package com.aldelin.ecommunity.plugin.place.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.Map;

/**
 * 刷新数据 事件
 */
public class Event4RefreshData implements IAldelinEvent{

    public  Map<String, String> map;
    public Event4RefreshData(Map<String, String> map){
        this.map = map;
    }
}
