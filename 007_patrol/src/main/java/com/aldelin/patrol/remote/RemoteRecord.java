/*
 * Fetches paged patrol records and patrol log entries from the server as GridPage objects. Both
 * methods take the same path: check the network against the foreground activity, send the caller's
 * parameters to a fixed action path resolved by URLManager, ask HttpErrorProcessor for an error
 * message, and on success parse the response's "data" field with Gson. Null comes back when the
 * network is unavailable, when the server reports an error (shown as a short toast), or when an
 * exception occurs (logged), so callers must treat null as no page.
 */
package com.aldelin.patrol.remote;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;
import com.aldelin.patrol.entity.PatrolRecordEntity;
import com.aldelin.patrol.entity.PatrolRecordLogEntity;

import java.util.HashMap;

import org.json.JSONObject;

public class RemoteRecord extends Remote {
    private static final long serialVersionUID = 1L;

    /**
     * Loads one page of patrol log entries; params is handed to OkHttpExecutor unchanged.
     */
    public static GridPage<PatrolRecordLogEntity> getPatrolRecordLogList(HashMap<String, String> params) {
        GridPage<PatrolRecordLogEntity> log;
        try {
            Activity activity = ActivityManager.getInstance().foregroundActivity();
            if (!NetworkUtil.isAvailable(activity, true)) {
                return null;
            }
            String urlAbsolute = URLManager.getRealUrl("/mobile/mobilePositionInspectMobileManage/findMobileInspectlogs.action");
            String resultJsonData = OkHttpExecutor.access(urlAbsolute, params);
            // An empty message counts as success; any other text is the server's error and ends in
            // a toast and a null result.
            String errMsg = HttpErrorProcessor.process4ErrMsg(resultJsonData);
            if (StringUtils.isEmpty(errMsg)) {
                // getString throws when "data" is absent, which lands in the catch block and
                // yields null rather than an empty page.
                String pageData = new JSONObject(resultJsonData).getString("data");
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
                // PatrolRecordLogEntity elements instead of generic maps.
                log = gson.fromJson(pageData, new TypeToken<GridPage<PatrolRecordLogEntity>>() {
                }.getType());
            } else {
                PluginToastUtils.showShortToastSafe(errMsg);
                log = null;
            }
        } catch (Exception e) {
            log = null;
            Logger.Log(e);
        }
        return log;
    }

    public static GridPage<PatrolRecordEntity> getPatrolRecordList(HashMap<String, String> params) {
        GridPage<PatrolRecordEntity> patrolRecordList;
        // Unlike the log query, the network check runs before the try block, so anything it throws
        // reaches the caller instead of becoming null.
        Activity activity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(activity, true)) {
            return null;
        }
        try {
            String urlAbsolute = URLManager.getRealUrl("/mobile/mobilePositionInspectMobileManage/findMobilePositionInspects.action");
            String resultJsonData = OkHttpExecutor.access(urlAbsolute, params);
            String errMsg = HttpErrorProcessor.process4ErrMsg(resultJsonData);
            if (StringUtils.isEmpty(errMsg)) {
                String pageData = new JSONObject(resultJsonData).getString("data");
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                patrolRecordList = gson.fromJson(pageData, new TypeToken<GridPage<PatrolRecordEntity>>() {
                }.getType());
            } else {
                PluginToastUtils.showShortToastSafe(errMsg);
                patrolRecordList = null;
            }
        } catch (Exception e) {
            patrolRecordList = null;
            Logger.Log(e);
        }
        return patrolRecordList;
    }
}
