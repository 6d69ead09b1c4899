/*
 * Event with no fields; BaseEventEditActi finishes itself when it receives one.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class FinishActivityEvent implements IAldelinEvent {
}
