/*
 * Bus event that names a plugin by packageName and says what happened to it in eventName, a free
 * string. The four constants supply the values install, remove, init and remove_all.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

/**
 * 插件状态发生变化的事件
 *
 */
public class EventPluginChanged implements IAldelinEvent {
  public String packageName;

  /**
   * 插件安装
   */
  public static final String EVENT_INSTALLED = "install";
  /**
   * 插件移除
   */
  public static final String EVENT_REMOVED = "remove";
  /**
   * 插件初始化完成
   */
  public static final String EVENT_INITED = "init";

  public static final String EVENT_REMOVEALL = "remove_all";
  public String eventName;



}
