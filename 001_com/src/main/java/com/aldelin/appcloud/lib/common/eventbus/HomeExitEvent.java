package com.aldelin.appcloud.lib.common.eventbus;

/**
 * 主页底部按钮点击退出事件
 * 
 */

public class HomeExitEvent implements IAldelinEvent {

}
