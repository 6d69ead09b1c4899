package com.aldelin.map.server.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.aldelin.map.Location;

/**
 * 定位方案优化类
 */
public class LocationOpt {

    /**
     * 防止两次定位时间间隔过长,不能全信新坐标
     */
    private final static long TWO_MINUTES = 1000 * 60 * 2;

    /**
     * 判断新定位点与上次定位点之间的合理性:
     * 1>判断时间是否为更新的定位
     * 2>判断精度范围内的距离是否是可信的
     * 3>判断精度是否有所降低
     *
     * @param location            新点
     * @param currentBestLocation 上一次点(默认精度最佳的点)
     * @return 新点是否更好
     */
    public static boolean isBetterLocation(Location location, Location currentBestLocation) {
        // With no previous point, a fix is accepted only if its radius is under 300.
        if (currentBestLocation == null) {
            //如果没有上一地点,则相信新的定位结果!
            return location.getRadius() < 300;
        }
        //速度不超过42米/秒
        if (!isValidSpeed(location, currentBestLocation)) {
            return false;
        }
        // Check whether the new location fix is newer or older
        long timeDelta = location.getTime() - currentBestLocation.getTime();
        //如果比上次定位时间晚超过2分钟,则认为是更新的结果
        boolean isSignificantlyNewer = timeDelta > TWO_MINUTES;
        //如果比上次定位时间早超过2分钟,则认为是更旧的结果
        boolean isSignificantlyOlder = timeDelta < -TWO_MINUTES;
        //如果时间为更新则为true,否则为false
        boolean isNewer = timeDelta > 0;

        // If it's been more than two minutes since the current location,
        // use the new location
        if (isSignificantlyNewer) {
            return true;
            // If the new location is more than two minutes older, it must be worse
        } else if (isSignificantlyOlder) {
            return false;
        }

        // Check whether the new location fix is more or less accurate
        int accuracyDelta = (int) (location.getRadius() - currentBestLocation.getRadius());
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        // Check if the old and new location are from the same provider
        boolean isFromSameProvider = isSameProvider(location.getLocType(),
                currentBestLocation.getLocType());

        // Determine location quality using a combination of timeliness and accuracy
        return isMoreAccurate ||
                isNewer && !isLessAccurate ||
                isNewer && !isSignificantlyLessAccurate && isFromSameProvider;
    }

    /**
     * Checks whether two providers are the same
     */
    private static boolean isSameProvider(int provider1, int provider2) {
        return provider1 == provider2;
    }


    /**
     * 按照最大速度42米/秒,判断新位置与上一位置连线之间的速率情况
     *
     * @param cur  新点
     * @param last 上一次点
     * @return 速度是否合理
     */
    private static boolean isValidSpeed(Location cur, Location last) {
        boolean isValid = true;
        // The time difference is in whole seconds. Under 1 s, or a new point that is older, skips
        // the check and the point counts as valid.
        long timeDelta = (cur.getTime() - last.getTime()) / 1000;
        if (timeDelta < 1) {
            //时间差小于1秒,不计算速度
            return isValid;
        }
        LatLng latLng = new LatLng(cur.getLatitude(),
                cur.getLongitude());
        LatLng latLng2 = new LatLng(last.getLatitude(),
                last.getLongitude());
        double distance = DistanceUtil.getDistance(latLng, latLng2);
        if (distance <= 0) {
            //距离不大于0,不计算速度
            return isValid;
        }
        // The limit is 42 m/s. For example, 500 m in 10 s is 50 m/s and is rejected.
        if (distance / timeDelta < 42) {
            return isValid;
        } else {
            return false;
        }
    }

}
