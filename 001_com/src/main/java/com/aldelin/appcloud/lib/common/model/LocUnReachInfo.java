package com.aldelin.appcloud.lib.common.model;

/**
 * 巡查位置点：时间、与上一点的距离、经纬度、所属用户及是否已上传。
 * Stored by LocUnReachInfoEntityDao in the LOCATION_ENTITY table.
 */
public class LocUnReachInfo {

    private Long id;
    private String time;
    private String distance;
    private Double longtitude;
    private Double latitude;
    private String userName;
    private boolean upload;

    public LocUnReachInfo() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(Double longtitude) {
        this.longtitude = longtitude;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean isUpload() {
        return upload;
    }

    public void setUpload(boolean upload) {
        this.upload = upload;
    }
}
