/*
 * Shared mutable statics for screen metrics, a handler and flags; each starts at zero, false or
 * null until other code assigns it.
 */
package com.aldelin.appcloud.lib.common.config;

import android.os.Handler;

/**
 * 全局变量
 */
public class GlobalVariable {
	/** 状态栏高度 */
	public static int statusBarHeight = 0;
	public static int STATUS_BAR_HEIGHT = 0;
	/** 屏幕高度 */
	public static int SCREEN_HEIGHT = 0;
	/** 屏幕宽度 */
	public static int SCREEN_WIDTH = 0;
	public static boolean LOOPER_PREPARE = false;	
	public static Handler HANDLER = null;	
	/**
	 * 是否临密
	 */
	public static boolean ISLMITORG = false;
}
