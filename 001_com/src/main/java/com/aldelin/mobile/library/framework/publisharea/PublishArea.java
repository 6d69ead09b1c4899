/*
 * Defines the regions the app can be configured for, each with a lowercase name, and keeps one
 * current region in a static field. The field is set when the class loads, from
 * MyGlobalVariable.SETTING_AREA. refreshAreaSetting can recompute it from a value saved in shared
 * preferences. isTargetArea lets callers test the current region, treating HuZhou and WenZhou as
 * part of ZheJiang and ChongQing as part of SiChuan.
 */
package com.aldelin.mobile.library.framework.publisharea;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.config.MyGlobalVariable;

/**
 * 项目对各个地区的配置
 *
 */
public enum PublishArea {
    Everywhere("all"), ZheJiang("zhejiang"), SiChuan("sichuan"), GuangXi("guangxi"),
    ZheJiang_HuZhou("huzhou"), ZheJiang_WenZhou("wenzhou"), ChongQing("chongqing");

    /**
     * 设置项目配置的地区
     */
    private static PublishArea publishArea;

    static {
        // The value set at class load ignores any saved preference until refreshAreaSetting is
        // called.
        String areaSetting = MyGlobalVariable.SETTING_AREA;
        publishArea = getPublishArea(areaSetting);
    }

    private String areaName;

    public String getAreaName() {
        return areaName;
    }

    PublishArea(String name) {
        areaName = name;
    }
    public static PublishArea getInstance(){
        return publishArea;
    }

    /**
     * A saved projectArea overrides the built-in setting. A saved value that resolves to
     * Everywhere, whether "all" or an unknown name, is discarded, and the built-in setting is used
     * instead.
     */
    public static void refreshAreaSetting() {
        SharedPreferences sharedPreferences = MyGlobalApplication.getInstance()
                .getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE);
        String projectArea = sharedPreferences.getString("projectArea", null);
        //使用保存的value来设置
        String areaSetting = MyGlobalVariable.SETTING_AREA;
        if (!TextUtils.isEmpty(projectArea)) {
            areaSetting = projectArea;
        }
        publishArea = getPublishArea(areaSetting);
        if (publishArea == PublishArea.Everywhere) {
            publishArea = getPublishArea(MyGlobalVariable.SETTING_AREA);
        }
    }

    /**
     * Maps a setting to a region without regard to case. "ZheJiang" becomes "zhejiang" and yields
     * ZheJiang, "beijing" matches nothing and yields Everywhere, and a null or empty setting
     * yields null.
     */
    private static PublishArea getPublishArea(String areaSetting) {
        PublishArea publishArea = null;
        if (!TextUtils.isEmpty(areaSetting)) {
            areaSetting = areaSetting.toLowerCase();
            PublishArea[] publishAreas = PublishArea.values();
            for (PublishArea item : publishAreas) {
                if (areaSetting.equals(item.getAreaName())) {
                    publishArea = item;
                }
            }
            if (publishArea == null) {
                publishArea = PublishArea.Everywhere;
            }
        }
        return publishArea;
    }

    /**
     * 判断当前是否属于指定地区
     */
    public static boolean isTargetArea(PublishArea ... publishAreas){
        boolean result = false;
        for (PublishArea publishArea : publishAreas) {
            // A region matches if it is the current region itself or the current region's parent.
            // With ZheJiang_WenZhou current, isTargetArea(SiChuan, ZheJiang) returns true on the
            // second argument. With no arguments the result is false.
            if (getInstance() == publishArea ||
                    (publishArea == PublishArea.ZheJiang && (getInstance() == PublishArea.ZheJiang_HuZhou
                            || getInstance() == PublishArea.ZheJiang_WenZhou))
                    || (publishArea == PublishArea.SiChuan && (getInstance() == PublishArea.ChongQing))) {
                result = true;
                break;
            }
        }

        return result;
    }
}
