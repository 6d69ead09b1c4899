// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Polyline (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A line through points on the map.
 */
public final class Polyline extends Overlay {

    private final List<LatLng> points;
    private final int width;
    private final int color;

    Polyline(List<LatLng> points, int width, int color, int zIndex) {
        this.points = new ArrayList<>(points);
        this.width = width;
        this.color = color;
        this.zIndex = zIndex;
    }

    public int getWidth() {
        return width;
    }

    public int getColor() {
        return color;
    }
}
