package com.aldelin.appcloud.razor.sdk.domain;

import com.google.gson.Gson;
import com.aldelin.appcloud.razor.sdk.util.DateUtils;

import java.util.Date;

/**
 * 抓取日志事件：一行 JSON 存入本地文件，随后成批上传到 fetchlog 接口
 */
public class FetchlogDomain extends AbsDomain {

    /**
     * Cached events older than this are dropped instead of uploaded: 7 days.
     */
    private static final long TIMEOUT_MILLIS = 7L * 24 * 60 * 60 * 1000;

    private String logId;
    private String appkey;
    private String activity;
    private String eventId;
    private String label;
    private String category;
    private String attachment;
    private String deviceId;
    private String deviceName;
    private String osVersion;
    private String sessionId;
    /** 事件时间，格式 yyyy-MM-dd HH:mm:ss（或毫秒数） */
    private String time;
    private String useridentifier;
    private String username;
    private String version;
    private String packageName;

    public static FetchlogDomain fromJSON(String json) {
        return new Gson().fromJson(json, FetchlogDomain.class);
    }

    /**
     * True when the event time is more than 7 days ago. A missing or unreadable time is not
     * treated as timed out, so the event is still sent.
     */
    public boolean isTimeout() {
        long eventTime = parseTime(time);
        if (eventTime <= 0) {
            return false;
        }
        return System.currentTimeMillis() - eventTime > TIMEOUT_MILLIS;
    }

    private static long parseTime(String time) {
        if (time == null || time.length() == 0) {
            return 0;
        }
        Date date = DateUtils.getFormatDate(DateUtils.YMDHMSFormt, time);
        if (date != null) {
            return date.getTime();
        }
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getUseridentifier() {
        return useridentifier;
    }

    public void setUseridentifier(String useridentifier) {
        this.useridentifier = useridentifier;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
