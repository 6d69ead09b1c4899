/*
 * Builds request parameters for issue and sentiment lists, issue and sentiment details and related
 * actions, then sends them through OkHttpExecutor. The static list methods and
 * findRelatedPeopleList call OkHttpExecutor.access and return the parsed GridPage directly, or
 * null when offline or on failure. The instance methods queue a request with execRequest and
 * return nothing; the outcome reaches a callback together with an integer tag that says which
 * request it answers. Each request-sending method except getFunOrgById first checks network
 * availability and sends nothing when it is unavailable.
 */
package com.aldelin.ecommunity.plugin.issue.remote;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.IssueApplication;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Issue;
import com.aldelin.ecommunity.plugin.issue.entity.IssueListItem;
import com.aldelin.ecommunity.plugin.issue.entity.population.MCountrymenWithCheck;
import com.aldelin.ecommunity.plugin.issue.event.component.EventHolder;
import com.aldelin.ecommunity.plugin.issue.event.component.impl.EventActionCategory;
import com.aldelin.ecommunity.plugin.issue.sentiment.entity.IssueViewObject;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Act基础类
 * 
 */
public class RemoteServiceActBase extends Remote implements RemoteServiceActI {
	private static final long serialVersionUID = 1L;
	
	public RemoteServiceActBase() {
	}
	
	/**
	 * Stores the callback that execRequest receives from every asynchronous method that has no
	 * callback parameter of its own.
	 */
	public RemoteServiceActBase(HttpExecutor.Callback callbak) {
		mRequestCallback = callbak;
	}
	
	/**
	 * Tags for requests sent from this class; the values 0 and 1 do not collide with any tag in
	 * RemoteServiceActI.
	 */
	public static final int TAG_REQUEST_DELAY = 0;
	public static final int TAG_UPDATE_ISSUE_MESSAGE = 1;
	
	/**
	 * 申请延期
	 * 
	 * @param params
	 */
	public void requestDelayDays(Map<String, String> params) {
		// When the network is unavailable no request is queued, so no TAG_REQUEST_DELAY response
		// ever reaches the callback.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance()
					.execRequest(PluginInnerUtils.getAction(R.string.event_action_addIssueCompleteDelay), params, PluginInnerUtils.getString(R.string.wait),
							mRequestCallback, false, this, TAG_REQUEST_DELAY);
		}
	}
	
	/**
	 * <p>
	 * 获取民情列表。
	 * <p>
	 * 
	 * @param page
	 *            根据页码获取民情列表
	 * @param vPage
	 *            请求的数据分类
	 * @param filterParams
	 *            搜索返回参数
	 */
	public static GridPage<IssueViewObject> getSentimentList (String page, EventActionCategory vPage,
			Map<String, String> filterParams) {
		// Offline returns null before any parameter is built, the same value returned for a server
		// error or an unparsable reply.
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return null;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (filterParams != null) {
			params.putAll(filterParams);
		}
		// Paging and sort keys are written after the filters are copied, so they override any
		// page, rows, sord or sidx value a filter supplied.
		params.put("page", page);
		params.put("rows", GlobalHttpSetting.rowsInPage);
		params.put("sord", "desc");
		// A filter-supplied organization id wins; otherwise the list is limited to the logged-in
		// user's organization.
		if (!params.containsKey("issueNewZhouShan.orgId")) {
			String orgID = DataCache.LoginUser.getUserBelongOrg().getId().toString();
			params.put("issueNewZhouShan.orgId", orgID);
		}
		params.put("sidx", PluginInnerUtils.getString(R.string.event_sort_key));
		String result = null;
		if (EventActionCategory.ToDo.name.equals(vPage.name)) {
			params.put("issueNewZhouShan.sameOrJurisdictionType", "1");
			result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.sentiment_action_list_get_todo),
					params);
		} else if (EventActionCategory.Done.name.equals(vPage.name)) {
			params.put("issueNewZhouShan.sameOrJurisdictionType", "2");
			result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.sentiment_action_list_get_done),
					params);
		} else if (EventActionCategory.MyReviews.name.equals(vPage.name)) {
			// Reviews are not limited by organization, so the id is removed even when the caller
			// set it.
			params.remove("issueNewZhouShan.orgId");
			result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.sentiment_action_list_get_dianping),
					params);
		} else if (EventActionCategory.Jurisdictions_ToDo.name.equals(vPage.name)) {
			params.put("listType", "1");
			result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.sentiment_action_list_get_todo),
					params);
		} else if (EventActionCategory.Jurisdictions_Done.name.equals(vPage.name)) {
			params.put("listType", "1");
			result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.sentiment_action_list_get_done),
					params);
		}
		String err = HttpErrorProcessor.process4ErrMsg(result);
		if (!StringUtils.isEmpty(err)) {
			PluginToastUtils.showLongToast(err);
		} else {
			try {
				// Dates in the reply are parsed with a year-month-day pattern; a parse failure is
				// logged and the method falls through to null.
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
				return gson.fromJson(result,
						new TypeToken<GridPage<IssueViewObject>>() {
						}.getType());
			} catch (JsonParseException e) {
				Logger.Log(e);
			}
		}
		return null;
	}
	
	/**
	 * <p>
	 * 获取事件表格数据。
	 * <p>
	 * 
	 * @param page
	 *            根据页码获取事件表格列表
	 * @param vPage
	 *            请求的数据分类
	 * @param filterParams
	 *            搜索返回参数
	 * @return 事件表格数据，失败时为null
	 */
	public static GridPage<IssueListItem> getIssuesList(String page, EventActionCategory vPage,
			Map<String, String> filterParams) {
		// filterParams must not be null. Any entry in it counts as an advanced search, which
		// switches each category except time-limit warnings to its search action and drops the
		// default year filter and the createDate sort.
		boolean advancedSearch = false;
		if (!filterParams.isEmpty()) advancedSearch = true;
		Map<String, String> params = new HashMap<String, String>(filterParams);
		params.put("page", page);
		// Page size is fixed at 10 here, unlike the configured size in getSentimentList, and it
		// overrides a filter-supplied rows value.
		params.put("rows", "10");
		params.put("sord", "desc");
		
		// orgID always holds the logged-in user's organization, even when the caller supplied
		// orgId, because the time-limit branch reuses it as targeOrgId.
		String orgID = DataCache.LoginUser.getUserBelongOrg().getId().toString();
		if (filterParams.get("orgId") == null) {
			params.put("orgId", orgID);
		}
		params.put("sidx", "issueId");
		String result = null;
		
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return null;
		}
		
		if (EventActionCategory.ToDo.name.equals(vPage.name)) {
			// Without filters the To-do, Done and Closed lists are narrowed to the current
			// calendar year, sent as its digits.
			if (filterParams.size() == 0) {
				params.put("searchYear",
						"" + (java.util.Calendar.getInstance()).get(java.util.Calendar.YEAR));
			}
			String url = advancedSearch ? PluginInnerUtils.getAction(R.string.event_action_todo_search) : PluginInnerUtils.getAction(R.string.event_action_sa_need_do_list);
			result = OkHttpExecutor.access(url, params);
		} else if (EventActionCategory.Done.name.equals(vPage.name)) {
			if (filterParams.size() == 0) {
				params.put("searchYear",
						"" + (java.util.Calendar.getInstance()).get(java.util.Calendar.YEAR));
			}
			String url = advancedSearch ? PluginInnerUtils.getAction(R.string.event_action_sa_done_list_search) : PluginInnerUtils.getAction(R.string.event_action_sa_done_list);
			result = OkHttpExecutor.access(url, params);
		} else if (EventActionCategory.Closed.name.equals(vPage.name)) {
			if (filterParams.size() == 0) {
				params.put("searchYear",
						"" + (java.util.Calendar.getInstance()).get(java.util.Calendar.YEAR));
			}
			String url = advancedSearch ? PluginInnerUtils.getAction(R.string.event_action_sa_closed_list_search) : PluginInnerUtils.getAction(R.string.event_action_sa_closed_list);
			result = OkHttpExecutor.access(url, params);
		} else if (EventActionCategory.Jurisdictions_ToDo.name.equals(vPage.name)) {
			String url = advancedSearch ? PluginInnerUtils.getAction(R.string.event_action_sa_jurisdiction_need_do_search) : PluginInnerUtils.getAction(R.string.event_action_sa_jurisdiction_need_do);
			if (!advancedSearch) {
				params.put("sidx", "createDate");
			}
			result = OkHttpExecutor.access(url, params);
		} else if (EventActionCategory.Jurisdictions_Done.name.equals(vPage.name)) {
			if(filterParams.size() == 0){
				// Unlike the other default year filters, this one sends a fixed text value rather
				// than the numeric year.
				params.put("searchYear", "本年度");
			}
			String url = advancedSearch ? PluginInnerUtils.getAction(R.string.event_action_sa_jurisdiction_done_search) : PluginInnerUtils.getAction(R.string.event_action_sa_jurisdiction_done);
			if (!advancedSearch) {
				params.put("sidx", "createDate");
			}
			result = OkHttpExecutor.access(url, params);
		} else if (EventActionCategory.TimeLimitToDo.name.equals(vPage.name)) {//预警
			//预警的时候用 targeOrgId 过滤orgid
			params.remove("orgId");
			// The warning list is sorted by last handling date and filtered by target organization
			// instead of by orgId.
			params.put("sidx", "lastdealdate");
			params.put("searchIssueVo.targeOrgId", orgID);
			String url = PluginInnerUtils.getAction(R.string.event_action_sa_findMyAllIssues);
			result = OkHttpExecutor.access(url, params);
		}
		
		String err = null;
		// The error message is taken from the raw reply before any unwrapping, but it is acted on
		// only after the envelope check below.
		err = HttpErrorProcessor.process4ErrMsg(result);
		// An empty reply, including the null left by an unmatched category, ends here with null.
		if (TextUtils.isEmpty(result)) {
			return null;
		}
		try {
			JsonParser p = new JsonParser();
			JsonObject obj = p.parse(result).getAsJsonObject();
			// A reply with a result field is treated as an envelope. When result reads error, the
			// data text is shown as a toast. Otherwise the data element replaces the reply with
			// its backslashes stripped, and empty data text yields an empty page rather than null.
			if(obj.has("result")){
				try {
					String resultStr = obj.get("result").toString();
					if(!TextUtils.isEmpty(resultStr) && resultStr.equals("error")){
						String errorData = obj.get("data").getAsString();
						PluginToastUtils.showShortToastSafe(errorData);
					}else{
						result = obj.get("data").toString();
						if (TextUtils.isEmpty(result)) {
							return new GridPage<IssueListItem>();
						}
						result = result.replace("\\", "");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!StringUtils.isEmpty(err)) {
				PluginToastUtils.showShortToastSafe(err);
			} else {
				// Text that does not open a JSON object is treated as a server message: it is
				// shown to the user and null is returned.
				if (!result.startsWith("{")) {
					PluginToastUtils.showShortToastSafe(result);
					return null;
				}
				try {
					Gson gson = new Gson();
					return gson.fromJson(result,new TypeToken<GridPage<IssueListItem>>() {
					}.getType());
				} catch (JsonParseException e) {
					Logger.Log(e);
				}
			}
		} catch (Exception e) {
			
		}
		// Reached after a toast or a swallowed exception, so each failure path ends in null.
		return null;
	}
	
	/**
	 * <p>
	 * 获取事件表格详情。
	 * <p>
	 * 
	 * @param selectedItem
	 *            事件表格用户选中的数据
	 * @param page
	 *            请求的页码分类
	 */
	public void getIssueDetail(IssueListItem selectedItem, EventActionCategory page) {
		// Uses TAG_SS_SHOW_DETAIL so the callback can tell a plain detail view from
		// getIssueDetailManage, which sends the same action with TAG_MANAGE_FLOW.
		getIssueDetail(TAG_SS_SHOW_DETAIL, selectedItem, page);
	}
	
	/**
	 * <p>
	 * 获取事件表格详情。
	 * <p>
	 * 
	 * @param selectedItem
	 *            事件表格用户选中的数据
	 * @param page
	 *            请求的页码分类
	 */
	public void getIssueDetailManage(IssueListItem selectedItem, EventActionCategory page) {
		getIssueDetail(TAG_MANAGE_FLOW, selectedItem, page);
	}
	
	/**
	 * <p>
	 * 获取事件表格详情。
	 * <p>
	 * 
	 * @param tag
	 *            请求标签
	 * @param selectedItem
	 *            事件表格用户选中的数据
	 * @param page
	 *            请求的页码分类
	 */
	public void getIssueDetail(int tag, IssueListItem selectedItem, EventActionCategory page) {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		putGetIssueDetailParams(params, selectedItem, page);
		
		// The emergency state is read from EventHolder at call time and adds a flag to the
		// request.
		if(EventHolder.isEmergency()){
			params.put("forEmergencyIssue", "true");
		}
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_sa_get_detail),
				params, PluginInnerUtils.getString(R.string.event_obtaining_content), mRequestCallback, false, this, tag);
	}
	
	/**
	 * <p>
	 * 获取事件表格详情。
	 * <p>
	 * 
	 * @param selectedItem
	 *            用户选中的事件
	 * @param tag
	 *            请求标签
	 * @param cb
	 *            请求回调
	 */
	public void getIssueDetail(Issue selectedItem, int tag, HttpExecutor.Callback cb) {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// When the current step id is 0 the issue id is sent as stepId, while issueStepId still
		// carries 0; issue 42 at step 0 sends stepId 42 and issueStepId 0. This overload always
		// uses manage mode and the caller's callback, not the stored one.
		if (selectedItem.getCurrentStep().getId() == 0) {
			params.put("stepId", "" + String.valueOf(selectedItem.getId()));
		} else {
			params.put("stepId", "" + String.valueOf(selectedItem.getCurrentStep().getId()));
		}
		params.put("issueNewId", "" + String.valueOf(selectedItem.getId()));
		params.put("issueStepId", "" + String.valueOf(selectedItem.getCurrentStep().getId()));
		params.put("managementMode", "manage");
		params.put("mode", "doAction");
		// keyType is added only for the two ZheJiang publish areas, the same rule
		// putGetIssueDetailParams applies.
		if (PublishArea.isTargetArea(PublishArea.ZheJiang)
				|| PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou)) {
			params.put("keyType", "myIssue");
		}
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_sa_get_detail),
				params, PluginInnerUtils.getString(R.string.event_obtaining_content), cb, false, this, tag);
	}
	
	/**
	 * <p>
	 * 获取民情表格详情。
	 * <p>
	 * 
	 * @param selectedItem
	 *            民情表格用户选中的数据
	 * @param page
	 *            请求的页码分类
	 */
	public void getSentimentDetail(IssueViewObject selectedItem, EventActionCategory page) {
		getSentimentDetail(TAG_SS_SHOW_DETAIL, selectedItem, page);
	}
	
	/**
	 * <p>
	 * 获取民情表格详情。
	 * <p>
	 * 
	 * @param tag
	 *            请求标签
	 * @param selectedItem
	 *            民情表格用户选中的数据
	 * @param page
	 *            请求的页码分类
	 */
	public void getSentimentDetail(int tag, IssueViewObject selectedItem, EventActionCategory page) {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		if (page == EventActionCategory.ToDo) {
			params.put("issueNew.currentStep.id", selectedItem.getIssueStepId().toString());
		} else {
			params.put("issueNew.id", selectedItem.getIssueId().toString());
		}
		OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.sentiment_action_detail),
				params, PluginInnerUtils.getString(R.string.event_obtaining_content), mRequestCallback, false, this, tag);
	}

	private void putGetIssueDetailParams(Map<String, String> params,
			IssueListItem selectedItem, EventActionCategory page) {
		if (selectedItem.getIssueStepId() == 0) {
			params.put("stepId", "" + selectedItem.getIssueId());
		} else {
			params.put("stepId", "" + selectedItem.getIssueStepId());
		}
		params.put("issueNewId", "" + selectedItem.getIssueId());
		params.put("issueStepId", "" + selectedItem.getIssueStepId());
		if (page == EventActionCategory.ToDo) {
			params.put("managementMode", "manage");
		} else {
			params.put("managementMode", "view");
			if (PublishArea.isTargetArea(PublishArea.SiChuan)
					|| PublishArea.isTargetArea(PublishArea.ZheJiang)) {
				params.put("stepId", "" + selectedItem.getIssueId());
			}
		}
		params.put("mode", "doAction");
		if (PublishArea.isTargetArea(PublishArea.ZheJiang)
				|| PublishArea.isTargetArea(PublishArea.ZheJiang_HuZhou)) {
			params.put("keyType", "myIssue");
		}
	}
	
	/**
	 * <p>
	 * 获取扩展事件预备数据。
	 * <p>
	 * 
	 * @param stepId
	 *            事件步骤id
	 * @param cb
	 *            请求回调
	 */
	public void getExtraActionPreparatoryData(String stepId, HttpExecutor.Callback cb) {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return;
		}
		Map<String, String> params = new HashMap<String, String>();
		// The same step id is sent under both parameter names.
		params.put("stepId", stepId);
		params.put("issueStepId", stepId);
		OkHttpExecutor.getInstance().execRequest(
				PluginInnerUtils.getAction(R.string.event_action_sa_get_preparatory_data), params,
				PluginInnerUtils.getString(R.string.event_obtaining_content), cb, false, this, TAG_SS_GET_ACTION_PREPARATORY);
	}
	
	/**
	 * 删除民情
	 * 
	 * @param issueId
	 */
	public void deleteSentiment(long issueId) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The callback identifies this reply by TAG_SW_DELETE.
			params.put("issueNew.id", issueId + "");
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.sentiment_action_delete),
					params, PluginInnerUtils.getString(R.string.event_attachment_uploading), mRequestCallback, false,
					this, TAG_SW_DELETE);
		}
	}
	
	
	/**
	 * 事件满意度
	 * 
	 * @param parms
	 * @param tags
	 */
	public void getEventEvaluationContent(Map<String, String> parms, int tags){
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			// Unlike the other asynchronous methods, this one takes its tag from the caller, so
			// several evaluation requests can share the stored callback and still be told apart.
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.event_action_get_event_evaluation_content), parms,
					PluginInnerUtils.getString(R.string.event_obtaining_content), mRequestCallback, false,
					this, tags);
		}
	}
	
	

	
	/**
	 * <p>
	 * 民情点评
	 * <p>
	 * 
	 * @param params
	 */
	public void reviewSentiment(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.sentiment_action_review),
					params, PluginInnerUtils.getString(R.string.visit_submiting), mRequestCallback, false, this,
					TAG_SENTIMENT_REVIEW);
		}
	}
	
	/**
	 * 获取相关人员列表
	 *
	 * @param map
	 * @return 相关人员列表，失败时为null
     */
	public static GridPage<MCountrymenWithCheck> findRelatedPeopleList(HashMap<String, String> map) {
		if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			return null;
		}
		try {
			// Runs synchronously. Any exception, including a parse failure, is logged and returns
			// null, and a server error message is shown as a long toast.
			String result = OkHttpExecutor
					.access(com.aldelin.appcloud.lib.common.internet.URLManager.getRealUrl("/mobile/issueNewMobileManage/findRelatedPeopleList.action"), map);
			String err = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err)) {
				Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
				return gson.fromJson(result,
						new TypeToken<GridPage<MCountrymenWithCheck>>() { }.getType());
			} else {
				PluginToastUtils.showLongToast(err);
				return null;
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * 为综治添加暂无房屋居民
	 *
	 * @param url
	 *            请求的地址
	 * @param params
	 *            请求的参数
	 */
	public void addHouseholdStaffForGeneral(String url, HashMap<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			// The given url goes through URLManager.getRealUrl before sending, as
			// findRelatedPeopleList does with its fixed path.
			OkHttpExecutor.getInstance().execRequest(
					com.aldelin.appcloud.lib.common.internet.URLManager.getRealUrl(url),
					params, Utils.getString(IssueApplication.getInstance(), R.string.submiting),
					mRequestCallback, false, this, TAG_ADDHOUSEHOLDSTAFFFORGENERAL);
		}
	}

	/**
	 * Helper for OrgModel.getOrg: sends the organization id synchronously and returns the raw
	 * reply text without checking or parsing it, since OrgModel does both.
	 */
	static String getFunOrgById(long id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orgId", id + "");
		String url = com.aldelin.appcloud.lib.common.internet.URLManager
				.getRealUrl(PluginInnerUtils.getString(R.string.event_action_get_OrganizationsAndFunctionOrg_zj));
		return OkHttpExecutor.access(url, params);
	}
}
