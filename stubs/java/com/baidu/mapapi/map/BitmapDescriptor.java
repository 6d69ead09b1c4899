// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptor (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An image for markers.
 */
public final class BitmapDescriptor {

    private final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
