// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.Overlay (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

/**
 * Something drawn on a map (marker, line).
 */
public abstract class Overlay {

    BaiduMap map;
    int zIndex;

    /**
     * Takes the overlay off its map.
     */
    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}
