/*
 * Holds string keys that flag whether a screen was reached from help, login or password update.
 */
package com.aldelin.mobile.library.constants;

/**
 * 操作系统常量
 */
public class OSConstant {
	public static final String IS_FORM_HELP_KEY = "isFromHelpKey";

	public static final String IS_FORM_LOGIN_KEY = "isFromLoginKey";

	public static final String IS_FORM_UPDATEPWD = "isFromUpdatePwdKey";
	/** 主界面模块定位的Key */
	public static final String GUIDANCE_MOUDLE_LOCATION_KEY = "isFromLoginKey";
}
