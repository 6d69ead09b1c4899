/*
 * Holds the currently opened issue-center event in a process-wide singleton and turns the server's
 * detail JSON into an IssueNew, its attachments, its deal logs and per-log attachments.
 * formatDetailJsonData is the one method that fills this state, and the getters and this package's
 * dialogs read it afterwards, so it must run before them. Each successfully parsed raw JSON string
 * is also kept under its event id, so getDetailThroughCache can replay it without a new request.
 */
package com.aldelin.ecommunity.plugin.issue.sentiment.component;

import android.app.Activity;
import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.entity.IssueLog;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventOperation;
import com.aldelin.ecommunity.plugin.place.entity.safety_check.IssueAttachFile;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueNew;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 数据缓存
 * 
 */
public class SentimentDataHandler {

	/**
	 * Created on the first getInstance call and then shared by every caller.
	 */
	private static SentimentDataHandler mInstance;
	// 事件详情的流程信息
	private ArrayList<IssueLog> mIssueProcedure = new ArrayList<IssueLog>();
	private IssueNew mEvent = null;
	// 事件详情的缓存，key为事件id, value为详情json数据
	private SparseArray<String> mDetailCache = new SparseArray<String>();
	// 事件操作信息，key为事件id，value为NameValueObject<String, String>对象，分别为action和method
	private SparseArray<NameValueObject<String, String>> mActionInfo = new SparseArray<NameValueObject<String, String>>();
	// 事件详情的附件
	protected List<IssueAttachFile> attachFiles = new ArrayList<IssueAttachFile>();
	// 流程日志的附件，key为日志id
	private HashMap<String, List<IssueAttachFile>> mAttachs = new HashMap<String, List<IssueAttachFile>>();

	/**
	 * Date fields in the payload are read with the year-month-day pattern given here.
	 */
	private Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();

	private SentimentDataHandler() {
	}

	public static SentimentDataHandler getInstance() {
		if (mInstance == null) {
			mInstance = new SentimentDataHandler();
		}
		return mInstance;
	}

	/**
	 * 解析事件中心的详情数据json, 如果数据无效,则返回false
	 */
	public boolean formatDetailJsonData(String json) {

		// Blank input shows a toast and returns false without touching any stored state.
		if (!Utils.validateString(json)) {
			PluginToastUtils.showShortToastSafe("No issue data accepted");
			return false;
		}
		try {
			// Input that is not a JSON object throws and reaches the catch below, which returns
			// false.
			JsonObject jsonObject = new JsonParser().parse(json).getAsJsonObject();
			if (jsonObject.has("issueNew")) {
				mEvent = gson.fromJson(jsonObject.get("issueNew"), IssueNew.class);// 事件
				if (jsonObject.has("issueAttachFiles")) {
					attachFiles = gson.fromJson(jsonObject.get("issueAttachFiles"),
							new TypeToken<List<IssueAttachFile>>() {
							}.getType());
				} else {
					attachFiles = new ArrayList<IssueAttachFile>();
				}
				// The list is cleared before the check, so a payload without issueDealLogs leaves
				// an empty procedure list.
				mIssueProcedure.clear();
				if (jsonObject.has("issueDealLogs")) {
					JsonArray jArray = jsonObject.getAsJsonArray("issueDealLogs");
					// An empty or missing log array leaves mAttachs as it was from the previous
					// event.
					if (jArray != null && jArray.size() != 0) {
						formatIssueLog(jArray);
					}
					if (jsonObject.has("issueLogAttachFiles") && jArray != null
							&& jArray.size() != 0) {
						mAttachs.clear();
						for (int i = 0; i < jArray.size(); i++) {
							JsonObject attachObject = jsonObject
									.getAsJsonObject("issueLogAttachFiles");
							// Each log's "id" is the key into issueLogAttachFiles. For example, a
							// log with id "7" takes issueLogAttachFiles["7"] and stores it as
							// mAttachs["7"], while a log with no entry gets none.
							String issueLogId = jArray.get(i).getAsJsonObject().get("id")
									.getAsString();
							if (attachObject.has(issueLogId)) {
								JsonArray attachArray = attachObject.getAsJsonArray(issueLogId);
								List<IssueAttachFile> issueAttachFiles = new ArrayList<IssueAttachFile>();
								for (int j = 0; j < attachArray.size(); j++) {
									IssueAttachFile issueAttachFile = gson.fromJson(attachArray
											.get(j).toString(), IssueAttachFile.class);
									issueAttachFiles.add(issueAttachFile);
								}
								mAttachs.put(issueLogId, issueAttachFiles);
							}
						}
					}
				}
				// Action and method are recorded only when both are present, keyed by the event's
				// numeric id.
				if (jsonObject.has("action")
						&& jsonObject.has("method")) {
					mActionInfo
							.put(mEvent.getId().intValue(), new NameValueObject<String, String>(
									jsonObject.get("action").getAsString(),
									jsonObject.get("method").getAsString()));
				}
			} else {
				// Without issueNew the current event is cleared and false is returned, but
				// attachments, logs and the cache keep their earlier contents.
				mEvent = null;
				return false;
			}
			if (mEvent != null) {
				// The raw string is cached under the event id. For example, id 42 maps to this
				// json, so getDetailThroughCache(42) can parse it again.
				mDetailCache.put(mEvent.getId().intValue(), json);
			}
		} catch (Exception e) {
			Logger.Log(e);
			return false;
		}
		return true;
	}

	public List<IssueAttachFile> getAttachFiles() {
		return attachFiles;
	}

	private void formatIssueLog(JsonArray jArray) {
		mIssueProcedure.clear();
		for (int i = 0; i < jArray.size(); i++) {
			try {
				// Each log is parsed on its own, so a malformed entry is logged and skipped while
				// the rest still load.
				IssueLog mInUseIssueLog = gson.fromJson(jArray.get(i), IssueLog.class);
				mIssueProcedure.add(mInUseIssueLog);
			} catch (Exception e) {
				Logger.Log(e);
			}
		}
	}

	/**
	 * Returns whether a cached string exists for the id. When one does, the whole current state is
	 * rebuilt by running that string through formatDetailJsonData.
	 */
	public boolean getDetailThroughCache(int id) {

		String cache = mDetailCache.get(id);
		if (cache == null) {
			return false;
		} else {
			formatDetailJsonData(cache);
			return true;
		}
	}

	public void removeTargetCache(int id) {

		mDetailCache.remove(id);
	}

	/**
	 * Clears the procedure list and the detail cache, while the event, attachments and action info
	 * stay in place.
	 */
	public void destory() {

		mIssueProcedure.clear();
		mDetailCache.clear();
	}

	public IssueNew getEvent() {
		return mEvent;
	}

	/**
	 * Returns the live list, which formatDetailJsonData empties and refills in place, so holders
	 * such as the log dialog's adapter see later updates.
	 */
	ArrayList<IssueLog> getIssueProcedure() {
		return mIssueProcedure;
	}

	HashMap<String, List<IssueAttachFile>> getIssueLogAttachs() {
		return mAttachs;
	}

	/**
	 * Yields null when the event, its current step or the step id is missing, because the
	 * resulting NullPointerException is swallowed.
	 */
	public String getIdForIssueAction() {
		String s = null;
		try {// getCurrentStep可能为null，此时返回null
			s = getEvent().getCurrentStep().getId().toString();
		} catch (NullPointerException e) {
		}
		return s;
	}

	/**
	 * The operation widget receives the current event's id as a string, so an event must already
	 * be loaded.
	 */
	public EventOperation getEventOperationWidget(final Activity context) {
		final String action = getEvent().getId() + "";
		return new EventOperation(context, "" + String.valueOf(action));
	}
}
