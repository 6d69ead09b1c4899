/*
 * Builds the patch dispatch request from PatchUpgradeConfig's app key and area code, a new
 * Condition and a PatchInfo created from the context, and returns the request's toString form. Set
 * the app key and area code on the config first, or null is passed in for them.
 */
package com.aldelin.appcloud.update.sdk.patch;

import android.content.Context;

import com.aldelin.appcloud.update.sdk.patch.model.Condition;
import com.aldelin.appcloud.update.sdk.patch.model.PatchInfo;
import com.aldelin.appcloud.update.sdk.patch.model.request.PatchDispatchRequest;

public class PatchUgradeUtil {
    public static String generateParam(Context context) {
        PatchDispatchRequest mPatchDispatchRequest = new PatchDispatchRequest();

        mPatchDispatchRequest.setAppKey(PatchUpgradeConfig.getInstance().getAppKey());
        /* 限制条件 */
        Condition mCondition = Condition.createCondition();
        mPatchDispatchRequest.setConditions(mCondition);
        /* 补丁信息 */
        PatchInfo mPatchInfo = PatchInfo.create(context);
        mPatchInfo.setAreaCode(PatchUpgradeConfig.getInstance().getAreaCode());
        mPatchDispatchRequest.setPatchInfo(mPatchInfo);

        return mPatchDispatchRequest.toString();
    }
}
