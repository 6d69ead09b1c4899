/*
 * Builds the query string for the dispatch call by filling an AppDispatchRequest with the
 * configured app key, a fresh Condition and the context's AppInfo, and returns the request's
 * toString().
 */
package com.aldelin.appcloud.update.sdk;

import android.content.Context;

import com.aldelin.appcloud.update.sdk.model.AppInfo;
import com.aldelin.appcloud.update.sdk.model.Condition;
import com.aldelin.appcloud.update.sdk.model.request.AppDispatchRequest;

public class AppUgradeUtil {
    /**
     * 生成调用分发接口的query 字符串
     */
    public static String generateParam(Context context) {

        AppDispatchRequest mAppDispatchRequest = new AppDispatchRequest();
        //配置项
        mAppDispatchRequest.setAppKey(AppUpgradeConfig.getInstance().getAppKey());
        Condition mCondition = Condition.createCondition();
        mAppDispatchRequest.setConditions(mCondition);
        AppInfo mAppInfo = AppInfo.create(context);
        // The area code is read from AppUpgradeConfig and stays null if setAreaCode was never
        // called.
        mAppInfo.setAreaCode(AppUpgradeConfig.getInstance().getAreaCode());
        mAppDispatchRequest.setAppInfo(mAppInfo);
        String str = mAppDispatchRequest.toString();

        return str;
    }
}
