/*
 * Bus event that reports on loading one plugin, with its name, package and message text. status is
 * a byte where 1 is start, 2 success and 3 failed.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

public class EventPluginStatus implements IAldelinEvent {

  /**
   * 插件加载开始
   */
  public static final byte STATUS_START = 0x01;
  /**
   * 插件加载成功
   */
  public static final byte STATUS_SUCCESS = 0x02;
  /**
   * 插件加载失败
   */
  public static final byte STATUS_FAILED = 0x03;


  public String pluginName;
  public String pkgName;
  public String message;
  /**
   * 插件状态
   */
  public byte status;

}
