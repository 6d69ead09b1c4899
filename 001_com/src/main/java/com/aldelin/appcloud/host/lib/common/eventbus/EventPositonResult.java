/*
 * Serializable bus event that carries a latitude and longitude pair plus an address string.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.io.Serializable;

/**
 * 地址信息结果相应EventBus事件
 *
 */
public class EventPositonResult implements IAldelinEvent, Serializable {

  public double latitude;
  public double longitude;
  public String address;

}
