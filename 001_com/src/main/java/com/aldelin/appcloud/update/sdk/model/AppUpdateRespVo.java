package com.aldelin.appcloud.update.sdk.model;

/**
 * "appUpgrade" 推送消息的内容（Gson 按字段名解析）
 */
public class AppUpdateRespVo {
    private String updateUrl;// 下载地址
    private int versionCode;// 版本号
    private String versionName;// 版本名
    private String updateContent;// 更新内容
    private String md5;// md5校验值
    private boolean forced;// 是否强制更新
    private boolean ignore;// 是否允许忽略
    private String areaCode;// 区划编码
    /** true: 在较短的随机延时（5分钟内）后检测；false: 1小时内 */
    private boolean immediatelyCheck;

    public String getUpdateUrl() {
        return updateUrl;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isForced() {
        return forced;
    }

    public boolean isIgnore() {
        return ignore;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public boolean isImmediatelyCheck() {
        return immediatelyCheck;
    }
}
