// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BaiduMap (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * The map of a MapView: keeps the overlays added to it and what it is centred on.
 */
public class BaiduMap {

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus mapStatus;

    BaiduMap() {
    }

    /**
     * Adds an overlay made from the options as they are now; cast the result to Marker or
     * Polyline.
     */
    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /**
     * Removes every overlay.
     */
    public void clear() {
        for (Overlay overlay : overlays) {
            overlay.map = null;
        }
        overlays.clear();
    }

    /**
     * Moves the map to the update's centre and zoom (there is no animation to show here).
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update != null) {
            mapStatus = new MapStatus(update.target, update.zoom);
        }
    }
}
