package com.aldelin.ecommunity.plugin.population.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.Map;

/**
 * Carries a map of string pairs to subscribers; the map is stored as passed, so later changes by
 * the sender are seen by receivers.
 */
public class Event4RefreshData implements IAldelinEvent{
    public Map<String,String> map;
    public Event4RefreshData(Map<String,String> maps){
        this.map=maps;
    }

}
