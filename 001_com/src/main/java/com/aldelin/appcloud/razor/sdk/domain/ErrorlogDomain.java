/*
 * Records one captured error, with its stack trace text, time, activity and client identifiers,
 * for JSON output through AbsDomain's Gson-based toString.
 */
package com.aldelin.appcloud.razor.sdk.domain;

public class ErrorlogDomain extends AbsDomain {

    private String appkey;

    private String device;

    /**
     * Emitted under the key osVersion, unlike osversion in ClientdataDomain, since Gson keys come
     * from field names.
     */
    private String osVersion;

    private String useridentifier;

    private String libVersion;

    private String deviceid;

    private String activity;

    private String time;

    /**
     * The whole trace is kept as one string, so line breaks inside it are escaped in the JSON.
     */
    private String stacktrace;

    private String version;

    /**
     * The only non-String field: a set value serializes as a JSON number, and null is omitted
     * under Gson defaults.
     */
    private Integer errorType;

    private String pluginVersion;

    private String sessionId;

    private String packageName;

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public String getDevice() {
        return device;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setActivity(String activity) {
        this.activity = activity;
    }

    public String getActivity() {
        return activity;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public void setStacktrace(String stacktrace) {
        this.stacktrace = stacktrace;
    }

    public String getStacktrace() {
        return stacktrace;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    /**
     * No range of allowed values is checked here.
     */
    public void setErrorType(Integer errorType) {
        this.errorType = errorType;
    }

    public Integer getErrorType() {
        return errorType;
    }

    public void setUseridentifier(String useridentifier) {
        this.useridentifier = useridentifier;
    }

    public String getUseridentifier() {
        return useridentifier;
    }

    public void setLibVersion(String libVersion) {
        this.libVersion = libVersion;
    }

    public String getLibVersion() {
        return libVersion;
    }

    /**
     * The deviceid getter sits after the session id accessors; the order does not matter to Gson,
     * which reads fields.
     */
    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }


    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public String getPackageName() {
        return packageName;
    }

    /**
     * Like every setter here, it stores the value unchanged; null leaves the key out of the JSON.
     */
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
