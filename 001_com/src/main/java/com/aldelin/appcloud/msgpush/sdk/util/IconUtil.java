/*
 * Loads an image URL into a bitmap through Glide, returning null on failure.
 */
package com.aldelin.appcloud.msgpush.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.aldelin.messagecenter.api.util.StringUtil;

public class IconUtil {
    public static Bitmap getIcon(String urlpath,Context context){
        Bitmap bitmap=null;
        // The prefix test admits both http and https URLs; anything else returns null without
        // loading.
        if(!StringUtil.isEmpty(urlpath)&&urlpath.startsWith("http")) {
            try {
                // get() blocks the calling thread until Glide delivers a 500 by 500 bitmap; any
                // exception is printed and null is returned.
                bitmap = Glide.with(context).load(urlpath).asBitmap().into(500, 500).get();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
}
