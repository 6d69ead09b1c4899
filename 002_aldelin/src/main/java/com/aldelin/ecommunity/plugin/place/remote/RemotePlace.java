/*
 * Sends the place module's list, detail, add and edit requests to the server and turns list
 * replies into GridPage objects. It does this in two ways. The static search methods call
 * OkHttpExecutor.access, check the returned string with HttpErrorProcessor, and parse it with a
 * Gson that reads dates as yyyy-MM-dd; they return null on a server error message or on a caught
 * exception. The instance methods pass the request to OkHttpExecutor.execRequest with a waiting
 * text, the inherited mRequestCallback, this object and a TAG_ constant, so the reply arrives
 * later through that callback and the tag tells it which kind of call it was. Every method except
 * searchEnterprise first asks NetworkUtil whether the foreground activity has a network, and does
 * nothing more when it has none.
 */
package com.aldelin.ecommunity.plugin.place.remote;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.place.R;
import com.aldelin.ecommunity.plugin.place.entity.CommonComplexPlace;
import com.aldelin.ecommunity.plugin.place.entity.Enterprise;
import com.aldelin.ecommunity.plugin.place.entity.FinancialInstitution;
import com.aldelin.ecommunity.plugin.place.entity.Hospital;
import com.aldelin.ecommunity.plugin.place.entity.NewSocietyOrganizations;
import com.aldelin.ecommunity.plugin.place.entity.OtherLocale;
import com.aldelin.ecommunity.plugin.place.entity.School;
import com.aldelin.ecommunity.plugin.place.entity.SendDelivery;
import com.aldelin.ecommunity.plugin.place.entity.SpecialTrade;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * Lists come back as return values from the static methods, while single records and submits need
 * an instance, because only an instance passes itself and mRequestCallback to execRequest.
 */
public class RemotePlace extends Remote {
	/**
	 * Passed by every view method, so the callback treats the reply as one record's detail
	 * whichever place type was asked for.
	 */
	public static final int TAG_DETAIL = 1;
	/**
	 * Shared by every add, update and edit method here, so the tag alone does not tell the
	 * callback which place type or which of add or edit produced the reply.
	 */
	public static final int TAG_SUBMIT = 2;

	/**
	 * 获取首页需要的评分
	 */
	public static final int TAG_GET_INDEX = 3;
	/**
	 * 获取首选项地址模块的缓存
	 */
	public static final int TAG_GET_PREF_DATA = 4;
	private static final long serialVersionUID = 1L;

	/**
	 * This is the one search method with no network check, so the request is attempted even
	 * without a connection. Failures are logged through Logger.d rather than Logger.Log.
	 */
	public static GridPage<Object> searchEnterprise(HashMap<String, String> params) {
		try {
			// The string from access is used on the next line, so this method returns only after
			// access has produced its result.
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_enterprise_search), params);
			// An empty message is the success signal; any non-empty text is toasted and control
			// falls through to return null.
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);

			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				// Date fields in the JSON must follow the yyyy-MM-dd pattern; a date in another
				// form makes fromJson throw, and the catch below turns that into null.
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				// The anonymous TypeToken keeps Enterprise as the element type at runtime, so the
				// items are built as Enterprise even though the declared return is
				// GridPage<Object>; users of the page must cast each item to reach its fields.
				return gson.fromJson(result, new TypeToken<GridPage<Enterprise>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.d(e);
		}
		// Null here stands for either a server error message or a caught exception, so a null
		// result does not say which one happened.
		return null;
	}

	/**
	 * Calls the shared commonPlaceList action, which the School, Other, Company and Newsociety
	 * Common methods also call. The params and the entity type given to Gson are what make this
	 * the enterprise variant. It returns null at once when there is no network.
	 */
	public static GridPage<Object> searchEnterpriseCommon(HashMap<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_commonPlaceList), params);
			// Declared final because the Runnable posted below reads it.
			final String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);

			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<Enterprise>>() {
				}.getType());
			} else {
				// The toast is posted to the main looper instead of being shown on the calling
				// thread, so it appears on the UI thread whichever thread ran the search. The
				// method still returns null without waiting for the toast.
				new Handler(Looper.getMainLooper()).post(new Runnable() {

					@Override
					public void run() {
						ToastUtils.showShortToast(err4ErrMsg, false);
					}
				});
			}

		} catch (Exception e) {
			Logger.d(e);
		}
		return null;
	}
	
	/**
	 * Generic form of the search methods: placeListUrl is a string resource id that getAction
	 * turns into the request path, and type is the Gson type to build. For example,
	 * R.string.action_searchHospital with the type of GridPage<Hospital> asks the same action as
	 * searchHospital, but errors are toasted with ToastUtils and logged with Logger.Log.
	 */
	public static GridPage<Object> dispatchPlaceList(HashMap<String, String> params,int placeListUrl,Type type) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(placeListUrl), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);

			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				// The type must match the JSON this action returns; a mismatch that Gson cannot
				// read throws and ends in the catch below as null.
				return gson.fromJson(result, type);
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * Asks for one enterprise's detail; nothing is returned, and the reply reaches
	 * mRequestCallback tagged TAG_DETAIL. With no network the call is dropped silently, so the
	 * callback is never invoked.
	 */
	public void viewEnterprise(HashMap<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_enterprise_view),
					params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * Shares TAG_SUBMIT with addEnterprise, so the callback handles an update reply exactly as it
	 * handles an add reply.
	 */
	public void updateEnterprise(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_enterprise_update),
					params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * Same as updateEnterprise except for the action; the params map decides the new record's
	 * content.
	 */
	public void addEnterprise(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_enterprise_add),
					params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * Uses the shared commonPlaceList action but builds the items as School; the params are the
	 * only request difference from the other Common methods, so they must ask for the kind of
	 * place School describes.
	 */
	public static GridPage<Object> searchSchoolCommon(HashMap<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_commonPlaceList), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<School>>() {
				}.getType());
			} else {
				// Shown with ToastUtils on the calling thread, unlike the posted toast in
				// searchEnterpriseCommon.
				ToastUtils.showShortToast(err4ErrMsg, false);

			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * School search against its own schoolenterprise action rather than commonPlaceList; the flow
	 * and null results are otherwise the same as searchSchoolCommon.
	 */
	public static GridPage<Object> searchSchool(HashMap<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor
					.access(PluginInnerUtils.getAction(R.string.action_schoolenterprise_search), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<School>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);

			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * Detail request for one school; the reply comes to mRequestCallback under TAG_DETAIL, the
	 * same tag the other view methods use.
	 */
	public void viewSchool(HashMap<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_schoolenterprise_view), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * School changes go out under TAG_SUBMIT, as addSchool does; only the action differs.
	 */
	public void updateSchool(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_schoolenterprise_update), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * New school record; the reply is told apart from updateSchool's only by the caller's own
	 * state, since the tag is the same.
	 */
	public void addSchool(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_schoolenterprise_add), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * Searches other places on their own action and builds the items as OtherLocale.
	 */
	public static GridPage<Object> searchOther(HashMap<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(
					PluginInnerUtils.getAction(R.string.action_otherplaceenterprise_search), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<OtherLocale>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * Same as searchOther but through the shared commonPlaceList action, so the params must ask
	 * for the place kind OtherLocale describes.
	 */
	public static GridPage<Object> searchOtherCommon(HashMap<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_commonPlaceList), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<OtherLocale>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * 加载金融场所
	 * 
	 * @param params
	 * @return
	 */
	public static GridPage<Object> findfinancialInstitutionForMobile(HashMap<String, String> params) {
		// Financial institution list built as FinancialInstitution. Unlike the Logger-based
		// methods above, errors are toasted with PluginToastUtils.showShortToastSafe and caught
		// exceptions go to android Log.
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(
					PluginInnerUtils.getAction(R.string.action_findfinancialInstitutionForMobile), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<FinancialInstitution>>() {
				}.getType());
			} else {
				PluginToastUtils.showShortToastSafe(err4ErrMsg);
			}
		} catch (Exception e) {
			// Log.e is given e.getMessage() through String.valueOf, as it can be null for some
			// exceptions; the message, not the stack trace, is what gets logged.
			Log.e("LOG", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * Detail of one other place, delivered to mRequestCallback under TAG_DETAIL.
	 */
	public void viewOther(HashMap<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_otherplaceenterprise_view), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_DETAIL);
		}
	}
	/**
	 * 新场所-金融场所专用
	 * @param recordId
	 */
	public void viewFinancialInstitution(String recordId) {
		// Builds the params itself, with recordId under the key location.id. A null recordId is
		// stored in the HashMap as is and sent that way.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("location.id", recordId);
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_financialInstitutionplaceenterprise_view), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_DETAIL);
		}
	}
	/**
	 * Update for other places under TAG_SUBMIT; addOther below uses the same tag.
	 */
	public void updateOther(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_otherplaceenterprise_update), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * Adds an other place; the callback sees the same TAG_SUBMIT as for updateOther.
	 */
	public void addOther(Map<String, String> params) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_otherplaceenterprise_add), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}
	/**
	 * 新增金融场所（金融）
	 * @param params
	 */
	public void addFinancialInstitutions(Map<String, String> params) {
		// Financial institutions have their own add action but still report under TAG_SUBMIT, so
		// the callback cannot tell them from other submits by tag.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_financialinstitutions_add), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 编辑金融场所（金融）
	 * @param params
	 */
	public void updateFinancialInstitutions(Map<String, String> params) {
		// Edit counterpart of addFinancialInstitutions, with the same tag and callback.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(
					PluginInnerUtils.getAction(R.string.action_financialinstitutions_update), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_SUBMIT);
		}
	}
	

	/**
	 * Searches the firesafeenterprise action and builds the items as Enterprise, the same entity
	 * type as searchEnterprise, so both results can be handled alike.
	 */
	public static GridPage<Object> searchCompany(Map<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(
					PluginInnerUtils.getAction(R.string.action_firesafeenterprise_search), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<Enterprise>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * Like searchEnterpriseCommon but accepts any Map and shows the error toast on the calling
	 * thread instead of posting it to the main looper.
	 */
	public static GridPage<Object> searchCompanyCommon(Map<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_commonPlaceList), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<Enterprise>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (Exception e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * The action is a full action string passed straight to access, not a resource id for
	 * getAction. Only JsonSyntaxException is caught here, so any other exception from access or
	 * process4ErrMsg reaches the caller instead of becoming null.
	 */
	public static GridPage<Object> searchNewsociety(Map<String, String> params, String action) {

		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(action, params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				// A parse failure, including a date not in yyyy-MM-dd form, is the case the narrow
				// catch below turns into null.
				return gson.fromJson(result, new TypeToken<GridPage<NewSocietyOrganizations>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (JsonSyntaxException e) {
			Logger.Log(e);
		}
		return null;
	}
	
	/**
	 * Same narrow catch as searchNewsociety: only JSON syntax errors become null, and other
	 * exceptions propagate.
	 */
	public static GridPage<Object> searchNewsocietyCommon(Map<String, String> params) {
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_commonPlaceList),
					params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<NewSocietyOrganizations>>() {
				}.getType());
			} else {
				ToastUtils.showShortToast(err4ErrMsg, false);
			}
		} catch (JsonSyntaxException e) {
			Logger.Log(e);
		}
		return null;
	}

	/**
	 * Takes a ready action string, like searchNewsociety, whereas updateNewsociety and
	 * addNewsociety take a resource id; passing a resource id's number as text here would not
	 * resolve to a path.
	 */
	public void viewNewsociety(HashMap<String, String> params, String action) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {

			OkHttpExecutor.getInstance().execRequest(action, params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_DETAIL);

		}
	}

	/**
	 * action_id is a string resource id resolved by getAction, so the caller picks the endpoint;
	 * the reply comes under TAG_SUBMIT.
	 */
	public void updateNewsociety(Map<String, String> params, int action_id) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(action_id), params, 
					PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * Same as updateNewsociety apart from the role of the endpoint the caller passes in action_id.
	 */
	public void addNewsociety(Map<String, String> params, int action_id) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(action_id),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}
	
	/**
	 * 获取首页需要的评分
	 * @param params
	 */
	public void getIndex(HashMap<String, String> params) {
		// The only call tagged TAG_GET_INDEX, so the callback can tell a score reply from detail
		// and submit replies.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_getEnterpriseScoreByUniscidForMobile), params,
					PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_GET_INDEX);
		}
	}
	
	/**
	 * 获取首选项地址模块的缓存
	 * @param socialNo
	 * @param callback
	 */
	public static void getPrefData(String socialNo, HttpExecutor.Callback callback) {
		// Static, so it cannot use mRequestCallback. It passes the caller's callback and null
		// where the instance methods pass this, and the reply goes only to that callback, under
		// TAG_GET_PREF_DATA.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			HashMap<String, String> params = new HashMap<String, String>();
			// The module name is fixed as location, and the lookup key is the socialNo given by
			// the caller.
			params.put("moduleName", "location");
			params.put("key", socialNo);
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_pref_data), params,
					PluginInnerUtils.getString(R.string.wait), callback, false, null, TAG_GET_PREF_DATA);
		}
	}

	/**
	 * 寄递行业-新增
	 * 
	 * @param params
	 */
	public void addSendDelivery(Map<String, String> params) {
		// Adds a delivery place record; the reply is reported under TAG_SUBMIT like every other
		// submit.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_addSendDelivery),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 寄递行业-编辑
	 * 
	 * @param params
	 */
	public void editSendDelivery(Map<String, String> params) {
		// Edits a delivery place record with the same tag and callback as addSendDelivery.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_editSendDelivery),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 寄递行业-查看详细
	 * 
	 * @param recordId
	 */
	public void viewSendDelivery(String recordId) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			Map<String, String> params = new HashMap<String, String>();
			// Uses the location.id key, the same key viewFinancialInstitution sends, so both
			// detail actions take the record id under that name.
			params.put("location.id", recordId);
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_viewSendDelivery),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * 寄递行业-查询
	 * 
	 * @param params
	 * @return
	 */
	public static GridPage<Object> searchSendDelivery(HashMap<String, String> params) {
		// Delivery place list built as SendDelivery. Errors are toasted with PluginToastUtils, and
		// caught exceptions are logged with android Log and end as null.
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_searchSendDelivery),
					params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<SendDelivery>>() {
				}.getType());
			} else {
				PluginToastUtils.showShortToastSafe(err4ErrMsg);
			}
		} catch (Exception e) {
			Log.e("LOG", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * 普通场所-新增
	 * 
	 * @param params
	 */
	public void addCommonComplexPlace(Map<String, String> params) {
		// Adds a common place record under TAG_SUBMIT.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_addCommonComplexPlace),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 普通场所-编辑
	 * 
	 * @param params
	 */
	public void editCommonComplexPlace(Map<String, String> params) {
		// Edit counterpart of addCommonComplexPlace, with the same tag and callback.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_editCommonComplexPlace),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 普通场所-查看详细信息
	 * 
	 * @param id
	 */
	public void viewCommonComplexPlace(String id) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			Map<String, String> params = new HashMap<String, String>();
			// This detail action takes the id under commonComplexPlace.id, not location.id, so the
			// key must match the action it is sent to.
			params.put("commonComplexPlace.id", id);
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_viewCommonComplexPlace),
					params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * 普通场所-查询
	 * 
	 * @param params
	 * @return
	 */
	public static GridPage<Object> searchCommonComplexPlace(HashMap<String, String> params) {
		// Common place list built as CommonComplexPlace, with the same toast, logging and null
		// rules as searchSendDelivery.
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_searchCommonComplexPlace),
					params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<CommonComplexPlace>>() {
				}.getType());
			} else {
				PluginToastUtils.showShortToastSafe(err4ErrMsg);
			}
		} catch (Exception e) {
			Log.e("LOG", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * 特种行业-新增
	 * 
	 * @param params
	 */
	public void addSpecialTrade(Map<String, String> params) {
		// Adds a special trade record; the reply is reported under TAG_SUBMIT.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_addSpecialTrade),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 特种行业-编辑
	 * 
	 * @param params
	 */
	public void editSpecialTrade(Map<String, String> params) {
		// Edit counterpart of addSpecialTrade, with the same tag and callback.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_editSpecialTrade),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 特种行业-查看详细
	 * 
	 * @param recordId
	 */
	public void viewSpecialTrade(String recordId) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			Map<String, String> params = new HashMap<String, String>();
			// The record id is sent under specialTrade.id, the key this detail action reads.
			params.put("specialTrade.id", recordId);
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_viewSpecialTrade),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * 特种行业-查询
	 * 
	 * @param params
	 * @return
	 */
	public static GridPage<Object> searchSpecialTrade(HashMap<String, String> params) {
		// Special trade list built as SpecialTrade; a null result means no network, a server
		// message or a caught exception.
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_searchSpecialTrade),
					params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<SpecialTrade>>() {
				}.getType());
			} else {
				PluginToastUtils.showShortToastSafe(err4ErrMsg);
			}
		} catch (Exception e) {
			Log.e("LOG", String.valueOf(e.getMessage()));
		}
		return null;
	}

	/**
	 * 卫生行业-新增
	 * 
	 * @param params
	 */
	public void addHospital(Map<String, String> params) {
		// Adds a health place record under TAG_SUBMIT.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_addHospital),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 卫生行业-编辑
	 * 
	 * @param params
	 */
	public void editHospita(Map<String, String> params) {
		// Sends to action_editHospital despite the shorter method name; the reply is tagged
		// TAG_SUBMIT like addHospital's.
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_editHospital),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_SUBMIT);
		}
	}

	/**
	 * 卫生行业-查看详细
	 * 
	 * @param recordId
	 */
	public void viewHospital(String recordId) {
		if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
			Map<String, String> params = new HashMap<String, String>();
			// The record id is sent under hospital.id for this detail action.
			params.put("hospital.id", recordId);
			OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.action_viewHospital),
					params, PluginInnerUtils.getString(R.string.wait),
					mRequestCallback, false, this, TAG_DETAIL);
		}
	}

	/**
	 * 卫生行业-查询
	 * 
	 * @param params
	 * @return
	 */
	public static GridPage<Object> searchHospital(HashMap<String, String> params) {
		// Health place list built as Hospital, with the same PluginToastUtils error toast and
		// Log-based exception handling as the other newer searches.
		try {
			if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
				return null;
			}
			String result = OkHttpExecutor.access(PluginInnerUtils.getAction(R.string.action_searchHospital), params);
			String err4ErrMsg = HttpErrorProcessor.process4ErrMsg(result);
			if (StringUtils.isEmpty(err4ErrMsg)) {
				GsonBuilder gsonBuilder = new GsonBuilder();
				gsonBuilder.setDateFormat("yyyy-MM-dd");
				Gson gson = gsonBuilder.create();
				return gson.fromJson(result, new TypeToken<GridPage<Hospital>>() {
				}.getType());
			} else {
				PluginToastUtils.showShortToastSafe(err4ErrMsg);
			}
		} catch (Exception e) {
			Log.e("LOG", String.valueOf(e.getMessage()));
		}
		return null;
	}

}
