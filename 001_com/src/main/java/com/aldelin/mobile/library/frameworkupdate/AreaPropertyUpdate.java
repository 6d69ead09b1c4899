/*
 * Picks the update package that fits the logged-in user's organization. doGetVersionUpdate fetches
 * the version list for all areas with request code 1001 and passes the result of
 * selectTargetVersion to callBack.checkVersion; on a network error it calls doErrorCallback.
 * Selection keeps the rows that compareVersionNum accepts, keyed by category id. It then matches
 * the user's organization path against the display names in the 终端类别 property dictionary. If that
 * finds nothing, it falls back to the category id saved in MyPreferences.
 */
package com.aldelin.mobile.library.frameworkupdate;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.MyPreferences;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaPropertyUpdate extends UpdateType {
    @Override
    public void doGetVersionUpdate() {
        OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_update_version_all), null, "",
                new HttpExecutor.Callback() {
                    @Override
                    public void onResultAccept(String content, int requestCode) {
                        // Parsing here is outside any try block, so a Gson exception leaves this
                        // callback without calling checkVersion.
                        Type listType = new TypeToken<GridPage<MobileUpdate>>() {
                        }.getType();
                        GridPage<MobileUpdate> gridPage = new GsonBuilder().setDateFormat("yyyy-MM-dd").create().fromJson(content, listType);
                        callBack.checkVersion(selectTargetVersion(gridPage));
                    }

                    @Override
                    public void onErrorResponseAccept(String content, int code) {
                        doErrorCallback();
                        Logger.d(content);
                    }
                }, false, this, 1001);
    }

    @Override
    public void showToastWithOutNewVersion() {

    }

    public MobileUpdate selectTargetVersion(GridPage<MobileUpdate> gridPage) {
        MobileUpdate uInfo = null;
        if (gridPage != null) {
            try {
                if (gridPage.getRows().size() > 0) {
                    // Keys are category ids as strings; when two accepted rows share a category,
                    // the later row replaces the earlier one.
                    Map<String, MobileUpdate> maps = new HashMap<>();
                    for (MobileUpdate m : gridPage.getRows()) {
                        if (compareVersionNum(m)) {
                            maps.put(m.getCategory().getId() + "", m);
                        }
                    }
                    Organization organization = DataCache.LoginUser.getUserBelongOrg();
                    // The full organization name is split on "->" into path segments.
                    String[] orgNames = organization.getFullOrgName().split("->");
                    List<PropertyDict> lists = DataCache.PropertyMap.getPropertyDictsByPropertyDomainName("终端类别");
                    if (lists != null && lists.size() > 0) {
                        Map<String, PropertyDict> propertyDictMap = new HashMap<>();
                        // A later dictionary entry with the same display name replaces an earlier
                        // one.
                        for (PropertyDict dict : lists) {
                            propertyDictMap.put(dict.getDisplayName(), dict);
                        }
                        // Walks the path from the last segment back to the first, so for "A->B->C"
                        // the names C, B, then A are tried. The first name whose dictionary id has
                        // an accepted update wins.
                        for (int i = orgNames.length - 1; i >= 0; i--) {
                            String orgName = orgNames[i];
                            if (propertyDictMap.containsKey(orgName)) {
                                if (maps.containsKey(propertyDictMap.get(orgName).getId() + "")) {
                                    uInfo = maps.get(propertyDictMap.get(orgName).getId() + "");
                                    break;
                                }
                            }
                        }
                    }
                    // Reached when the dictionary is empty or missing, or when no path segment
                    // leads to an accepted update.
                    if (uInfo == null) {
                        //使用上次选的
                        MyPreferences preferences = new MyPreferences(Utils.currentActivity);
                        // The saved id is turned into a string the same way as the map keys, so
                        // the lookup can match.
                        String id = preferences.getUpdateCategoryId() + "";
                        if (maps.containsKey(id)) {
                            uInfo = maps.get(id);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, such as a missing organization or a row without a category, makes
                // the result null.
                uInfo = null;
            }
        }
        return uInfo;
    }

}
