/*
 * Shares picker constants and two static lists, of selected paths and of bitmaps, across the whole
 * process.
 */
package com.aldelin.appcloud.host.lib.common.controller.picture;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class ImageMultiplePicker {

    public static final String KEY_MAX = "max";
    public static final int NO_PICTURE_FOUND = 18;
    public static final int PICTURE_SELECTED = 17;
    public static ArrayList<String> selectedPath;

    public static ArrayList<Bitmap> selectedBitmap;

}
