/*
 * Bus event that carries a single boolean, finished, to subscribers.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class Event4RefreshModule implements IAldelinEvent {
  public boolean finished;
}
