/*
 * Event that shows or hides a wait dialog: what holds SHOW together with msg, or HIDDEN alone.
 */
package com.aldelin.appcloud.lib.common.eventbus;

/**
 * 等待框 事件
 */

public class EventWaitDialog implements IAldelinEvent {


    public static final int SHOW = 1;// 显示
    
    public static final int HIDDEN = 0;// 隐藏

    public String msg;

    public int what;

    public int layoutId = -1000;// -1000表示默认等待框

    public boolean allowClose = true;// 是否允许在等待框显示的过程中触摸退出



}
