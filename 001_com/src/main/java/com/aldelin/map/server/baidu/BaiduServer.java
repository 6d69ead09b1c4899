/*
 * Gets locations from the Baidu location SDK and reports them as Location objects to one listener,
 * falling back to a GoogleServer delegate when Baidu keeps failing. start configures the
 * LocationClient, registers this object as its callback and starts it. Each Baidu result is either
 * converted and sent to the listener or counted toward a failure window. Once failures span more
 * than a minute, a GoogleServer starts with the same interval, and its results reach the same
 * listener through onReceiveLocation(Location). A later Baidu success stops that fallback, and
 * stop shuts down both.
 */
package com.aldelin.map.server.baidu;

import android.app.Notification;
import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.aldelin.map.Location;
import com.aldelin.map.LocationListener;
import com.aldelin.map.server.ServerDelegate;
import com.aldelin.map.server.google.GoogleServer;

import java.text.SimpleDateFormat;

/**
 * 使用百度定位
 */
public class BaiduServer extends BDAbstractLocationListener implements ServerDelegate, LocationListener {

    private LocationClient mClient;
    private Context mContext;
    /**
     * Length of the failure window in milliseconds: 60 000, or one minute.
     */
    private static final long FAIL_SWITCH_INTERVAL = 60 * 1000;
    private Notification mNotification;

    //google定位服务代理
    private ServerDelegate mDelegate;
    //定位结果监听
    private LocationListener mListener;
    //定位时间格式
    private static SimpleDateFormat sSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Time of the first failure in the current run of failures, or 0 after a success or before any
     * failure.
     */
    private long lastFailTime;
    /**
     * Set once the fallback starts, so later failures do not start it again.
     */
    private boolean googleRunning = false;
    private long locationInterval;

    public BaiduServer(Context context) {
        this(context, null);
    }

    public BaiduServer(Context context, Notification notification) {
        // The application context outlives any single component, so the client and any fallback
        // built from it do not keep a shorter-lived one.
        mContext = context.getApplicationContext();
        mClient = new LocationClient(mContext);
        mNotification = notification;
    }

    @Override
    public void start(long millisecond) {
        // Out-of-range intervals become DEFAULT_LOCATION_INTERVAL, so the int cast below cannot
        // overflow. For example, 500 becomes 2000, and 5000 stays 5000.
        if (millisecond < 1000 || millisecond > Integer.MAX_VALUE) {
            millisecond = DEFAULT_LOCATION_INTERVAL;
        }
        // Saved so a fallback started later runs at the same interval.
        locationInterval = millisecond;
        mClient.setLocOption(buildOption((int) millisecond));
        if (mNotification != null) {
            // Foreground location under DEFAULT_NOTIFICATION_ID is enabled only when a
            // notification was supplied.
            mClient.enableLocInForeground(DEFAULT_NOTIFICATION_ID, mNotification);
        }
        mClient.registerLocationListener(this);
        mClient.start();
    }

    @Override
    public void restart() {
        if (mClient != null) {
            mClient.restart();
        }
    }

    @Override
    public void stop() {
        if (mClient != null) {
            // Unregisters before stopping so no further Baidu results reach this object.
            mClient.unRegisterLocationListener(this);
            mClient.stop();
        }
        try {
            // The fallback is stopped only if it is marked running; googleRunning is cleared
            // either way.
            if (mDelegate != null && googleRunning) {
                mDelegate.stop();
                mDelegate = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        googleRunning = false;
    }

    @Override
    public void setLocationListener(LocationListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if (this.mListener != null) {
            //判断定位服务是否正确拿到数据
            if (bdLocation.getLocType() == BDLocation.TypeGpsLocation ||
                    bdLocation.getLocType() == BDLocation.TypeNetWorkLocation ||
                    bdLocation.getLocType() == BDLocation.TypeOffLineLocation) {
                //定位成功
                lastFailTime = 0;
                // Any valid fix resets the failure window and stops a running fallback, so Baidu
                // results take over again.
                try {
                    if (mDelegate != null) {
                        mDelegate.stop();
                        mDelegate = null;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                googleRunning = false;
                Location location = new Location();
                // Baidu's time string is parsed with the yyyy-MM-dd HH:mm:ss pattern; if parsing
                // fails, the time is 0.
                location.setTime(parse(bdLocation.getTime()));
                location.setDirection(bdLocation.getDirection());
                location.setGpsAccuracyStatus(bdLocation.getGpsAccuracyStatus());
                location.setLatitude(bdLocation.getLatitude());
                location.setLongitude(bdLocation.getLongitude());
                location.setRadius(bdLocation.getRadius());
                location.setSpeed(bdLocation.getSpeed());
                location.setLocType(bdLocation.getLocType());
                this.mListener.onReceiveLocation(location);
            } else {
                //定位失败
                if (lastFailTime == 0) {
                    // The first failure only opens the window, and later failures are measured
                    // against it. With a first failure at t, another at t+30 s does nothing, while
                    // one at t+61 s starts the fallback.
                    lastFailTime = System.currentTimeMillis();
                } else {
                    long currentFailTime = System.currentTimeMillis();
                    // Math.abs also counts a backward clock jump of more than a minute as an
                    // expired window.
                    if (Math.abs(currentFailTime - lastFailTime) > FAIL_SWITCH_INTERVAL && !googleRunning) {
                        //定位失败,切换使用 google 定位
                        startGoogleServer();
                        googleRunning = true;
                    }
                }
            }
        }
    }


    private void startGoogleServer() {
        try {
            if (mDelegate == null) {
                // Built on first use and reused afterwards. Setting this object as its listener
                // routes fallback results through onReceiveLocation(Location).
                mDelegate = new GoogleServer(mContext);
                mDelegate.setLocationListener(this);
            }
            // Exceptions are printed and not rethrown, and the caller still marks the fallback as
            // running.
            mDelegate.start(locationInterval);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //按定位频率构建定位参数
    private LocationClientOption buildOption(int millisecond) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //可选，设置定位模式，默认高精度，LocationMode.Hight_Accuracy：高精度；
        // LocationMode. Battery_Saving：低功耗；LocationMode. Device_Sensors：仅使用设备；
        option.setCoorType("bd09ll"); //可选，设置返回经纬度坐标类型，默认gcj02，gcj02：国测局坐标；bd09ll：百度经纬度坐标；bd09：百度墨卡托坐标；海外地区定位，无需设置坐标类型，统一返回wgs84类型坐标
        option.setScanSpan(millisecond);    //可选，设置频率低于1000（建议不支持每秒1次的频率上报， 支持低功耗定位模式下按75秒以上间隔上报），使用低功耗模式；每隔1000以上的定位间隔上报一次定位信息，使用流量和电量少的模式
        option.setOpenGps(true); //可选，设置是否使用gps，默认false
        option.setLocationNotify(false); //可选，默认false，设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setIgnoreKillProcess(false); //可选，默认true，定位SDK内部是一个service，并放到了独立进程。设置是否在stop的时候杀死这个进程，默认不杀死
        option.SetIgnoreCacheException(false); //可选，默认false，设置是否收集CRASH信息，默认收集
        option.setWifiCacheTimeOut(5 * 60 * 1000); //可选，如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false); //可选，设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        return option;
    }


    @Override
    public void onReceiveLocation(Location location) {
        // Fallback results go straight to the listener, without the location-type check that Baidu
        // results pass.
        mListener.onReceiveLocation(location);
    }

    private static long parse(String date) {
        long time = 0;
        try {
            // A null or unparsable string throws here, is caught, and leaves time at 0.
            time = sSdf.parse(date).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time;
    }

}
