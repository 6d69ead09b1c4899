// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapStatusUpdate (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of what the map shows: the new centre and zoom level.
 */
public final class MapStatusUpdate {

    final LatLng target;
    final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
