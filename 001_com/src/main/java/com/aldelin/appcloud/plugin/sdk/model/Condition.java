/*
 * Request parameters for the upgrade check. They are gathered from SDK settings, device and
 * network details, location and the current user name. createCondition fills a fresh instance in
 * one pass. The @SerializedName annotations give Gson snake_case keys for the two version fields,
 * while every other field keeps its Java name as its key.
 */
package com.aldelin.appcloud.plugin.sdk.model;

import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.LocationCommonUtil;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.appcloud.plugin.sdk.PluginConfig;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.msgpush.UpgradePluginMsgPushManager;

import java.util.Random;

/**
 * 升级接口的请求条件类
 */
public class Condition {
    private int rand; // 随机数
    private String ip; // IP地址
    private boolean dev; // 插件是否在开发中
    private String isp;
    private String model; // 设备型号
    private String m2; // 设备ID
    private String nt; // 网络类型
    private double lat; // 纬度
    private double lng; // 经度
    private String area; // 地区
    private String currUserName;// 当前登录用户的名字

    /**
     * Version code of the host app itself, read from its own package name in createCondition.
     */
    @SerializedName("app_version_code")
    private int appVersionCode;
    /**
     * Filled from PluginConfig.getSDKVersion.
     */
    @SerializedName("replugin_version_code")
    private int repluginVersionCode;

    public int getRand() {
        return rand;
    }

    public void setRand(int rand) {
        this.rand = rand;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public boolean isDev() {
        return dev;
    }

    public void setDev(boolean dev) {
        this.dev = dev;
    }

    public String getIsp() {
        return isp;
    }

    public void setIsp(String isp) {
        this.isp = isp;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getM2() {
        return m2;
    }

    public void setM2(String m2) {
        this.m2 = m2;
    }

    public String getNt() {
        return nt;
    }

    public void setNt(String nt) {
        this.nt = nt;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getArea() {
        return area;
    }

    public int getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(int appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public int getRepluginVersionCode() {
        return repluginVersionCode;
    }

    public void setRepluginVersionCode(int repluginVersionCode) {
        this.repluginVersionCode = repluginVersionCode;
    }

    public String getCurrUserName() {
        return currUserName;
    }

    public void setCurrUserName(String currUserName) {
        this.currUserName = currUserName;
    }

    /**
     * Each call performs new device, network and location lookups and draws a new random number,
     * so two calls can differ.
     */
    public static final Condition createCondition() {
        Condition condition = new Condition();
        condition.setDev(PluginConfig.isDev());
        // nextInt(n) returns 0 to n-1, so a range of 100 gives 0..99. A range of 0 or less makes
        // nextInt throw IllegalArgumentException, and no Condition is returned.
        condition.setRand(new Random().nextInt(PluginConfig.getRandomRange()));
        condition.setIp(DeviceCommonUtil.getWIFILocalIpAddress(PluginSdkContext.getContext(), false));
        condition.setIsp(DeviceCommonUtil.getSimOperator(PluginSdkContext.getContext()));
        condition.setModel(Build.MODEL);
        condition.setM2(DeviceCommonUtil.getDeviceId());
        condition.setNt(DeviceCommonUtil.getDetailNetworkType(PluginSdkContext.getContext()));
        Log.w("TQPluginUpgrade", "升级检测的随机数:" + condition.getRand());
        condition.setAppVersionCode(PackageCommonUtils.getPackageVersionCode(PluginSdkContext.getContext(), PluginSdkContext.getContext().getPackageName()));
        condition.setRepluginVersionCode(PluginConfig.getSDKVersion());

        // When no location is available, lat and lng stay 0.0 and area stays null.
        Location location = LocationCommonUtil.getInstance(PluginSdkContext.getContext()).getCurrentLocation();
        if (location != null) {
            double lat = location.getLatitude();
            double lng = location.getLongitude();
            condition.setLat(lat);
            condition.setLng(lng);

            Address address = LocationCommonUtil.getInstance(PluginSdkContext.getContext()).getAddress(PluginSdkContext.getContext(), lat, lng);
            // A failed address lookup gives an empty area. This differs from the null left when
            // there is no location at all.
            String area = address == null ? "" : address.getAdminArea();
            condition.setArea(area);
        }
        // Read last, so the user name reflects the moment the condition is built.
        String currUsername = UpgradePluginMsgPushManager.getInstance().getCurrUserName();
        condition.setCurrUserName(currUsername);

        return condition;
    }
}
