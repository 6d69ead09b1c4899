/*
 * Lazily creates and caches one library BasicParamsInterceptor and one LoggerInterceptor for the
 * whole process. The params interceptor sends a form-encoded Content-Type header and query
 * parameters describing the device and the app version, gathered once when it is first built. The
 * arguments of the first call decide each instance, and later calls return the cached object
 * whatever they pass.
 */
package com.aldelin.mobile.library.interceptor;

import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.device.PackageUtils;
import com.aldelin.appcloud.lib.common.http.LoggerInterceptor;
import com.aldelin.appcloud.lib.common.utils.Utils;

public class PingantongInterceptorUtil {
    /**
     * Stays null until the first getPingantongInterceptor call.
     */
    private static com.aldelin.appcloud.lib.common.http.BasicParamsInterceptor mPingantongInterceptor = null;
    private static LoggerInterceptor mLoggerInterceptor = null;

    public final static String CONTENT_TYPE = "application/x-www-form-urlencoded; charset=UTF-8";

    /**
     * baseUrl is only used on the call that creates the instance.
     */
    public static com.aldelin.appcloud.lib.common.http.BasicParamsInterceptor getPingantongInterceptor(String baseUrl) {
        if (mPingantongInterceptor == null) {
            String versionName = PackageUtils.getPackageVersionName(Utils.getHostContext(), Utils.getHostContext().getPackageName());
            int versionCode = PackageUtils.getPackageVersionCode(Utils.getHostContext(), Utils.getHostContext().getPackageName());
            String deviceM2 = DeviceUtils.getDeviceM2(Utils.getHostContext());

            mPingantongInterceptor = new com.aldelin.appcloud.lib.common.http.BasicParamsInterceptor.Builder(baseUrl)
                    .addHeaderParam("Content-Type", CONTENT_TYPE)
                    .addQueryParam("tqmobile", "true")
                    .addQueryParam("m2", deviceM2)
                    .addQueryParam("imsi", DeviceUtils.getPhoneImsi(Utils.getHostContext()))
                    .addQueryParam("mobileVersion", versionName)
                    .addQueryParam("mobileInnerVersion", ""+versionCode) // 内部版本号
                    .build();
        }
        return mPingantongInterceptor;
    }

    /**
     * tag and debug only matter on the first call. Later calls get the existing logger unchanged.
     */
    public static LoggerInterceptor getLoggerInterceptor(String tag, boolean debug) {
        if (mLoggerInterceptor == null) {
            mLoggerInterceptor = new LoggerInterceptor(tag, debug);
        }
        return mLoggerInterceptor;
    }
}
