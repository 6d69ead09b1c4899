// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MarkerOptions (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a marker: position, image or animation frames (one frame every period frames),
 * anchor point of the image, and drawing order.
 */
public final class MarkerOptions extends OverlayOptions {

    private LatLng position;
    private final List<BitmapDescriptor> icons = new ArrayList<>();
    private int period = 20;
    private float anchorX = 0.5f;
    private float anchorY = 1.0f;
    private int zIndex;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        icons.clear();
        if (icon != null) {
            icons.add(icon);
        }
        return this;
    }

    public MarkerOptions icons(ArrayList<BitmapDescriptor> frames) {
        icons.clear();
        if (frames != null) {
            icons.addAll(frames);
        }
        return this;
    }

    public MarkerOptions period(int period) {
        this.period = period;
        return this;
    }

    public MarkerOptions anchor(float anchorX, float anchorY) {
        this.anchorX = anchorX;
        this.anchorY = anchorY;
        return this;
    }

    public MarkerOptions zIndex(int zIndex) {
        this.zIndex = zIndex;
        return this;
    }

    @Override
    Overlay createOverlay() {
        if (position == null) {
            throw new IllegalStateException("when you add marker, you must set the position");
        }
        return new Marker(position, icons, period, anchorX, anchorY, zIndex);
    }
}
