/*
 * One plugin event record with a hand-written org.json form, which is used for the stored event
 * lines. Its Gson names match the same keys. toJSON and fromJSON round-trip a record, except that
 * an empty errmsg is treated as absent on both sides.
 */
package com.aldelin.appcloud.plugin.sdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {

    private static final String PACKAGE_NAME = "package_name";
    private static final String VERSION_CODE = "version_code";
    private static final String TYPE = "type";
    private static final String TIME = "time";
    private static final String ERRMSG = "errmsg";


    //插件名称
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("version_code")
    private int versionCode;
    //事件类型
    @SerializedName("type")
    private String type;
    //时间戳
    @SerializedName("time")
    private String time;
    //错误信息
    @SerializedName("errmsg")
    private String errmsg;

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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    /**
     * putOpt skips null values, so a null package name, type or time is left out rather than
     * written as null. errmsg is also left out when it is empty.
     */
    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(PACKAGE_NAME, packageName);
            json.putOpt(VERSION_CODE, versionCode);
            json.putOpt(TYPE, type);
            json.putOpt(TIME, time);
            if (!TextUtils.isEmpty(errmsg)) {
                json.putOpt(ERRMSG, errmsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * Missing keys read as empty strings and version 0 through optString and optInt. For example,
     * {"type":"1"} gives package name "", version 0, time "" and errmsg null.
     */
    public static Event fromJSON(JSONObject json) {
        Event event = new Event();
        String packageName = json.optString(PACKAGE_NAME);
        int versionCode = json.optInt(VERSION_CODE);
        String type = json.optString(TYPE);
        String time = json.optString(TIME);
        String errmsg = json.optString(ERRMSG);
        event.setPackageName(packageName);
        event.setVersionCode(versionCode);
        event.setType(type);
        event.setTime(time);
        if (!TextUtils.isEmpty(errmsg)) {
            event.setErrmsg(errmsg);
        }
        return event;
    }
}
