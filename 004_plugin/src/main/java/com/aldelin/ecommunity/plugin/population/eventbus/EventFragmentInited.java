package com.aldelin.ecommunity.plugin.population.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * Marker event with no fields; only its type is meaningful to subscribers.
 */
public class EventFragmentInited implements IAldelinEvent {
}
