package com.aldelin.mobile.library.receiver;

import android.content.BroadcastReceiver;

/**
 * 应用内通知(如待办任务更新)的广播接收者; 页面以匿名子类在 onReceive 中处理收到的通知,
 * 并自行注册和注销。
 */
public abstract class AppNotificationReceiver extends BroadcastReceiver {
}
