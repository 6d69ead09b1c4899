// Stand-in for the Baidu map SDK's com.baidu.mapapi.utils.DistanceUtil (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

/**
 * Distances between points.
 */
public class DistanceUtil {

    /** Mean radius of the earth in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    /**
     * Great-circle (haversine) distance in metres; -1 when a point is missing.
     */
    public static double getDistance(LatLng p1, LatLng p2) {
        if (p1 == null || p2 == null) {
            return -1;
        }
        double lat1 = Math.toRadians(p1.latitude);
        double lat2 = Math.toRadians(p2.latitude);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(p2.longitude - p1.longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
