/*
 * Device and app attributes sent as upgrade conditions. createCondition builds one from
 * AppUpgradeConfig's context and the device, location and package helpers. It covers the dev flag,
 * a random number, IP, SIM operator, model, m2, network type, app and SDK version codes, location
 * with area, and the current user name. It returns null while AppUpgradeConfig has no context.
 * Only the two version fields have explicit SerializedName keys; the other fields use their own
 * names.
 */
package com.aldelin.appcloud.update.sdk.model;

import android.location.Address;
import android.location.Location;
import android.os.Build;

import com.google.gson.annotations.SerializedName;
import com.aldelin.appcloud.library.deviceutils.DeviceCommonUtil;
import com.aldelin.appcloud.library.deviceutils.LocationCommonUtil;
import com.aldelin.appcloud.library.deviceutils.PackageCommonUtils;
import com.aldelin.appcloud.update.sdk.AppUpgradeConfig;
import com.aldelin.appcloud.update.sdk.msgpush.UpgradeMsgPushManager;

import java.util.Random;

//升级条件实体
public class Condition {
    private String ip; // IP地址
    private boolean dev; // 是否开发版本
    private String isp; // 运营商
    private String area; // 地区
    private String model; // 手机型号
    private String m2; // 设备标识
    private String nt; // 网络类型
    private int rand; // 随机数
    /**
     * Latitude and longitude stay 0.0 when no current location is available.
     */
    private double lat;//地理位置纬度
    private double lng;//地理位置经度
    @SerializedName("app_version_code")
    private int appVersionCode;// app版本号
    @SerializedName("replugin_version_code")
    private int repluginVersionCode;// replugin版本号
    private String currUserName;//当前登录用户
    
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

	public void setArea(String area){
    	this.area = area;
    }
    
    public String getArea(){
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
     * 生成条件对象
     */
    public static final Condition createCondition() {
        // Every lookup below needs the context, so nothing is built without it.
        if (AppUpgradeConfig.getContext() == null) {
            return null;
        }

        Condition condition = new Condition();
        condition.setDev(AppUpgradeConfig.isDev());
        // nextInt(bound) yields 0 up to bound minus one, so a range of 100 gives 0 to 99; a bound
        // of zero or less makes nextInt throw IllegalArgumentException.
        condition.setRand(new Random().nextInt(AppUpgradeConfig.getRandomRange()));
        condition.setIp(DeviceCommonUtil.getWIFILocalIpAddress(AppUpgradeConfig.getContext(), false));
        condition.setIsp(DeviceCommonUtil.getSimOperator(AppUpgradeConfig.getContext()));
        condition.setModel(Build.MODEL);
        condition.setM2(DeviceCommonUtil.getDeviceId());
        condition.setNt(DeviceCommonUtil.getDetailNetworkType(AppUpgradeConfig.getContext()));
        condition.setAppVersionCode(PackageCommonUtils.getPackageVersionCode(AppUpgradeConfig.getContext(),
                AppUpgradeConfig.getContext().getPackageName()));
        // The replugin version field takes the SDK version from AppUpgradeConfig.
        condition.setRepluginVersionCode(AppUpgradeConfig.getSDKVersion());

        Location loc = LocationCommonUtil.getInstance(AppUpgradeConfig.getContext()).getCurrentLocation();
        // Without a location, lat and lng remain 0.0 and area remains null; no address lookup is
        // made.
        if(loc != null){
        	double lat = loc.getLatitude();
        	double lng = loc.getLongitude();
        	condition.setLat(lat);
        	condition.setLng(lng);
        	Address address = LocationCommonUtil.getInstance(AppUpgradeConfig.getContext()).getAddress(AppUpgradeConfig.getContext(), lat, lng);
        	// A failed address lookup stores an empty string, while an address without an admin
        	// area stores null.
        	condition.setArea(address == null ? "" : address.getAdminArea());
        }
        // The user name comes from the push manager singleton and is set whether or not a location
        // was found.
        String currUserName = UpgradeMsgPushManager.getInstance().getCurrUserName();
        condition.setCurrUserName(currUserName);

        return condition;
    }
}
