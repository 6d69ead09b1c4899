/*
 * Parses an issue-detail JSON reply into shared state: the current Issue, its workflow log,
 * per-log attachments, related people and emergency details. It also caches the raw JSON by issue
 * id so that detail can be parsed again later. formatDetailJsonData is the entry point. The
 * getters only return what the last parse left behind, and getDetailThroughCache feeds a cached
 * string back through the same parser. All state sits in one lazily created instance, so every
 * caller shares it, and destroy empties the log, detail cache, current issue and attachments.
 */
package com.aldelin.ecommunity.plugin.issue.event.component;

import android.app.Activity;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.entity.EmergencyIssue;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.entity.IssueRelatedPeople;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EventDataHandler {
	private static EventDataHandler mInstance;
	/**
	 * Only written when the reply has the key, so a reply without it keeps the previous issue's
	 * value.
	 */
	private boolean showSelfdomIssueType;
	/** 在处流程 **/
	private ArrayList<IssueLog> mIssueProcedure = new ArrayList<IssueLog>();

	/** 当前处于工作流的对象缓存 **/
	private Issue mEvent = null;

	/** 已办事件缓存 **/
	private SparseArray<String> mDetailCache = new SparseArray<String>();

	/** 事件对应的action与method */
	private SparseArray<NameValueObject<String, String>> mActionInfo = new SparseArray<NameValueObject<String, String>>();

	private Gson gson;
	private List<IssueRelatedPeople> issueRelatedPeoples;
	private EmergencyIssue emergencyIssue;
	/** 流程日志对应的附件 **/
	private HashMap<String, List<IssueAttachFile>> mAttaches;

	private EventDataHandler() {
		mAttaches = new HashMap<String, List<IssueAttachFile>>();
		// Date fields in every payload parsed here must follow this yyyy-MM-dd pattern.
		gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
	}
	
	public EmergencyIssue getEmergencyIssue() {
		return emergencyIssue;
	}

	public static EventDataHandler getInstance() {
		if (mInstance == null) {
			mInstance = new EventDataHandler();
		}
		return mInstance;
	}

	/**
	 * 格式化字符串数据
	 */
	public boolean formatDetailJsonData(String jsonData) {
		// These two are reset up front, so they never carry over from an earlier issue. The
		// current issue, log and attachments are replaced only when their keys appear.
		issueRelatedPeoples = null;
		emergencyIssue = null;
		if (!Utils.validateString(jsonData)) {
			PluginToastUtils.showShortToastSafe("No issue data accepted");
			return false;
		}
		try {
			JsonParser parser = new JsonParser();
			JsonObject obj = parser.parse(jsonData).getAsJsonObject();
			if (obj.has("issueNew")) {
				JsonObject issueNew = obj.getAsJsonObject("issueNew");
				if (issueNew.has("issueType")) {
					// issueType is stripped from the parsed tree before mapping, so Issue never
					// gets it from this payload. The cached jsonData string is not changed.
					issueNew.remove("issueType");
				}
				mEvent = gson.fromJson(obj.get("issueNew"), Issue.class);
				// Attachments come from the top-level "issueAttachFiles" array, not from inside
				// issueNew.
				mEvent.setIssueAttachFiles(getAttachFilesList(obj));
			} else {
				mEvent = null;
				return false;
			}

			if (obj.has("showSelfdomIssueType")) {
				showSelfdomIssueType = obj.get("showSelfdomIssueType").getAsBoolean();
			}

			// Only this branch returns true. A reply with issueNew but no issueLogs still sets
			// mEvent but returns false and is not cached.
			if (obj.has("issueLogs")) {
				JsonArray jArray = obj.getAsJsonArray("issueLogs");
				// An empty log array clears mIssueProcedure.
				if (jArray != null) {
					formatIssueLog(jArray);
				}

				// Attachments are grouped by each log's id, and logs without an entry are skipped.
				// For example, logs "7" and "9" with issueLogAttachFiles {"9":[...]} leave only
				// key "9". Without this branch, the previous map stays.
				if (obj.has("issueLogAttachFiles") && jArray != null && jArray.size() != 0) {
					mAttaches.clear();
					for (int i = 0; i < jArray.size(); i++) {
						JsonObject objAtach = obj.getAsJsonObject("issueLogAttachFiles");
						String id = jArray.get(i).getAsJsonObject().get("id").getAsString();
						if (!objAtach.has(id)) {
							continue;
						}

						JsonArray attachArr = objAtach.getAsJsonArray(id);
						List<IssueAttachFile> attachList = new ArrayList<IssueAttachFile>();
						for (int index = 0; index < attachArr.size(); index++) {
							IssueAttachFile attach = gson.fromJson(attachArr.get(index),
									IssueAttachFile.class);
							attachList.add(attach);
						}
						mAttaches.put(id, attachList);
					}
				}

				if (obj.has("action") && obj.has("method")) {
					// Needs a non-null issue id. Otherwise the exception is caught and the method
					// returns false after part of the state has changed.
					mActionInfo.put(mEvent.getId().intValue(), new NameValueObject<String, String>(obj.get(
							"action").getAsString(), obj.get("method").getAsString()));
				}
				//获取关联人员
				if (obj.has("issueRelatedPeople")) {
					issueRelatedPeoples = gson.fromJson(obj.get("issueRelatedPeople"), new TypeToken<ArrayList<IssueRelatedPeople>>(){}.getType());
				}
				//获取紧急事件详情
				if (obj.has("emergencyIssue")) {
					emergencyIssue = gson.fromJson(obj.get("emergencyIssue"), EmergencyIssue.class);
				}
				/** 缓存获取到的数据 **/
				if (mEvent != null) {
					// The raw string is what gets cached, and getDetailThroughCache parses it
					// again.
					mDetailCache.put(mEvent.getId().intValue(), jsonData);
				}
				return true;
			}
		} catch (Exception e) {
			Logger.Log(e);
		}

		return false;
	}
	
	/**
	 * Returns null when "issueAttachFiles" is absent. Each entry that fails to map is logged and
	 * dropped, so the list may be shorter than the array. Each URL is passed through
	 * URLManager.getRealUrl.
	 */
	private List<IssueAttachFile> getAttachFilesList(JsonObject jsonObject){
		try{
			JsonArray jArray = jsonObject.getAsJsonArray("issueAttachFiles");
			if (jArray == null)
				return null;
			List<IssueAttachFile> attachFilesList = new ArrayList<IssueAttachFile>();
			for (int i = 0; i < jArray.size(); i++) {
				try {
					IssueAttachFile attachFile = gson.fromJson(jArray.get(i), IssueAttachFile.class);
					attachFile.setFileActualUrl(URLManager.getRealUrl(attachFile.getFileActualUrl()));
					attachFilesList.add(attachFile);
				} catch (Exception e){
					Logger.Log(e);
				}
			}
			return attachFilesList;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}

	/** 获取流程列表 **/
	private void formatIssueLog(JsonArray jArray) {
		// The list is cleared before refilling, and malformed log entries are skipped rather than
		// failing the whole parse.
		mIssueProcedure.clear();
		for (int i = 0; i < jArray.size(); i++) {
			try {
				IssueLog log = gson.fromJson(jArray.get(i), IssueLog.class);
				mIssueProcedure.add(log);
			} catch (Exception e) {
				Logger.Log(e);
			}
		}
	}

	/** 获取缓存的事件详情 **/
	public boolean getDetailThroughCache(int id) {
		// Returns true whenever a cached string exists, even if parsing it fails; the result
		// reports only a cache hit.
		String jsonStr = mDetailCache.get(id);
		if (jsonStr == null) {
			return false;
		} else {
			formatDetailJsonData(jsonStr);
			return true;
		}
	}

	/** 清除指定Id的详情缓存 **/
	public void removeTargetCache(int id) {
		mDetailCache.remove(id);
	}

	/** 销毁详情获取到的数据 **/
	public void destroy() {
		// mActionInfo, related people, emergency issue and the self-type flag are left untouched.
		mIssueProcedure.clear();
		mDetailCache.clear();
		mEvent = null;
		mAttaches.clear();
	}

	public Issue getEvent() {
		return mEvent;
	}

	public ArrayList<IssueLog> getIssueProcedure() {
		// These return the live fields, so changes by callers alter the shared state.
		return mIssueProcedure;
	}

	public HashMap<String, List<IssueAttachFile>> getIssueLogAttaches() {
		return mAttaches;
	}

	/** 获取事件处理流程的id **/
	public String getIdForIssueAction() {
		String id = null;

		try {
			// Any null along issue, current step or id is swallowed and gives null.
			id = getEvent().getCurrentStep().getId().toString();

		} catch (NullPointerException e) {

		}

		return id;
	}


	public EventOperation getEventOperationWidget(Activity context) {
		// Needs a current event, or getEvent() is null and this throws.
		return new EventOperation(context, "" + getEvent().getId());
	}

    public List<IssueRelatedPeople> getIssueRelatedPeoples() {
        return issueRelatedPeoples;
    }

	public boolean isShowSelfDomIssueType(){
		return showSelfdomIssueType;
	}
}
