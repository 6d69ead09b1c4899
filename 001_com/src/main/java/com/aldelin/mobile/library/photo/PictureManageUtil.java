package com.aldelin.mobile.library.photo;

import android.graphics.Bitmap;
import android.media.ExifInterface;

import com.aldelin.mobile.library.photo.camera.FileUtil;
import com.aldelin.mobile.library.photo.camera.ImageUtil;

import java.io.IOException;

/**
 * 照片处理工具: 读取照片的拍摄方向, 按方向摆正后保存。
 */
public class PictureManageUtil {

    /**
     * 照片 EXIF 中记录的旋转角度(0、90、180、270); 没有记录或读取失败时为 0。
     */
    public static int getCameraPhotoOrientation(String imagePath) {
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 把图片顺时针旋转 orientation 度后以 JPEG 保存到 path; 旋转产生的新图保存后即回收, 传入的图不回收。
     */
    public static void saveImages(String path, Bitmap bitmap, int orientation) {
        if (orientation % 360 == 0) {
            FileUtil.saveBitmap(bitmap, path);
            return;
        }
        Bitmap rotated = ImageUtil.getRotateBitmap(bitmap, orientation);
        FileUtil.saveBitmap(rotated, path);
        if (rotated != bitmap) {
            rotated.recycle();
        }
    }
}
