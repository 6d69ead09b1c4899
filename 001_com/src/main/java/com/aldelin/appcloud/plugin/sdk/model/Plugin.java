/*
 * Serializable description of a plugin or app package. It holds its type, version, download
 * source, MD5 value and upgrade flags, and @SerializedName sets the Gson keys for package,
 * version, source, resource type and version name. equals treats two Plugins as the same when
 * their package names match, whatever their version or any other field.
 */
package com.aldelin.appcloud.plugin.sdk.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Plugin implements Serializable {
    /**
     * Values for resourceType. New instances default to the native plugin type.
     */
    public static final int RESOURCE_TYPE_NATIVEPLUGIN = 0; // 原生插件
    public static final int RESOURCE_TYPE_H5PLUGIN = 1; // H5插件
    public static final int RESOURCE_TYPE_APP = 2; //APP


    private int forced; // 插件是否强制升级
    private int ignore; // 插件是否可以忽略
    private String updateContent; // 插件内容
    private String title; // 插件标题
    private String md5; // 插件的MD5值
    /**
     * Kept apart from resourceType and starts at 0.
     */
    private int pluginType = 0;//插件的类型

    /* 包名 */
    @SerializedName("package_name")
    private String packageName;
    /* 版本号code */
    @SerializedName("version_code")
    private int versionCode;
    /* 下载地址 */
    @SerializedName("s3_key")
    private String src;

    /* 资源类型 */
    @SerializedName("resource_type")
    private int resourceType = RESOURCE_TYPE_NATIVEPLUGIN;
    @SerializedName("version_name")
    private String versionName;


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

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public int getResourceType() {
        return resourceType;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public int getForced() {
        return forced;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public int getIgnore() {
        return ignore;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    /**
     * The same instance is equal even with a null package name, because the identity check comes
     * before the null check. Otherwise a null name on either side gives false. The classes must
     * match exactly. Version is ignored, so com.a at version 2 equals com.a at version 5.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        Plugin temp = (Plugin) obj;
        if (temp.packageName == null || this.packageName == null) {
            return false;
        } else {
            return this.packageName.equals(temp.getPackageName());
        }
    }
}
