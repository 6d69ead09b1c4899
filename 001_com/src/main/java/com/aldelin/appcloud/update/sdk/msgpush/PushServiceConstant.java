package com.aldelin.appcloud.update.sdk.msgpush;

/**
 * Message type keys for upgrade pushes, matched against the type strings the server sends.
 */
public class PushServiceConstant {

	public final static String MsgType_PluginUpgrade = "pluginUpgrade";// 插件升级

	public final static String MsgType_PluginListUpgrade = "pluginListUpgrade";// 插件列表强制升级

	// H5
	public final static String MsgType_H5AppUpgrade = "h5AppUpgrade";// 某个H5APP强制升级

	public final static String MsgType_H5AppListUpgrade = "h5AppListUpgrade";// H5 APP强制升级列表

	// weex
	public final static String MsgType_WeexAppUpgrade = "weexAppUpgrade";// 某个weexAPP强制升级

	public final static String MsgType_WeexAppListUpgrade = "weexAppListUpgrade";// weex APP强制升级列表

	public final static String MsgType_AppUpgrade = "appUpgrade";// 应用升级

	public final static String MsgType_AppPachtUpgrade = "appPatchUpgrade";// 补丁

	/**
	 * Upper bounds, in seconds, for the random check delay. The bound is 3600 for a normal push and
	 * 300 for an immediate check.
	 */
	public final static int Delay_time = 3600;
	public final static int Delay_time_short = 5 * 60;

}
