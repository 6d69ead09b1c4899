/*
 * Gson-mapped body of a log upload that carries an app key, the m2 value and the list of Event
 * records under the keys app_key, m2 and data.
 */
package com.aldelin.appcloud.update.sdk.log.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadRequest {
    @SerializedName("app_key")
    private String appKey;
    @SerializedName("m2")
    private String m2;
    @SerializedName("data")
    private List<Event> data;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public List<Event> getData() {
        return data;
    }

    public void setData(List<Event> data) {
        this.data = data;
    }
}
