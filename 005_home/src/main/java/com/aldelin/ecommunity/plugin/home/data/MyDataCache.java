/*
 * Holds process-wide cached data in static nested classes. RemindInformation keeps the last
 * reminder summary fetched from the server, and SystemInfo fetches a region-specific system
 * message on demand. updateRemind fills the cache asynchronously through a callback, so getRemind
 * returns null until the first successful response and again after clear. setToDoTaskNum edits the
 * cached counts in place.
 */
package com.aldelin.ecommunity.plugin.home.data;

import com.google.gson.Gson;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.entity.Remind;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.Map;

import org.json.JSONObject;

public class MyDataCache {

    public static class RemindInformation {

        /**
         * 提醒数据
         */
        private static Remind mRemind = null;

        /**
         * @return 提醒数据
         */
        public static Remind getRemind() {
            return mRemind;
        }

        /**
         * 刷新数据，从网络获取
         */
        public static void updateRemind() {
            // The response body arrives as showMsg and replaces the cache only if parsing does not
            // throw. On a parse exception or an error response, the previous value is kept.
            OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getString(R.string.home_action_update_remind), null, "", new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String showMsg, int code) {
                    try {
                        mRemind = new Gson().fromJson(showMsg, Remind.class);
                    } catch (Exception e) {
                        Logger.Log(e);
                    }
                }

                @Override
                public void onErrorResponseAccept(String msg, int errorCode) {
                }

            }, false, Utils.getCurrentActivity(), 102);
        }

        /**
         * 清空数据
         */
        public static void clear() {
            mRemind = null;
        }

        /**
         * Zeroes the to-do count inside the cached Remind, so every later getRemind caller sees
         * the change. It does nothing while the cache or its count map is null.
         */
        public static void setToDoTaskNum() {

            if (getRemind() != null && getRemind().getDataCount() != null) {
                getRemind().getDataCount().put(Remind.TO_DO_TASKS, 0);
            }
        }
    }

    public static class SystemInfo {
        /**
         * 取得系统信息
         */
        public static String prepareSystemMessage() {
            // Returns null when there is no network, on a server error, or if the request or JSON
            // parse throws; otherwise it returns the string form of the content field.
            String rs = null;

            if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                return null;
            }

            try {
                StringBuffer systemMessage = new StringBuffer();
                // Zhejiang is the default action key. SiChuan is checked first, and any other area
                // keeps the default.
                String aId = "system_info_zhejiang";
                if (PublishArea.isTargetArea(PublishArea.SiChuan)) {
                    aId = "system_info_sichuan";
                } else if (PublishArea.isTargetArea(PublishArea.ZheJiang)) {
                    aId = "system_info_zhejiang";
                }
                rs = OkHttpExecutor.access(PluginInnerUtils.getAction(aId), (Map<String, String>) null);
                String err = HttpErrorProcessor.process4ErrMsg(rs);

                if (StringUtils.isEmpty(err)) {
                    JSONObject jsonObj = new JSONObject(rs);
                    // String.valueOf turns a JSON null into the text "null" rather than a Java
                    // null.
                    systemMessage.append(String.valueOf(jsonObj.get("content")));

                    rs = systemMessage.toString();
                } else {
                    rs = null;
                }
            } catch (Exception e) {
                rs = null;
            }
            return rs;
        }
    }
}
