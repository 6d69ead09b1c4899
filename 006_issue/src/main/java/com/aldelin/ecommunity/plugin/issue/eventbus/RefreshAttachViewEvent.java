/*
 * Event type with no fields, so its meaning comes from the type alone.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class RefreshAttachViewEvent implements IAldelinEvent {
}
