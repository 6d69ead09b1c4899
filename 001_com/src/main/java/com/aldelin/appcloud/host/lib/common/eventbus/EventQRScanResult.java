/*
 * Serializable bus event that returns a scan result string, labelled by a tag.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

public class EventQRScanResult implements IAldelinEvent, Serializable {
  public String tag;
  public String result;

}
