package com.aldelin.appcloud.lib.common.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.aldelin.appcloud.lib.common.utils.CloseUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 图片保存与方向处理。
 */
public class PictureManageUtil {

    private static final int JPEG_QUALITY = 80;

    private PictureManageUtil() {
    }

    /**
     * The rotation, in degrees (0, 90, 180 or 270), recorded in the photo's EXIF data.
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
     * Saves the bitmap as a JPEG file at the path, turned by the degrees first so that it shows
     * upright.
     */
    public static void saveImages(String path, Bitmap bitmap, int degree) throws IOException {
        Bitmap out = bitmap;
        if (degree % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degree);
            out = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        try {
            writeJpeg(out, path);
        } finally {
            if (out != bitmap) {
                out.recycle();
            }
        }
    }

    /**
     * Saves the bitmap as a JPEG file at the path; returns the path, or null when it could not be
     * written.
     */
    public static String savePicToSdcard(Bitmap bitmap, String path, Context context) {
        if (bitmap == null || path == null) {
            return null;
        }
        try {
            writeJpeg(bitmap, path);
            return path;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reads the picture behind the content Uri and saves it as a JPEG file at the path; returns
     * the path, or null when it could not be read or written.
     */
    public static String savePicToSdcard(Uri uri, Context context, String path) {
        if (uri == null || context == null) {
            return null;
        }
        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CloseUtils.closeIO(in);
        }
        String saved = savePicToSdcard(bitmap, path, context);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return saved;
    }

    private static void writeJpeg(Bitmap bitmap, String path) throws IOException {
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, fos)) {
                throw new IOException("cannot encode " + path);
            }
            fos.flush();
        } finally {
            CloseUtils.closeIO(fos);
        }
    }
}
