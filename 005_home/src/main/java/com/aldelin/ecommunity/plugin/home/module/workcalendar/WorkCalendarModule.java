/*
 * Builds a folder entry whose child modules come from the "WorkCalendar_modules" section of the
 * raw module config. Before each open, onClick logs the current user in to a work-calendar service
 * by posting the username to a debug or release login URL. Only a response whose "success" field
 * reads "true" passes the click on to the folder's own onClick; every other outcome shows a
 * failure toast. The unClick flag drops repeated taps while a request is pending and is reset on
 * every outcome, including having no network.
 */
package com.aldelin.ecommunity.plugin.home.module.workcalendar;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.ecommunity.plugin.home.module.FolderModule4Cach;
import com.aldelin.ecommunity.plugin.home.module.FunctionModule;
import com.aldelin.ecommunity.plugin.home.util.ModuleControllerCore;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.GatewayUtils;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkCalendarModule extends FolderModule4Cach {

    /**
     * True when no login request is pending. It is cleared when a click starts and set back in
     * both callbacks and on the offline branch, so any path that skipped the reset would leave the
     * folder unclickable.
     */
    private boolean unClick = true;

    public WorkCalendarModule(Context context) {
        super(context);
        setModuleImgRes(R.drawable.home_work_calendar);
        setModuleNameRes(R.string.home_module_work_calendar);
    }

    @Override
    protected List<FunctionModule> getFunctionModulesFromConfig() {
        ModuleControllerCore mc = new ModuleControllerCore(mContext, R.raw.module_config);
        // Stays null if reading the config throws, so callers get null rather than an empty list
        // in that case.
        List<FunctionModule> lists = null;
        try {
            lists = mc.readModuleList("WorkCalendar_modules");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return lists;
    }

    /**
     * 点击模块前进行用户信息登录到工作日志
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Taps that arrive while a login request is pending are ignored without any feedback.
        if (unClick) {
            unClick = false;
            HashMap<String, String> map = new HashMap<>();
            map.put("username", DataCache.LoginUser.getCurrentUser().getUserName());
            // Utils.isDebug() chooses between two string resources, so debug and release builds
            // log in against different endpoints.
            String loginByMobileUrl = Utils.isDebug() ? mContext.getString(R.string.home_setting_workcalendar_login_url_debug) : mContext.getString(R.string.home_setting_workcalendar_login_url);
            // When offline, no request is sent and no toast is shown here; only the flag is reset.
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                OkHttpExecutor.getInstance().execRequest(
                        loginByMobileUrl,
                        GatewayUtils.ignoreGatewayParams(),
                        map,
                        null,
                        new HttpExecutor.Callback() {
                            @Override
                            public void onResultAccept(String response, int resultCode) {
                                // The flag is reset before parsing, so success, rejection and
                                // malformed JSON all leave the module clickable again.
                                unClick = true;
                                try {
                                    JSONObject jsonObject = new JSONObject(response);
                                    String status = jsonObject.getString("success");
                                    // Only the exact text "true" counts as success; for example
                                    // "false" or any other value shows the failure toast.
                                    if (status.equals("true")) {
                                        // The qualified super call is needed inside the anonymous
                                        // callback. It reuses the original click arguments, which
                                        // were captured as finals.
                                        WorkCalendarModule.super.onClick(parent, view, position, id);
                                    } else {
                                        //用户登录失败
                                        PluginToastUtils.showShortToastSafe("工作日志模块登录失败，请重新登录！");
                                    }
                                } catch (JSONException e) {
                                    // A body that is not JSON, or that lacks a "success" key,
                                    // lands here and is treated as a failed login.
                                    e.printStackTrace();
                                    //用户登录失败
                                    PluginToastUtils.showShortToastSafe("工作日志模块登录失败，请重新登录！");
                                }

                            }

                            @Override
                            public void onErrorResponseAccept(String error, int resultCode) {
                                // HTTP-level errors also reset the flag, so the user can tap again
                                // after the toast.
                                unClick = true;
                                //失败情况
                                PluginToastUtils.showShortToastSafe("工作日志模块登录失败，请重新登录！");
                            }
                        },
                        false,
                        this,
                        0);
            } else {
                unClick = true;
            }
        }
    }
}
