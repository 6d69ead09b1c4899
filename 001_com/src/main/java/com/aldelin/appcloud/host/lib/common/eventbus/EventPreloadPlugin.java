/*
 * Serializable bus event for preloading a plugin, with its name and result text. status starts at
 * STATUS_LOADING (0), so a new event reads as loading until set to 1.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

public class EventPreloadPlugin implements IAldelinEvent, Serializable {


  public static final int STATUS_LOADING = 0;
  public static final int STATUS_LOADED  = 1;

  public String pluginName;
  public String result;
  public int    status = STATUS_LOADING;
}
