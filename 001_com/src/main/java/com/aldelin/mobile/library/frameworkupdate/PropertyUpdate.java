/*
 * Checks for an update using a terminal category id stored under categoryId in the default shared
 * preferences. When a category is stored, the check_update action is called with that id and the
 * response is read as a single MobileUpdate. Otherwise the version list for all areas is fetched
 * and AreaOrgUpdate.selectTargetVersion picks the row. Either way the result goes to the inherited
 * callBack.checkVersion, and network errors go to doErrorCallback.
 */
package com.aldelin.mobile.library.frameworkupdate;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.MobileUpdate;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class PropertyUpdate extends UpdateType {
    @Override
    public void doGetVersionUpdate() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(MyGlobalApplication.getInstance());
        String key = "categoryId";
        // A missing key yields "-1", which selects the list-based branch below; the stored value
        // must be a String.
        String value = sharedPreferences.getString(key, "-1");
        if (!value.equals("-1")) {
            Map<String, String> map = new HashMap<>();
            map.put(key, value);
            // Request code 100 marks the category query and 101 the list query below.
            OkHttpExecutor.getInstance().execRequest(URLManager.getAction("check_update"), map, "", new HttpExecutor.Callback() {
                @Override
                public void onResultAccept(String content, int requestCode) {
                    Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                    MobileUpdate mobileUpdate = null;
                    // A parse failure is logged and checkVersion still runs with null. In the list
                    // branch, by contrast, an exception skips checkVersion.
                    try {
                        mobileUpdate = mGson.fromJson(content, MobileUpdate.class);
                    } catch (Exception e) {
                        Logger.Log(e);
                    }
                    callBack.checkVersion(mobileUpdate);
                }

                @Override
                public void onErrorResponseAccept(String content, int code) {
                    // Unlike the other update types, this one does not log the error content.
                    doErrorCallback();
                }
            }, false, this, 100);
        } else {
            OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_update_version_all), null, "",
                    new HttpExecutor.Callback() {
                        @Override
                        public void onResultAccept(String content, int requestCode) {
                            try {
                                Type listType = new TypeToken<GridPage<MobileUpdate>>() {
                                }.getType();
                                GridPage<MobileUpdate> gridPage = new GsonBuilder()
                                        .setDateFormat("yyyy-MM-dd").create().fromJson(content,
                                                listType);
                                // Same selection as AreaOrgUpdate: the first row that
                                // compareVersion accepts against the installed version, or null.
                                callBack.checkVersion(AreaOrgUpdate.selectTargetVersion(gridPage));
                            } catch (JsonSyntaxException e) {
                                Logger.printStackTrace(e);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onErrorResponseAccept(String content, int code) {
                            doErrorCallback();
                        }
                    }, false, this, 101);
        }
    }

    @Override
    public void showToastWithOutNewVersion() {

    }

}
