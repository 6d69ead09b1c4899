package com.aldelin.map;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 位置信息（在定位服务和客户端进程之间以 Parcel 传递）
 */
public class Location implements Parcelable {
    /** 定位时间，毫秒 */
    private long time;
    /** 方向，度 */
    private float direction;
    private int gpsAccuracyStatus;
    private double latitude;
    private double longitude;
    /** 精度半径，米 */
    private float radius;
    /** 速度 */
    private float speed;
    /** 定位类型（百度定位的类型码：61 GPS，161 网络，66 离线） */
    private int locType;

    public Location() {
    }

    protected Location(Parcel in) {
        time = in.readLong();
        direction = in.readFloat();
        gpsAccuracyStatus = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        radius = in.readFloat();
        speed = in.readFloat();
        locType = in.readInt();
    }

    /**
     * Field order must match the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeFloat(direction);
        dest.writeInt(gpsAccuracyStatus);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeFloat(radius);
        dest.writeFloat(speed);
        dest.writeInt(locType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Location> CREATOR = new Creator<Location>() {
        @Override
        public Location createFromParcel(Parcel in) {
            return new Location(in);
        }

        @Override
        public Location[] newArray(int size) {
            return new Location[size];
        }
    };

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public void setGpsAccuracyStatus(int gpsAccuracyStatus) {
        this.gpsAccuracyStatus = gpsAccuracyStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    @Override
    public String toString() {
        return "Location{time=" + time + ", lat=" + latitude + ", lng=" + longitude
                + ", radius=" + radius + ", locType=" + locType + "}";
    }
}
