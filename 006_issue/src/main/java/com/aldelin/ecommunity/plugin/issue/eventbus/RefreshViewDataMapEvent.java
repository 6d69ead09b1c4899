/*
 * Event holding a string-to-string map, kept as the same reference the constructor received.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.Map;

public class RefreshViewDataMapEvent implements IAldelinEvent {

    public Map<String, String> map;

    public RefreshViewDataMapEvent(Map<String, String> map) {
        this.map = map;
    }
}
