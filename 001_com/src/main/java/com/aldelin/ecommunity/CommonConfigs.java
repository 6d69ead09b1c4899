package com.aldelin.ecommunity;

import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.config.GlobalHttpSetting;

/**
 * 公共服务（插件与宿主升级、消息推送、异常上报、文件存储）的地址与应用标识。
 *
 * 地址都建立在服务器设置之上：业务、推送、异常上报用 server_host / server_port，宿主升级用
 * upgrade_server_host / upgrade_server_port，插件升级用 upgrade_plugin_server_host /
 * upgrade_plugin_server_port（调试版取各自的 _d 设置，见 {@link GlobalHttpSetting}）。
 */
public class CommonConfigs {

    /** 本应用在各公共服务中的标识 */
    private static final String APP_KEY = "com.aldelin.ecommunity";
    /** 消息推送中本应用客户端所在的命名空间 */
    private static final String MESSAGE_CLIENT_NAMESPACE = "ecommunity";

    private static final String PATH_PLUGIN_DISPATCH = "/appcloud/plugin/dispatch";
    private static final String PATH_PLUGIN_REPORT = "/appcloud/plugin/report";
    private static final String PATH_PLUGIN_SINGLE = "/appcloud/plugin/single";
    private static final String PATH_PLUGIN_EVENT = "/appcloud/plugin/event";
    private static final String PATH_APP_DISPATCH = "/appcloud/app/dispatch";
    private static final String PATH_APP_EVENT = "/appcloud/app/event";
    private static final String PATH_MESSAGE_SEND = "/msgpush/send";

    private static CommonConfigs sInstance;

    private CommonConfigs() {
    }

    public static synchronized CommonConfigs getInstance() {
        if (sInstance == null) {
            sInstance = new CommonConfigs();
        }
        return sInstance;
    }

    private String serverUrl(String path) {
        return URLManager.getRealUrl(GlobalHttpSetting.getRemoteHost(),
                GlobalHttpSetting.getRemoteHostPort(), path);
    }

    private String appUpgradeUrl(String path) {
        return URLManager.getRealUrl(GlobalHttpSetting.getRemoteUpgradeHost(),
                GlobalHttpSetting.getRemoteUpgradeHostPort(), path);
    }

    // ---- 插件升级 ----

    public String getPluginAppKey() {
        return APP_KEY;
    }

    public String getPluginDispatchUrl() {
        return GlobalHttpSetting.getUpgradePluginRealUrl(PATH_PLUGIN_DISPATCH);
    }

    public String getPluginReportUrl() {
        return GlobalHttpSetting.getUpgradePluginRealUrl(PATH_PLUGIN_REPORT);
    }

    public String getPluginSingleDownloadUrl() {
        return GlobalHttpSetting.getUpgradePluginRealUrl(PATH_PLUGIN_SINGLE);
    }

    public String getPluginUpgradeEventUrl() {
        return GlobalHttpSetting.getUpgradePluginRealUrl(PATH_PLUGIN_EVENT);
    }

    // ---- 宿主升级 ----

    public String getAppKey() {
        return APP_KEY;
    }

    public String getAppDispatchUrl() {
        return appUpgradeUrl(PATH_APP_DISPATCH);
    }

    public String getAppUpgradeEventUrl() {
        return appUpgradeUrl(PATH_APP_EVENT);
    }

    // ---- 消息推送 ----

    /**
     * socket.io 连接地址（服务器根地址）
     */
    public String getMessagePushSocket() {
        return serverUrl("");
    }

    public String getMessagePushSend() {
        return serverUrl(PATH_MESSAGE_SEND);
    }

    public String getMessageAppKey() {
        return APP_KEY;
    }

    public String getMessageClientNamespace() {
        return MESSAGE_CLIENT_NAMESPACE;
    }

    // ---- 异常上报 ----

    /**
     * 异常上报地址：路径取 razor_url（调试版 razor_url_d）设置
     */
    public String getRazorUrl() {
        String path = Utils.isDebug() ? Utils.getString(R.string.razor_url_d)
                : Utils.getString(R.string.razor_url);
        return serverUrl(path);
    }

    public String getRazorAppKey() {
        return Utils.getString(R.string.razor_key);
    }

    // ---- 文件存储 ----

    /**
     * 文件存储服务中某个存储对象的上传地址
     *
     * @param object 存储对象（如 oss_object 设置的值）
     */
    public String getOssUrl(String object) {
        return GlobalHttpSetting.getOssUrl(object);
    }
}
