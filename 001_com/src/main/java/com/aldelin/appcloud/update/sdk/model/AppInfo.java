/*
 * Describes an app for Gson by package name, version code, version name and area code. create
 * fills the first three for the calling app from its Context and leaves the area code null.
 * Equality depends on the package name alone.
 */
package com.aldelin.appcloud.update.sdk.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;

// 应用信息
public class AppInfo {
    @SerializedName("package_name")
    private String packageName;// app包名
    @SerializedName("version_code")
    private int versionCode;// app版本号
    @SerializedName("version_name")
    private String versionName;// app版本号名
    @SerializedName("area_code")
    private String areaCode;//区划编码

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

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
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
        AppInfo oApp = (AppInfo)obj;

        // Distinct objects with a null package name are never equal; the same instance still
        // equals itself because the identity check runs first.
        if(oApp.packageName == null || packageName == null){
            return false;
        }

        return packageName.equals(oApp.getPackageName());

    }

    /**
     * Returns null for a null context; the version code and name are looked up through
     * PackageCommonUtils for the context's own package.
     */
    public static AppInfo create(Context context) {
        AppInfo result = null;
        if (context == null) {
            return null;
        }

        result = new AppInfo();
        result.setPackageName(context.getPackageName());
        result.setVersionCode(PackageCommonUtils.getPackageVersionCode(context, result.getPackageName()));
        result.setVersionName(PackageCommonUtils.getPackageVersionName(context, result.getPackageName()));

        return result;
    }
}
