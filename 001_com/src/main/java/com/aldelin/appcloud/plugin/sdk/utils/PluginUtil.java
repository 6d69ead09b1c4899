/*
 * Bridges the app to the RePlugin plugin framework: it turns RePlugin's installed-plugin records
 * into Plugin and PluginVO models, reads icons and labels from each plugin's APK archive, and
 * starts or uninstalls plugins. Titles and version codes are overlaid with values kept per package
 * in PluginSharePreferenceUtils. A static concurrent map keyed by app key lets callers register
 * and look up Plugin objects. The process name is looked up once and then kept in a static field.
 */
package com.aldelin.appcloud.plugin.sdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;
import com.aldelin.appcloud.plugin.sdk.PluginSdkContext;
import com.aldelin.appcloud.plugin.sdk.model.Plugin;
import com.aldelin.appcloud.plugin.sdk.model.PluginVO;
import com.aldelin.messagecenter.api.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PluginUtil {
    /**
     * Shared registry from app key to Plugin; the concurrent map lets several threads put, get and
     * remove entries.
     */
    private static Map<String, Plugin> concurrentHashMap = new ConcurrentHashMap<String, Plugin>();
    /**
     * Filled by getProcessName; once it is non-null it is returned on every later call.
     */
    private static String processName;


    /**
     * Replaces any plugin already registered under the same key; ConcurrentHashMap throws
     * NullPointerException on a null key or value.
     */
    public static void put(String appKey, Plugin sPlugin) {
        concurrentHashMap.put(appKey, sPlugin);
    }

    public static Plugin get(String appKey) {
        return concurrentHashMap.get(appKey);
    }

    /**
     * Removes only the first entry whose plugin matches both package name and version code,
     * whatever its key; other entries with the same package and version stay. The iterator's own
     * remove drops the entry during the walk.
     */
    public static void remove(Plugin sPlugin) {
        Iterator<Map.Entry<String, Plugin>> iterator = concurrentHashMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Plugin> entry = iterator.next();
            Plugin value = entry.getValue();
            if (value.getPackageName().equals(
                    sPlugin.getPackageName())
                    && value.getVersionCode() == sPlugin.getVersionCode()) {
                iterator.remove();
                break;
            }
        }
    }

    public static void remove(String appKey) {
        concurrentHashMap.remove(appKey);
    }
    public static PluginInfo getPluginInfo(String pkName){
        PluginInfo pluginInfo = RePlugin.getPluginInfo(pkName);

        return pluginInfo;
    }
    /**
     * 获取当前的插件列表
     *
     * @return 插件列表
     */
    public static List<Plugin> listPlugin() {

        List<PluginInfo> pluginInfoList = RePlugin.getPluginInfoList();
        List<Plugin> plugins = new ArrayList<Plugin>();
        for (PluginInfo pluginInfo : pluginInfoList) {
            Plugin plugin = new Plugin();
            plugin.setPackageName(pluginInfo.getPackageName());
            plugin.setVersionCode(pluginInfo.getVersion());
            // RePlugin type 2 becomes plugin type 0; every other type becomes 1.
            plugin.setPluginType(pluginInfo.getType() == 2 ? 0 : 1);
            // Default title is the plugin's name, or its package name when the name is empty.
            String defLabel = "";
            if(!StringUtil.isEmpty(pluginInfo.getName())){
                defLabel = pluginInfo.getName();
            }else {
                defLabel = pluginInfo.getPackageName();
            }
            // A title stored under the package name takes the place of the default.
            String label = PluginSharePreferenceUtils.getInstance(
                    PluginSdkContext.getContext()).get(
                    pluginInfo.getPackageName(), defLabel);
            // The stored version defaults to the installed one and replaces it only when it is not
            // lower. For example, installed 3 and stored 5 gives 5, while stored 2 keeps 3.
            int version = PluginSharePreferenceUtils.getInstance(
                    PluginSdkContext.getContext()).getVersion(
                    pluginInfo.getPackageName(),pluginInfo.getVersion());
            plugin.setTitle(label);
            if(version>=pluginInfo.getVersion()){
                plugin.setVersionCode(version);
            }

            // Duplicates are judged by Plugin's own equality; among equal entries the one with the
            // higher version code is kept, and on a tie the first one stays.
            if(!plugins.contains(plugin)){
                plugins.add(plugin);
            }else{
                int indx = plugins.indexOf(plugin);
                if(indx>-1&&indx<plugins.size()) {
                    Plugin oldPlugin = plugins.get(indx);
                    if(oldPlugin.getVersionCode()<plugin.getVersionCode()){
                        plugins.set(indx,plugin);
                    }
                }
            }

        }
        return plugins;
    }

    /**
     * Does the same conversion as listPlugin for one package. When RePlugin has no record, it
     * returns a placeholder with the given package name, version 1 and no title, so the result is
     * never null.
     */
    public static Plugin getPlugin(String pkName) {
        PluginInfo pluginInfo = RePlugin.getPluginInfo(pkName);
        Plugin plugin = new Plugin();
        if (pluginInfo != null) {
            plugin.setPackageName(pluginInfo.getPackageName());
            plugin.setVersionCode(pluginInfo.getVersion());
            plugin.setPluginType(pluginInfo.getType() == 2 ? 0 : 1);
            String defLabel = "";
            if(!StringUtil.isEmpty(pluginInfo.getName())){
                defLabel = pluginInfo.getName();
            }else {
                defLabel = pluginInfo.getPackageName();
            }
            String label = PluginSharePreferenceUtils.getInstance(
                    PluginSdkContext.getContext()).get(
                    pluginInfo.getPackageName(), defLabel);
            int version = PluginSharePreferenceUtils.getInstance(
                    PluginSdkContext.getContext()).getVersion(
                    pluginInfo.getPackageName(),pluginInfo.getVersion());

            plugin.setTitle(label);
            if(version>=pluginInfo.getVersion()){
                plugin.setVersionCode(version);
            }
        } else {
            plugin.setPackageName(pkName);
            plugin.setVersionCode(1);
        }

        return plugin;
    }


    /**
     * 获取已安装的插件版本
     *
     * @param context  上下文
     * @param packName 插件包名称
     * @return 已安装的插件 如果为获取到则返回空
     */
    public static PackageInfo getPluginPackageInfo(Context context, String packName) {
        // Null is returned when RePlugin has no record or the archive can't be parsed.
        PackageInfo pluginInfo = null;
        PluginInfo mPluginInfo = RePlugin.getPluginInfo(packName);
        if(mPluginInfo==null){
           return pluginInfo;
        }
        String apkFilepath = mPluginInfo.getApkFile().getAbsolutePath();
        PackageManager pManager = context.getPackageManager();
        try {
            // Parses the plugin's APK file on disk through the system package manager, asking only
            // for activities and services.
            pluginInfo = pManager.getPackageArchiveInfo(apkFilepath,
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return pluginInfo;
    }



    /**
     * Returns the icon from the plugin's APK, or null when RePlugin has no record or the archive
     * can't be parsed.
     */
    public static Drawable getPluginIcon(Context context, String packName){
        Drawable icon = null;
        PluginInfo mPluginInfo = RePlugin.getPluginInfo(packName);
        if(mPluginInfo!=null) {
            String apkFilepath = mPluginInfo.getApkFile().getAbsolutePath();
            PackageManager pManager = context.getPackageManager();
            PackageInfo mPackageInfo = null;
            try {
                mPackageInfo = pManager.getPackageArchiveInfo(apkFilepath,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(mPackageInfo!=null) {
                ApplicationInfo appInfo = mPackageInfo.applicationInfo;
                // An ApplicationInfo from getPackageArchiveInfo carries no source paths. Pointing
                // sourceDir and publicSourceDir at the APK lets getApplicationIcon load resources
                // from it.
                if (Build.VERSION.SDK_INT >= 8) {
                    appInfo.sourceDir = apkFilepath;
                    appInfo.publicSourceDir = apkFilepath;
                }
                icon = pManager.getApplicationIcon(appInfo);// 得到图标信息
            }
        }
        return icon;
    }
    /**
     * Builds a PluginVO with icon, package name, name, label and version from RePlugin's record
     * and the APK. It returns null under the same conditions as getPluginIcon.
     */
    public static PluginVO getPluginVO(Context context, String packName){
        PluginVO pluginVO = null;
        PluginInfo mPluginInfo = RePlugin.getPluginInfo(packName);
        if(mPluginInfo!=null) {
            String apkFilepath = mPluginInfo.getApkFile().getAbsolutePath();
            PackageManager pManager = context.getPackageManager();
            PackageInfo mPackageInfo = null;
            try {
                mPackageInfo = pManager.getPackageArchiveInfo(apkFilepath,
                        PackageManager.GET_ACTIVITIES | PackageManager.GET_SERVICES);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            if(mPackageInfo!=null) {
                pluginVO =new PluginVO();
                ApplicationInfo appInfo = mPackageInfo.applicationInfo;
                if (Build.VERSION.SDK_INT >= 8) {
                    appInfo.sourceDir = apkFilepath;
                    appInfo.publicSourceDir = apkFilepath;
                }
                pluginVO.setIcon(pManager.getApplicationIcon(appInfo));// 得到图标信息
                pluginVO.setPackageName(mPluginInfo.getPackageName());
                pluginVO.setName(mPluginInfo.getName());
                // The label is read from the APK's resources while the name comes from RePlugin's
                // record, so the two can differ.
                pluginVO.setLabel((String) appInfo.loadLabel(pManager));
                pluginVO.setVersionCode(mPluginInfo.getVersion());
            }
        }
        return pluginVO;
    }






    /**
     * 取得进程名，结果会被缓存
     *
     * @param context 上下文
     * @param pid     进程id
     */
    public static String getProcessName(Context context, int pid) {
        // Once a name has been found it is returned whatever pid is passed. A null result isn't
        // kept, so the lookup repeats on the next call.
        if (processName != null) {
            return processName;
        }

        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> l = am.getRunningAppProcesses();
        if (l == null || l.size() == 0) {
            processName = null;
            return processName;
        }
        // If several entries carry the pid, the last one wins; with no match the field stays null.
        for (ActivityManager.RunningAppProcessInfo info : l) {
            if (info == null) continue;
            if (info.pid == pid) {
                processName = info.processName;
            }
        }
        return processName;
    }


    /**
     * 是否当前进程
     */
    public static boolean isCurrProcss(Context context) {
        // True only in the process whose name equals the package name, the app's default process.
        // It is false when the name can't be found.
        String processName = PluginUtil.getProcessName(
                context, android.os.Process.myPid());
        return TextUtils.equals(processName, context.getPackageName());
    }

    /**
     * 插件卸载
     */
    public static boolean pluginUninstall(String pkName) {
        // Uninstalls through RePlugin only when a record exists and its type isn't 2; otherwise it
        // returns false without trying.
        PluginInfo mPluginInfo = getPluginInfo(pkName);
        if(mPluginInfo!=null){
            if(mPluginInfo.getType() != 2){
                return RePlugin.uninstall(pkName);
            }
        }
        return false;
    }

    public static boolean openPlugin(Activity activity, String pkName) {
        // Hands RePlugin a main-action intent together with the package name and returns
        // RePlugin's result for the start.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        return RePlugin.startActivity(activity, intent, pkName, null);
    }


    public static boolean openPlugin(Activity activity, String pkName, String clsName) {
        // Targets a named activity class inside the plugin.
        return RePlugin.startActivity(activity, RePlugin.createIntent(pkName, clsName));
    }

    public static boolean openPluginForResult(Activity activity, String pkName, int requestCode, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        // Passes a main-action intent, the request code and the bundle on to RePlugin.
        return RePlugin.startActivityForResult(activity, intent, requestCode, bundle);
    }


    public static boolean openPluginForResult(Activity activity, String pkName, String clsName, int requestCode, Bundle bundle) {
        // Works like openPlugin with a class name, but also passes the request code and bundle to
        // RePlugin's for-result start.
        return RePlugin.startActivityForResult(activity, RePlugin.createIntent(pkName, clsName), requestCode, bundle);
    }

}
