/*
 * Looks up the child organizations of an organization id and keeps the results in a weak-keyed map
 * so repeat lookups can skip the network. getOrg stores the requested id in currId before anything
 * else. dealResult and reFormatResult then read that field to filter the response and to pick the
 * cache key, so they give correct results only when reached through getOrg. The constructor puts
 * the logged-in user's own organization under the key -1.
 */
package com.aldelin.ecommunity.plugin.issue.remote;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.util.StringUtil;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.util.DataCache;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class OrgModel {
	/**
	 * Id from the most recent getOrg call, shared with the parsing helpers as both the parent id
	 * to match and the cache key.
	 */
	private long currId = -1;
	private WeakHashMap<Long, List<Organization>> cache;
	public OrgModel() {
		cache = new WeakHashMap<Long, List<Organization>>();
		List<Organization> r = new ArrayList<Organization>();
		r.add(DataCache.LoginUser.getUserBelongOrg());
		cache.put(-1l, r);
	}
	public List<Organization> getOrg(long id) {
		currId = id;
		List<Organization> r = getFromCache(id);
		// A missing cached list and an empty one both count as a miss. Any exception while parsing
		// the fetched reply is logged and turns into null instead of propagating.
		if (StringUtil.isEmptyList(r)) {
			String result = RemoteServiceActBase.getFunOrgById(id);
			try {
				r = dealResult(result);
			} catch (Exception e) {
				Logger.Log(e);
				r = null;
			}
		}
		return r;
	}

	private List<Organization> dealResult(String result) {
		String err = HttpErrorProcessor.process4ErrMsg(result);
		List<Organization> r = null;
		if (!StringUtils.isEmpty(err)) {
			PluginToastUtils.showShortToastSafe(err);
		} else {
			JsonParser p = new JsonParser();
			JsonObject obj = p.parse(result).getAsJsonObject();
			Gson gson = new Gson();
			r = gson.fromJson(obj.get("childOrgList"), new TypeToken<List<Organization>>() {
			}.getType());
			// An empty or absent childOrgList returns null without caching, so the next call for
			// this id asks the server again.
			if (StringUtil.isEmptyList(r)) {
				return null;
			}
			r = reFormatResult(r);
			if (!StringUtil.isEmptyList(r)) {
				cache.put(currId, r);
				return r;
			} else {
				return null;
			}
		}
		return r;
	}

	private List<Organization> reFormatResult(List<Organization> r) {
		List<Organization> orgs = null;
		for (Organization org : r) {
			// Keeps only organizations whose parent is the requested id. With currId 5 and parents
			// 5, 7, 5, two remain; with no match the result is null, not an empty list.
			if (org.getParentOrg().getId() == currId) {
				if (orgs == null) {
					orgs = new ArrayList<Organization>();
				}
				orgs.add(org);
			}
		}
		return orgs;
	}

	private List<Organization> getFromCache(long id) {
		return cache != null ? cache.get(id) : null;
	}
}
