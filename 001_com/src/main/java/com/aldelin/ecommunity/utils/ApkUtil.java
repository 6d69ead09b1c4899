/*
 * Reads the display label of an APK file that need not be installed, and returns an empty string
 * whenever it cannot.
 */
package com.aldelin.ecommunity.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.aldelin.ecommunity.MainApplication;

@SuppressWarnings("All")
public class ApkUtil {


    //获取要安装的apk文件的显示名
    public static String getApkLabel(String path) {
        String Name="";
        try {
            PackageManager pm = MainApplication.getInstance().getPackageManager();
            // getPackageArchiveInfo returns null for an unreadable file; the exception that
            // follows is caught, and the empty default is returned.
            PackageInfo info = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES);
            // 设置路径后才能从未安装的apk中读取资源
            info.applicationInfo.sourceDir = path;
            info.applicationInfo.publicSourceDir = path;
            Name= (String) info.applicationInfo.loadLabel(pm);
        } catch (Exception e) {

        }
        return Name;
    }

}
