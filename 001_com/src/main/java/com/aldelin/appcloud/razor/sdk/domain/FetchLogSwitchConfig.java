/*
 * Builds the log-sending settings from a JSON array of key/value entries and checks whether a user
 * is on the comma-separated white list. It does not extend AbsDomain, so toString gives no JSON.
 */
package com.aldelin.appcloud.razor.sdk.domain;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取日志发送配置情况的返回
 */
public class FetchLogSwitchConfig implements Serializable {
    //日志发送开关
    private Boolean logSwitch;
    //强制实时发送日志的白名单用户
    private String users;
    //发送日志的间隔
    private Long interval;

    public void setLogSwitch(Boolean logSwitch) {
        this.logSwitch = logSwitch;
    }

    /**
     * An unset or null switch counts as off.
     */
    public boolean isLogSwitch() {
        return logSwitch != null && logSwitch.booleanValue();
    }

    public Long getInterval() {
        return interval;
    }

    public void setInterval(Long interval) {
        this.interval = interval;
    }

    public String getUsers() {
        return users;
    }

    public void setUsers(String users) {
        this.users = users;
    }

    public Boolean getLogSwitch() {
        return logSwitch;
    }

    public static FetchLogSwitchConfig toLogSwitchConfig(String text) {

        FetchLogSwitchConfig mFetchLogSwitchConfig = new FetchLogSwitchConfig();

        try {
            // Expects entries like {"key":"interval","value":10}, which sets interval to 10;
            // unknown keys are skipped, and a repeated key keeps its last value.
            JSONArray jsonArray = new JSONArray(text);
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); ++i) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    // A missing key throws, which ends the loop; fields already set stay, and the
                    // partly filled object is still returned.
                    String key = jsonObject.getString("key");
                    if ("logSwitch".equals(key)) {
                        mFetchLogSwitchConfig.setLogSwitch(jsonObject.optBoolean("value", false));
                    }
                    if ("interval".equals(key)) {
                        // Falls back to 5 when value is absent or cannot be converted to a long.
                        mFetchLogSwitchConfig.setInterval(jsonObject.optLong("value", 5));
                    }
                    if ("users".equals(key)) {
                        mFetchLogSwitchConfig.setUsers(jsonObject.optString("value", ""));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mFetchLogSwitchConfig;
    }

    public static boolean isInWhiteList(String currentUser, String users) {
        if (currentUser == null || currentUser.length() <= 0) {
            return false;
        }
        // an empty white list lets every user through
        if (users == null || users.length() <= 0) {
            return true;
        }
        // Entries are not trimmed, so "a, b" gives the entry " b", which will not match "b".
        String[] userList = users.split(",");
        for (String user : userList) {
            if (user.equals(currentUser)) {
                return true;
            }
        }
        return false;
    }
}
