package com.aldelin.appcloud.update.sdk.patch.model;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.appcloud.update.sdk.patch.PatchCodeSp;

/**
 * 补丁检测时上报的宿主信息：包名、版本和当前已打的补丁号
 */
public class PatchInfo {
    @SerializedName("package_name")
    private String packageName;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("version_name")
    private String versionName;
    @SerializedName("patch_code")
    private int patchCode;
    @SerializedName("area_code")
    private String areaCode;

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    /**
     * The area code is left unset; patchCode is the code stored by PatchCodeSp (0 when none).
     */
    public static PatchInfo create(Context context) {
        PatchInfo info = new PatchInfo();
        info.packageName = context.getPackageName();
        info.versionCode = PackageCommonUtils.getPackageVersionCode(context, info.packageName);
        info.versionName = PackageCommonUtils.getPackageVersionName(context, info.packageName);
        info.patchCode = PatchCodeSp.getInstance().getCurrentPatchCode();
        return info;
    }
}
