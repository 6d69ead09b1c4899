/*
 * Fetches the child organizations of a given organization id, answering from a per-id cache when
 * it can and otherwise from the server. getOrg records the id in currId, and dealResult and
 * reFormatResult then read that field to filter the response and to choose the cache key, so they
 * only make sense inside a getOrg call. A result comes back null when the device is offline, when
 * the server reports an error, or when no child matches.
 */
package com.aldelin.ecommunity.plugin.home.remote;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONObject;

/**
 * 描述 功能社区
 */

public class OrgModel {

    /**
     * Maps an organization id to its filtered child list; entries are held through weak keys, so
     * the collector may drop them and the next request for that id goes to the server again.
     */
    private WeakHashMap<Long, List<Organization>> cache;
    private long currId = -1;

    public OrgModel() {
        cache = new WeakHashMap<>();
        List<Organization> defaultList = new ArrayList<>();
        // Seeds key -1 with a one-element list holding the logged-in user's own organization, so
        // getOrg(-1) is answered from the cache.
        defaultList.add(DataCache.LoginUser.getUserBelongOrg());
        cache.put(-1L, defaultList);
    }

    public List<Organization> getOrg(long id) {

        currId = id;

        List<Organization> list = getFromCache(id);
        if (StringUtil.isEmptyList(list)) {
            boolean connect = NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true);
            if (connect) {
                // 有网络
                String funResult = RemoteServiceActBase.getFunOrgById(id);
                // A JSON error, such as a missing childOrgList key, is logged and becomes a null
                // result instead of reaching the caller.
                try {
                    list = dealResult(funResult);
                } catch (Exception e) {
                    Logger.Log(e);
                    list = null;
                }
            } else {
                // 没网络 直接返回null;
                list = null;
            }
        }
        return list;
    }

    private List<Organization> dealResult(String result) throws Exception {

        String errMsg = HttpErrorProcessor.process4ErrMsg(result);
        if (!StringUtils.isEmpty(errMsg)) {
            PluginToastUtils.showShortToastSafe(errMsg);
        } else {
            JSONObject obj = new JSONObject(result);
            Type listType = new TypeToken<List<Organization>>() {
            }.getType();
            List<Organization> list = new Gson().fromJson(obj.getString("childOrgList"), listType);
            if (StringUtil.isEmptyList(list)) {
                return null;
            }

            List<Organization> formatList = reFormatResult(list);
            if (!StringUtil.isEmptyList(formatList)) {
                // 新数据 缓存起来
                cache.put(currId, formatList);
                return formatList;
            }
        }
        return null;
    }

    /**
     * 二次梳理数据：只保留父级为当前机构的子级数据
     */
    private List<Organization> reFormatResult(List<Organization> list) {

        List<Organization> formatList = null;

        for (Organization org : list) {
            // Keeps only orgs whose parent id equals currId: with currId 7 and parents 7, 7 and 9,
            // two orgs survive and are cached under 7.
            if (org.getParentOrg().getId().longValue() == currId) {
                // 这是我们需要的数据
                if (formatList == null) {
                    formatList = new ArrayList<>();
                }
                formatList.add(org);
            }
        }
        // Returns null, not an empty list, when nothing matches.
        return formatList;
    }

    private List<Organization> getFromCache(long key) {
        return cache != null ? cache.get(key) : null;
    }

}
