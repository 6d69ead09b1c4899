package com.aldelin.mobile.library.photo.camera;

import android.graphics.Bitmap;
import android.graphics.Matrix;

/**
 * 图片处理工具
 */
public class ImageUtil {

    /**
     * 旋转图片; 返回新的 Bitmap, 原图不回收。
     *
     * @param degrees 顺时针旋转的角度
     */
    public static Bitmap getRotateBitmap(Bitmap b, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, false);
    }
}
