package org.garrotra.framework.updatepluginlib.aldelin;

/**
 * 升级事件上报数据，由 Gson 按字段名序列化后 POST 到事件上报地址
 */
public class EventData {
    private String actionType;// 事件类型
    private String errmsg;// 错误信息
    private String appKey;
    private String m2;// 设备标识
    private String packageName;// 宿主包名
    private int versionCode;// 宿主版本号
    private String sourceType;// 事件来源类型：app / plugin / patch
    private String sourceName;// 事件来源名称
    private int sourceVersionCode;// 事件来源版本号
    private int downloadingCount;// 正在下载的个数
    private long time;// 上报时间（毫秒）

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    public void setSourceVersionCode(int sourceVersionCode) {
        this.sourceVersionCode = sourceVersionCode;
    }

    public void setDownloadingCount(int downloadingCount) {
        this.downloadingCount = downloadingCount;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
