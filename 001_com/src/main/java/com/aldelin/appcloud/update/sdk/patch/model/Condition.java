package com.aldelin.appcloud.update.sdk.patch.model;

import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.LocationCommonUtil;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.appcloud.update.sdk.msgpush.UpgradeMsgPushManager;
import com.aldelin.appcloud.update.sdk.patch.PatchUpgradeConfig;

import java.util.Random;

/**
 * 补丁检测的限制条件，与应用升级的 Condition 字段相同，但取自补丁配置（PatchUpgradeConfig）
 */
public class Condition {
    private String ip; // IP地址
    private boolean dev; // 是否开发版本
    private String isp; // 运营商
    private String area; // 地区
    private String model; // 手机型号
    private String m2; // 设备标识
    private String nt; // 网络类型
    private int rand; // 随机数
    private double lat;// 纬度
    private double lng;// 经度
    @SerializedName("app_version_code")
    private int appVersionCode;
    @SerializedName("replugin_version_code")
    private int repluginVersionCode;
    private String currUserName;

    /**
     * Null until PatchUpgradeConfig holds a context. Without a location fix lat/lng stay 0 and
     * area null; a fix without an address gives area "".
     */
    public static Condition createCondition() {
        if (PatchUpgradeConfig.getContext() == null) {
            return null;
        }
        android.content.Context context = PatchUpgradeConfig.getContext();
        Condition condition = new Condition();
        condition.dev = PatchUpgradeConfig.isDev();
        condition.rand = new Random().nextInt(PatchUpgradeConfig.getRandomRange());
        condition.ip = DeviceCommonUtil.getWIFILocalIpAddress(context, false);
        condition.isp = DeviceCommonUtil.getSimOperator(context);
        condition.model = Build.MODEL;
        condition.m2 = DeviceCommonUtil.getDeviceId();
        condition.nt = DeviceCommonUtil.getDetailNetworkType(context);
        condition.appVersionCode = PackageCommonUtils.getPackageVersionCode(context, context.getPackageName());
        condition.repluginVersionCode = PatchUpgradeConfig.getSDKVersion();
        Location loc = LocationCommonUtil.getInstance(context).getCurrentLocation();
        if (loc != null) {
            condition.lat = loc.getLatitude();
            condition.lng = loc.getLongitude();
            Address address = LocationCommonUtil.getInstance(context).getAddress(context, condition.lat, condition.lng);
            condition.area = address == null ? "" : address.getAdminArea();
        }
        condition.currUserName = UpgradeMsgPushManager.getInstance().getCurrUserName();
        return condition;
    }
}
