/*
 * Bus event that holds SDK init progress in an AtomicInteger starting at STATE_START, so different
 * threads can read and update it atomically without locks.
 */
package com.aldelin.appcloud.host.lib.common.eventbus;

import com.aldelin.appcloud.lib.common.eventbus.IAldelinEvent;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 表示sdk初始化 初始化过程中会有很多事件生成, 但是其他模块只关心最后初始化结果的事件
 *
 */
public class EventSdkInit implements IAldelinEvent {
  public static final int STATE_START                 = 0; // 开始
  public static final int STATE_PLUGINFRAMEWORK_INITED = 1; // 插件框架初始化完毕
  public static final int STATE_PLUGIN_INITED         = 2; // 插件初始化完毕
  /**
   * The done code is 1000 and the error code is -1, so both stay apart from the step codes 0 to 2.
   */
  public static final int STATE_FINISH                = 1000; // sdk环境初始化完毕
  public static final int STATE_ERR                   = -1; // sdk初始化错误

  public AtomicInteger initState = new AtomicInteger(STATE_START);
}
