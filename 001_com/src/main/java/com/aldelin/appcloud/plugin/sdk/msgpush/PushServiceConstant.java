package com.aldelin.appcloud.plugin.sdk.msgpush;

/**
 * Delays, in seconds, and push message type keys for
 * the upgrade listeners. The short delay is used when a message asks for an immediate check. The
 * long delay is used otherwise.
 */
public class PushServiceConstant {

    /**
     * 延迟时间
     */
    public static final int Delay_time = 3600;
    /**
     * 短延迟时间
     */
    public static final int Delay_time_short = 300;
    /**
     * 新原生包检查升级
     */
    protected static final String MsgType_AppUpgrade="appUpgrade";
    /**
     * 原生插件指定升级
     */
    protected static final String MsgType_PluginUpgrade="pluginUpgrade";
    /**
     * 所有原生插件 强制检查升级
     */
    protected static final String MsgType_PluginListUpgrade="pluginListUpgrade";
    /**
     * h5原生插件指定升级
     */
    protected static final String MsgType_H5AppUpgrade="h5AppUpgrade";
    /**
     * 所有h5原生插件强制检查升级
     */
    protected static final String MsgType_H5AppListUpgrade="h5AppListUpgrade";
    /**
     * weex原生插件指定升级
     */
    protected static final String MsgType_WeexAppUpgrade="weexAppUpgrade";
    /**
     * 所有weex原生插件强制检查升级
     */
    protected static final String MsgType_WeexAppListUpgrade="weexAppListUpgrade";



}
