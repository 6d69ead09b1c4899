/*
 * Takes each incoming map fix and drops it when it exactly matches the coordinate last kept in the
 * application globals; otherwise it saves the fix as a candidate track point. Saving updates the
 * global coordinate and last-auto-position time, then measures the distance from the session's
 * last stored point. The fix is inserted into the local database only as the session's first point
 * or when it lies at least 15 metres from the previous one. Each insert posts a LocationAddEvent,
 * and every outcome is written to local logs and RazorAgent.
 */
package com.aldelin.ecommunity.plugin.home.util;

import android.os.Build;

import com.aldelin.appcloud.lib.common.eventbus.EventDispatchManager;
import com.aldelin.appcloud.lib.common.model.LocUnReachInfo;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.razor.sdk.RazorAgent;
import com.aldelin.map.Location;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.eventbus.LocationAddEvent;
import com.aldelin.mobile.library.eventbus.LocationAddFirstEvent;
import com.aldelin.mobile.library.spf.SpfManager;
import com.aldelin.mobile.library.util.LogUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class LocationFilterUtils {
    /**
     * Read only when building the handset info prefix; if unset it prints as null.
     */
    public static String versionName;
    /**
     * A single event object reused for every insert, with its fields overwritten before each post.
     */
    static LocationAddEvent locationAddEvent;

    private static final String LOGEVENTID = "patrol";
    private static final String LOG_LOCATION_RECIEVE = "recieve_location";
    private static final String LOG_SAVEINQUEUE = "inqueue";
    /**
     * Uses exact double comparison, so any change passes. Because saveLocations then overwrites
     * the globals, repeated identical fixes are saved and logged once.
     */
    public static void filter(Location location) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        String orderDate = df.format(calendar.getTime());// 当前时间
        double latitude = location.getLatitude();
        double lognitude = location.getLongitude();

        if (location.getLongitude() != MyGlobalApplication.getInstance().longtitude
                || location.getLatitude() != MyGlobalApplication.getInstance().latitude) {
            saveLocations(location);
            LogUtils.getInstance().writePoint(
                    "bdgps",
                    getHandSetInfo() + orderDate + "\t\t    " + lognitude + "," + latitude
                            + "\t  radius:" + location.getRadius() + "\t direct: "
                            + location.getDirection() + "\r\n");

            RazorAgent.onFetchLog(LOGEVENTID, LOG_LOCATION_RECIEVE, "bdgps", getHandSetInfo() + orderDate + "\t\t    " + lognitude + "," + latitude
                            + "\t  radius:" + location.getRadius() + "\t direct: "
                            + location.getDirection());
        }
    }

    /**
     * Stays true until the first fix after tracking has started posts a LocationAddFirstEvent;
     * this class never sets it back to true.
     */
    static boolean isFirstLocation = true;

    /**
     * Static synchronized, so reading the last stored point and inserting the new one are not
     * interleaved between concurrent calls.
     */
    protected static synchronized void saveLocations(Location bdLocation) {
        MyGlobalApplication.getInstance().lastAutoPosition = System.currentTimeMillis();
        MyGlobalApplication.getInstance().lastAutoPosition = System.currentTimeMillis();
        MyGlobalApplication.getInstance().longtitude = bdLocation.getLongitude();
        MyGlobalApplication.getInstance().latitude = bdLocation.getLatitude();
        LocUnReachInfo info = new LocUnReachInfo();
        // The stored time is the current epoch millis shifted by the saved server offset.
        long timeDiff = SharedPrefHelper.getInstance().getLong("SERVERTIME_DIFF", 0);
        info.setTime((System.currentTimeMillis() + timeDiff) + "");
        info.setLatitude(bdLocation.getLatitude());
        info.setLongtitude(bdLocation.getLongitude());

        LocationAddFirstEvent mLocationAddFirstEvent = null;
        // The first-point event fires only once tracking has started, meaning startLocTime is
        // greater than 0.
        if (isFirstLocation && MyGlobalApplication.getInstance().startLocTime > 0) {
            mLocationAddFirstEvent = new LocationAddFirstEvent();
            mLocationAddFirstEvent.longtitude = bdLocation.getLongitude();
            mLocationAddFirstEvent.latitude = bdLocation.getLatitude();
            EventDispatchManager.instance().postEvent(mLocationAddFirstEvent);
            isFirstLocation = false;
        }
        LocUnReachInfo last = GreenDaoManager
                .getInstance()
                .getDaoSession()
                .getLocUnReachInfoEntityDao()
                .getLastLocation("" + MyGlobalApplication.getInstance().startLocTime);
        // Before tracking starts, a fix only updates the globals above, and nothing is stored or
        // posted.
        if (MyGlobalApplication.getInstance().startLocTime > 0) {
            double latEnd = 0, maxLogE = 0;
            double dis = 0;
            if (last != null) {

                latEnd = last.getLatitude();
                maxLogE = last.getLongtitude();
            }
            // 第一个点 距离为0
            if (latEnd > 0 && maxLogE > 0) {

                // Example: a step of 0.0001 degree of latitude gives about 11.1319 m.
                dis = getDistance(maxLogE, latEnd, bdLocation.getLongitude(),
                        bdLocation.getLatitude());
                LogUtils.getInstance().writePoint(
                        "distance_caculate",
                        maxLogE + "," + latEnd + "___" + bdLocation.getLongitude() + ","
                                + bdLocation.getLatitude());
            }
            // Keeps at most one decimal, so 16.26 becomes "16.3" and 0 becomes "0". The branch
            // decisions below still use the unrounded dis.
            DecimalFormat format = new DecimalFormat("##.#");
            String disStr = format.format(dis);
            info.setDistance(disStr + "");

            Calendar calendar = Calendar.getInstance();
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
            String orderDate = df.format(calendar.getTime());// 当前时间
            if (isFirstLocation) {
                mLocationAddFirstEvent.longtitude = bdLocation.getLongitude();
                mLocationAddFirstEvent.latitude = bdLocation.getLatitude();
                EventDispatchManager.instance().postEvent(mLocationAddFirstEvent);
                isFirstLocation = false;
            }

            // Fixes closer than 15 m to the previous point are not stored; for example, the
            // 11.1319 m step above goes to the final branch.
            if (dis >= 15) {
                GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao()
                        .insert(info);
                RazorAgent.onFetchLog(LOGEVENTID, LOG_SAVEINQUEUE, "queue_1:" + orderDate + "\t\t    " + bdLocation.getLongitude()
                        + "," + bdLocation.getLatitude() + "_" + disStr);
                if (locationAddEvent == null) {
                    locationAddEvent = new LocationAddEvent();
                }

                locationAddEvent.longtitude = info.getLongtitude();
                locationAddEvent.latitude = info.getLatitude();
                locationAddEvent.distance = info.getDistance();
                EventDispatchManager.instance().postEvent(locationAddEvent);

                // 队列操作

                RazorAgent.onFetchLog(LOGEVENTID, LOG_SAVEINQUEUE, "queue_1:" + orderDate + "\t\t    " + bdLocation.getLongitude()
                        + "," + bdLocation.getLatitude() + "_" + disStr);


                LogUtils.getInstance().writePoint(
                        "queue_1:" + new SpfManager().getString("user_name", ""),
                        orderDate + "\t\t    " + bdLocation.getLongitude() + ","
                                + bdLocation.getLatitude() + "_" + disStr + "\r\n");

            } else if (dis == 0 && last == null) {
                // Only a session's first point is stored with distance 0. A distance of 0 with an
                // existing last point, for example when a coordinate is below 1 degree, falls
                // through to the final branch.
                LogUtils.getInstance().writePoint(
                        "queue_2:" + new SpfManager().getString("user_name", ""),
                        orderDate + "\t\t    " + bdLocation.getLongitude() + ","
                                + bdLocation.getLatitude() + "_" + disStr + "\r\n");
                GreenDaoManager.getInstance().getDaoSession().getLocUnReachInfoEntityDao()
                        .insert(info);

                if (locationAddEvent == null) {
                    locationAddEvent = new LocationAddEvent();
                }

                locationAddEvent.longtitude = info.getLongtitude();
                locationAddEvent.latitude = info.getLatitude();
                locationAddEvent.distance = info.getDistance();
                EventDispatchManager.instance().postEvent(locationAddEvent);

                RazorAgent.onFetchLog(LOGEVENTID, LOG_SAVEINQUEUE, "queue_2:" + orderDate + "\t\t    " + bdLocation.getLongitude()
                        + "," + bdLocation.getLatitude() + "_" + disStr);
            } else {
                // Rejected fixes are only logged, although they have already replaced the global
                // coordinate and time above.
                LogUtils.getInstance().writePoint(
                        "out_queue:" + new SpfManager().getString("user_name", ""),
                        orderDate + "\t\t    " + bdLocation.getLongitude() + ","
                                + bdLocation.getLatitude() + "_" + disStr + "\r\n");
                RazorAgent.onFetchLog(LOGEVENTID, LOG_SAVEINQUEUE, "out_queue:" + orderDate + "\t\t    " + bdLocation.getLongitude()
                        + "," + bdLocation.getLatitude() + "_" + disStr);
            }
        }
    }

    /**
     * Prefixes log lines with device model, SDK level and versionName.
     */
    private static String getHandSetInfo() {
        String handSetInfo = "手机型号:" + Build.MODEL + ",SDK版本:"
                + Build.VERSION.SDK_INT + ",版本:" + versionName;
        return handSetInfo;
    }

    /**
     * 计算两点间的距离（米）
     */
    private static double getDistance(double longitude1, double latitude1, double longitude2,
                                      double latitude2) {
        // Any coordinate below 1 degree counts as unset and yields 0, and that includes all
        // negative values.
        if (longitude1 < 1 || latitude1 < 1 || latitude2 < 1 || longitude2 < 1) {
            return 0;
        }
        double Lat1 = rad(latitude1); // 维度
        double Lat2 = rad(latitude2);
        double a = Lat1 - Lat2;
        double b = rad(longitude1) - rad(longitude2);
        // Haversine formula: s is the central angle between the points in radians.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(Lat1) * Math.cos(Lat2) * Math.pow(Math.sin(b / 2), 2)));

        // Multiplying by this radius in metres gives metres, and the next step rounds to four
        // decimals, for example 11.13194907 becomes 11.1319.
        double EARTH_RADIUS = 6378137.0;
        s = s * EARTH_RADIUS;
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }

    /**
     * 转化为弧度(rad)
     */
    private static double rad(double d) {
        // Degrees to radians; for example, 180 gives π.
        return d * Math.PI / 180.0;
    }


}
