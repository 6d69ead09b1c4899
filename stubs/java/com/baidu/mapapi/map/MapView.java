// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.MapView (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The view showing a BaiduMap. There is no map renderer here: the view is a plain area holding
 * the map state (overlays, centre) that the activity drives, following the activity's life
 * (onResume/onPause/onDestroy).
 */
public class MapView extends View {

    private final BaiduMap map = new BaiduMap();
    private boolean resumed;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onResume() {
        resumed = true;
    }

    public void onPause() {
        resumed = false;
    }

    /**
     * Releases the map: its overlays are removed.
     */
    public void onDestroy() {
        resumed = false;
        destroyed = true;
        map.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
