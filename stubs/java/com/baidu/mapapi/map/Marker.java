// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Marker (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker on the map: a position and its image (or animation frames).
 */
public final class Marker extends Overlay {

    private final LatLng position;
    private final List<BitmapDescriptor> icons;
    private final int period;
    private final float anchorX;
    private final float anchorY;

    Marker(LatLng position, List<BitmapDescriptor> icons, int period, float anchorX, float anchorY, int zIndex) {
        this.position = position;
        this.icons = new ArrayList<>(icons);
        this.period = period;
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        this.zIndex = zIndex;
    }

    public LatLng getPosition() {
        return position;
    }

    public BitmapDescriptor getIcon() {
        return icons.isEmpty() ? null : icons.get(0);
    }
}
