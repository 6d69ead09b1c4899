package com.aldelin.appcloud.msgpush.sdk.bean;

/**
 * 通知类推送消息的内容（"pushNotify" 等事件的 JSON 负载，由 Gson 按字段名解析）
 */
public class PushNotifyRequestBean {
    private String title;// 通知标题
    private String content;// 通知内容
    private String icon;// 图标
    private String image;// 大图标地址，http(s) 开头时下载
    /**
     * How a tap opens the app: "url" opens openAppPath in a browser, "activity" opens the class
     * named by openAppPath; anything else starts the app.
     */
    private String openAppType;
    private String openAppPath;
    /** 打开页面时带的参数，JSON 对象文本，每个键值作为 Intent extra */
    private String openAppParams;
    /** 提醒方式，取 Notification.DEFAULT_SOUND/VIBRATE/LIGHTS 的组合，0 或未设置为全部 */
    private int remindType;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getIcon() {
        return icon;
    }

    public String getImage() {
        return image;
    }

    public String getOpenAppType() {
        return openAppType;
    }

    public String getOpenAppPath() {
        return openAppPath;
    }

    public String getOpenAppParams() {
        return openAppParams;
    }

    public int getRemindType() {
        return remindType;
    }
}
