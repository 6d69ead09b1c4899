// Stand-in for the Baidu map SDK's com.baidu.mapapi.map.BitmapDescriptorFactory (the Baidu SDK is not served by any registry).
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * Makes marker images.
 */
public class BitmapDescriptorFactory {

    /**
     * @return the bitmap as a marker image, or null for no bitmap
     */
    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return bitmap != null ? new BitmapDescriptor(bitmap) : null;
    }
}
