package com.aldelin.appcloud.lib.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 拍照图片处理。
 */
public class CameraUtil {

    /**
     * Longest side, in pixels, of the pictures kept after compression.
     */
    private static final int MAX_SIDE = 1280;

    private CameraUtil() {
    }

    /**
     * Decodes the photo with the largest power-of-two sample size that still keeps its longer
     * side at least MAX_SIDE pixels (smaller photos are decoded whole); null when the file cannot
     * be decoded.
     */
    public static Bitmap getCompressBm(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sampleSize = 1;
        while (longSide / (sampleSize * 2) >= MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
