// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdateFactory (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Makes map status changes.
 */
public class MapStatusUpdateFactory {

    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }
}
