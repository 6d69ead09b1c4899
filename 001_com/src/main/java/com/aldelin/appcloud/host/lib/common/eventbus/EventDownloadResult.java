/*
 * Serializable bus event that carries a download's url, local path, error text and an int statu,
 * next to the codes DONE 0, CANCEL 1 and ERROR 2.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

public class EventDownloadResult implements IAldelinEvent, Serializable {
  public String url;
  public String path;
  public int statu;
  public String error;
  
  public static int DONE = 0;
  public static int CANCEL = 1;
  
  public static int ERROR = 2;

}
