/*
 * Persists two patch codes as ints in shared preferences: "patch_code" for the patch applied this
 * time and "likely_patch_code" for one that may be applied. The single instance takes its
 * SharedPreferencesHelper from PatchUpgradeManager.patchSdkContext on the first getInstance, so
 * that context must be set before then. With no helper, the setters do nothing and the getters
 * return 0.
 */
package com.aldelin.appcloud.update.sdk.patch;

import com.aldelin.appcloud.update.sdk.patch.util.SharedPreferencesHelper;

/**
 * 补丁code本地存储
 */

public class PatchCodeSp {

    private SharedPreferencesHelper sharedPreferenceHelper;

    private static PatchCodeSp instance;

    /**
     * The helper is fetched only once here, so a context set after the first getInstance is never
     * picked up.
     */
    private PatchCodeSp() {
        sharedPreferenceHelper = SharedPreferencesHelper.getInstance(PatchUpgradeManager.patchSdkContext);
    }

    public static PatchCodeSp getInstance() {
        if (instance == null) {
            instance = new PatchCodeSp();
        }
        return instance;
    }

    /**
     * 本次打的补丁code
     */
    public void setCurrentPatchCode(int patchCode) {
        if (sharedPreferenceHelper != null) {
            sharedPreferenceHelper.putInt("patch_code", patchCode);
        }
    }

    public int getCurrentPatchCode() {
        int versionCode = 0;
        if (sharedPreferenceHelper != null) {
            versionCode = sharedPreferenceHelper.getInt("patch_code", 0);
        }
        return versionCode;
    }

    /**
     * 可能打的补丁code
     */
    public void setLikelyPatchCode(int likelyPatchCode) {
        if (sharedPreferenceHelper != null) {
            sharedPreferenceHelper.putInt("likely_patch_code", likelyPatchCode);
        }
    }

    public int getLikelyPatchCode() {
        int versionCode = 0;
        if (sharedPreferenceHelper != null) {
            versionCode = sharedPreferenceHelper.getInt("likely_patch_code", 0);
        }
        return versionCode;
    }
}
