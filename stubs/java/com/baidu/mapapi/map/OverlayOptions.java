// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.OverlayOptions (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

/**
 * The description of an overlay; BaiduMap.addOverlay makes the overlay from it.
 */
public abstract class OverlayOptions {

    /**
     * A new overlay with the options as they are now (later changes to the options do not
     * affect it).
     */
    abstract Overlay createOverlay();
}
