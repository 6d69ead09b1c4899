/*
 * Server response entry for one updatable resource. It carries the package name, version code and
 * name, download key, resource type, update text, md5 value, the forced and ignore flags and a dev
 * flag. The fields carry no SerializedName annotation, so any name-based mapping uses them exactly
 * as spelled, including the camel-case updateContent. Equality depends on the package name alone.
 */
package com.aldelin.appcloud.update.sdk.model;

// 应用信息响应结果
public class AppInfoRespVo {
    /**
     * Values for resource_type; an entry whose type is never set keeps 0, the native plugin type.
     */
    public static final int RESOURCE_TYPE_NATIVEPLUGIN = 0; // 资源包类型---原生插件包
    public static final int RESOURCE_TYPE_H5PLUGIN = 1; // 资源包类型---h5插件包
    public static final int RESOURCE_TYPE_APP = 2; // 资源包类型---app

    private String package_name;// app包名
    private int version_code;// app版本号
    private String s3_key;// app下载地址
    private int resource_type = RESOURCE_TYPE_NATIVEPLUGIN; // 0-native插件；1-h5插件；2-app
    private String version_name; // 版本名
    private String updateContent; // 更新内容
    private String md5; // md5校验值
    private int forced; //是否强制更新
    private int ignore; // 是否允许忽略更新1：允许，0：不允许
    private boolean dev;

    public String getPackage_name() {
        return package_name;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getS3_key() {
        return s3_key;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setVersion_code(int version_code) {
        this.version_code = version_code;
    }

    public void setS3_key(String s3_key) {
        this.s3_key = s3_key;
    }

    public int getResource_type() {
        return resource_type;
    }

    public void setResource_type(int resource_type) {
        this.resource_type = resource_type;
    }

    public String getVersion_name() {
        return version_name;
    }

    public void setVersion_name(String version_name) {
        this.version_name = version_name;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public String getMd5() {
        return md5;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getForced() {
        return forced;
    }

    public int getIgnore() {
        return ignore;
    }

    public void setForced(int forced) {
        this.forced = forced;
    }

    public void setIgnore(int ignore) {
        this.ignore = ignore;
    }

    public boolean isDev() {
        return dev;
    }

    public void setDev(boolean dev) {
        this.dev = dev;
    }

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

        AppInfoRespVo oApp = (AppInfoRespVo)obj;

        // A null package name on either side makes distinct objects unequal.
        if(oApp.package_name == null || package_name == null){
            return false;
        }

        return package_name.equals(oApp.getPackage_name());

    }
}
