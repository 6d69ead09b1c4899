/*
 * Event holds one upgrade log record (package name, version code, patch version code, type, time
 * and an optional error message) and converts it to and from org.json objects. It uses the same
 * key names as its Gson annotations. toJSON writes each field but leaves out errmsg when it is
 * null or empty. fromJSON reads each key with the opt getters, so a missing key becomes an empty
 * string or zero. It sets errmsg only when the value is non-empty, so a record saved without an
 * error message comes back with errmsg still null.
 */
package com.aldelin.appcloud.update.sdk.log.model;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    /**
     * These key constants are shared by the Gson annotations and the hand-written JSON methods, so
     * both forms use identical names.
     */
    private static final String PACKAGE_NAME = "package_name";
    private static final String VERSION_CODE = "version_code";
    private static final String PATCH_VERSION_CODE = "patch_version_code";
    private static final String TYPE = "type";
    private static final String TIME = "time";
    private static final String ERRMSG = "errmsg";

    @SerializedName(PACKAGE_NAME)
    private String packageName;
    @SerializedName(VERSION_CODE)
    private int versionCode;
    @SerializedName(PATCH_VERSION_CODE)
    private int patchVersionCode;
    @SerializedName(TYPE)
    private String type;
    @SerializedName(TIME)
    private String time;
    @SerializedName(ERRMSG)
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

    public int getPatchVersionCode() {
        return patchVersionCode;
    }

    public void setPatchVersionCode(int patchVersionCode) {
        this.patchVersionCode = patchVersionCode;
    }

    public JSONObject toJSON() {
        JSONObject json = new JSONObject();
        try {
            // putOpt skips a null value, so a null package name, type or time is left out of the
            // object and reads back through fromJSON as an empty string.
            json.putOpt(PACKAGE_NAME, packageName);
            json.putOpt(VERSION_CODE, versionCode);
            json.putOpt(PATCH_VERSION_CODE, patchVersionCode);
            json.putOpt(TYPE, type);
            json.putOpt(TIME, time);
            if (!TextUtils.isEmpty(errmsg)) {
                json.putOpt(ERRMSG, errmsg);
            }
        } catch (JSONException e) {
            // A failure is only printed, and the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }


    public static Event fromJSON(JSONObject json) {
        Event event = new Event();
        // optString gives "" for a missing key and optInt gives 0 for a missing or non-numeric
        // one, so no exception escapes.
        String packageName = json.optString(PACKAGE_NAME);
        int versionCode = json.optInt(VERSION_CODE);
        int patchVersionCode = json.optInt(PATCH_VERSION_CODE);
        String type = json.optString(TYPE);
        String time = json.optString(TIME);
        String errmsg = json.optString(ERRMSG);

        event.setPackageName(packageName);
        event.setVersionCode(versionCode);
        event.setPatchVersionCode(patchVersionCode);
        event.setType(type);
        event.setTime(time);
        // An empty string from optString is not stored, which keeps errmsg null just as toJSON
        // left it out.
        if (!TextUtils.isEmpty(errmsg)) {
            event.setErrmsg(errmsg);
        }
        return event;
    }
}
