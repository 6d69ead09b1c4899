/*
 * Checks the server for app update information, either for the stored category, for a given id, or
 * as a page listing all versions. Each method checks connectivity, calls OkHttpExecutor.access,
 * and parses with a yyyy-MM-dd date parser only when HttpErrorProcessor reports no error message.
 * Each returns null when offline, on a server error or when the JSON can't be parsed.
 */
package com.aldelin.mobile.library.frameworkupdate;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

public class RemoteUpdate {
    /**
     * Sends categoryId from the default shared preferences; "-1" is sent when none has been
     * stored.
     */
    public static MobileUpdate getUpdateInfo() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true))
            return null;
        MobileUpdate mobileUpdate = null;
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        try {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Utils.getHostContext());
            String categoryId = prefs.getString("categoryId", "-1");
            Map<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("categoryId", categoryId);
            String result = OkHttpExecutor.access(URLManager.getAction("check_update"), mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                mobileUpdate = gson.fromJson(result, MobileUpdate.class);
            }
        } catch (JsonParseException e) {
            Logger.Log(e);
        }
        return mobileUpdate;
    }

    /**
     * Same request as the no-argument version, except that every name in R.array.update_params is
     * sent with this id instead of categoryId.
     */
    public static MobileUpdate getUpdateInfo(String id) {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true))
            return null;
        MobileUpdate mobileUpdate = null;
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        try {
            String[] params = Utils.getHostContext().getResources().getStringArray(R.array.update_params);
            Map<String, String> mapParams = new HashMap<String, String>();
            for (String p : params) {
                mapParams.put(p, id);
            }
            String result = OkHttpExecutor.access(URLManager.getAction("check_update"), mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                mobileUpdate = gson.fromJson(result, MobileUpdate.class);
            }
        } catch (JsonParseException e) {
            Logger.Log(e);
        }
        return mobileUpdate;
    }

    /**
     * Fetches all published versions as a GridPage of MobileUpdate, with no parameters.
     */
    public static GridPage<MobileUpdate> getAllUpdateInfo() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        GridPage<MobileUpdate> mobileUpdate = null;
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        try {
            String result = OkHttpExecutor.access(URLManager.getAction(R.string.action_update_version_all), (Map<String, String>) null);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                // The TypeToken keeps the generic MobileUpdate element type, so Gson builds
                // MobileUpdate objects rather than maps.
                mobileUpdate = gson.fromJson(result, new TypeToken<GridPage<MobileUpdate>>() {
                }.getType());
            }
        } catch (JsonParseException e) {
            Logger.Log(e);
        }
        return mobileUpdate;
    }
}
