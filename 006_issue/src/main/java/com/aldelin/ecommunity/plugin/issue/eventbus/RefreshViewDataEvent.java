/*
 * Event type with no fields, so receivers can react only to its type.
 */
package com.aldelin.ecommunity.plugin.issue.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class RefreshViewDataEvent implements IAldelinEvent {
}
