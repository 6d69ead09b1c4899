package com.aldelin.appcloud.lib.common.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 位图工具。
 */
public class BitmapUtil {

    private BitmapUtil() {
    }

    /**
     * Decodes the image file scaled by the factor (1.0 keeps its size); null when the file
     * cannot be decoded.
     */
    public static Bitmap getResizeBitmap(String path, float scale) {
        Bitmap source = BitmapFactory.decodeFile(path);
        if (source == null || scale == 1.0f) {
            return source;
        }
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }
}
