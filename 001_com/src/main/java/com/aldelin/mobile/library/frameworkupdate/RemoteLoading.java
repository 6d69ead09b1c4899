/*
 * Fetches server data for the mobile client (update info, issue and emergency type trees, issue
 * actions, histogram totals, the GPS upload interval and work memos) and turns it into entity
 * objects. Every network method follows the same path: check connectivity from the foreground
 * activity, call OkHttpExecutor.access on an action URL, ask HttpErrorProcessor for an error
 * message, and parse only when that message is empty. Offline calls return null, and so do most
 * failed calls. The format* methods hold the shared parsing for issue-type JSON, and
 * getIssueTypesFromJsonStr picks one of them by publish area.
 */
package com.aldelin.mobile.library.frameworkupdate;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.entity.LocationTerm;
import com.aldelin.mobile.library.entity.MobileUpdate;
import com.aldelin.mobile.library.entity.TotalHistogram;
import com.aldelin.mobile.library.entity.WorkMemo;
import com.aldelin.mobile.library.entity.issue.IssueBigType;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteLoading {
    /**
     * Asks the check_update action about the given id and returns the parsed MobileUpdate, or null
     * when offline, on a server error message or on any exception. Dates are read in yyyy-MM-dd
     * form.
     */
    public static MobileUpdate getUpdateInfo(String id) {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        MobileUpdate mobileUpdate = null;
        Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
        try {
            String[] params = Utils.getHostContext().getResources().getStringArray(R.array.update_params);
            Map<String, String> mapParams = new HashMap<>();
            // Every parameter name listed in R.array.update_params is sent with the same id. For
            // example, names {"a","b"} with id "7" send a=7 and b=7.
            for (String p : params) {
                mapParams.put(p, id);
            }
            String result = OkHttpExecutor.access(URLManager.getAction("check_update"), mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            // An empty error message is the only signal of success, so the raw body is parsed only
            // then; otherwise mobileUpdate stays null.
            if (StringUtils.isEmpty(errMsg)) {
                mobileUpdate = gson.fromJson(result, MobileUpdate.class);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return mobileUpdate;
    }

    /**
     * Returns, for each object in the array under jsonArrayKey, the string value of its
     * jsonObjectKey field. Returns null when offline and an empty array when the server reports an
     * error.
     */
    public static String[] getStringArrayFromJson(String jsonArrayKey, String jsonObjectKey,String url,Map<String,String>mapParams) {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        String[] results = new String[0];
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        try {
            String result = OkHttpExecutor.access(url, mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                JSONObject json = new JSONObject(result);
                JSONArray jsonArray = json.getJSONArray(jsonArrayKey);
                results = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // get(...).toString() turns non-string fields into text as well. For example,
                    // with key "id" and array [{"id":5},{"id":"x"}], the result is {"5","x"}.
                    results[i] = jsonArray.getJSONObject(i).get(jsonObjectKey).toString();
                }
            }
        } catch (JSONException e) {
            Logger.Log(e);
            results = new String[0];
        }
        return results;
    }
    /**
     * Loads emergency types without parameters and parses them in the name/id/content format of
     * formatIssueTypeNew. Returns null when offline, on a server error or on an exception.
     */
    public static HashMap<String, IssueBigType> getEmergencyTypes() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        try {
            String result = OkHttpExecutor.access(URLManager.getAction(R.string.action_emergency_get_type), (Map<String, String>) null);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                return RemoteLoading.formatIssueTypeNew(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Loads issue types and parses them with the older keyed format of formatIssueType. Returns
     * null when offline, on error or on an exception.
     */
    public static HashMap<String, IssueBigType> getIssueTypes() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        int resId = R.string.action_issue_get_type;
        try {
            String result = OkHttpExecutor.access(URLManager.getAction(resId), (Map<String, String>) null);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                return RemoteLoading.formatIssueType(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses an array whose elements each map a type name to its subtype list. For example,
     * [{"Road":[{"id":"1","content":"Pothole"}]}] gives the key "Road" mapped to one pair (1,
     * Pothole).
     */
    public static HashMap<String, IssueBigType> formatIssueType(String result) {
        HashMap<String, IssueBigType> issueBigTypes = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                Iterator key = obj.keys();
                // Only the first key of each element is used; any further keys in the same object
                // are ignored.
                if (key.hasNext()) {
                    String issueType = (String) key.next();
                    JSONArray subTypes = obj.getJSONArray(issueType);
                    ArrayList<NameValuePair> subTypeContent = new ArrayList<NameValuePair>();
                    for (int j = 0; j < subTypes.length(); j++) {
                        JSONObject object = subTypes.getJSONObject(j);
                        // A JSON null content becomes an empty string, so the pair always holds a
                        // text value.
                        subTypeContent.add(new NameValuePair(object.getString("id"),object.isNull("content") ? "" : object.getString("content")));
                    }
                    IssueBigType bigType = new IssueBigType();
                    bigType.setTypeName(issueType);
                    bigType.setSubTypes(subTypeContent);
                    // Type names are map keys, so a repeated name keeps only the last element's
                    // subtypes.
                    issueBigTypes.put(issueType, bigType);
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return issueBigTypes;
    }

    /**
     * Parses elements of the form {"name","id","content":[{"id","content"}]}, keyed by name.
     * Elements without "name" are skipped, and content here must not be null.
     */
    public static HashMap<String, IssueBigType> formatIssueTypeNew(String result) {
        HashMap<String, IssueBigType> issueBigTypes = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                IssueBigType bigType = new IssueBigType();
                if (obj.has("name")) {
                    bigType.setTypeName(obj.getString("name"));
                    bigType.setId(obj.getLong("id"));
                    JSONArray subTypes = obj.getJSONArray("content");
                    ArrayList<NameValuePair> subTypeContent = new ArrayList<NameValuePair>();
                    for (int j = 0; j < subTypes.length(); j++) {
                        JSONObject object = subTypes.getJSONObject(j);
                        subTypeContent.add(new NameValuePair(object.getString("id"), object.getString("content")));
                    }
                    bigType.setSubTypes(subTypeContent);
                    issueBigTypes.put(bigType.getTypeName(), bigType);
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return issueBigTypes;
    }

    /**
     * Like formatIssueTypeNew, but the subtype array sits in a "childMap" object under the
     * element's own name. For example, {"name":"A","id":1,"childMap":{"A":[...]}}.
     */
    public static HashMap<String, IssueBigType> formatIssueTypeNew_SiChuan(String result) {
        HashMap<String, IssueBigType> issueBigTypes = new HashMap<>();
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject obj = jsonArray.getJSONObject(i);
                IssueBigType bigType = new IssueBigType();
                bigType.setTypeName(obj.getString("name"));
                bigType.setId(obj.getLong("id"));
                // The lookup key is the type name, so a childMap entry under any other key is
                // never read.
                JSONArray subTypes = obj.getJSONObject("childMap").getJSONArray(obj.getString("name"));
                ArrayList<NameValuePair> subTypeContent = new ArrayList<NameValuePair>();
                for (int j = 0; j < subTypes.length(); j++) {
                    JSONObject object = subTypes.getJSONObject(j);
                    subTypeContent.add(new NameValuePair(object.getString("id"), object.getString("content")));
                }
                bigType.setSubTypes(subTypeContent);
                issueBigTypes.put(bigType.getTypeName(), bigType);
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return issueBigTypes;
    }

    /**
     * Chooses the parser by publish area: GuangXi uses the name/id/content format, and every other
     * area uses the keyed format.
     */
    public static HashMap<String, IssueBigType> getIssueTypesFromJsonStr(String result) {
        if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
            return formatIssueTypeNew(result);
        }
        return formatIssueType(result);
    }

    /**
     * Returns the issueActions list. It is empty when the response has no such key, and null when
     * offline, on a server error or on an exception.
     */
    public static List<IssueAction> getIssueActions() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        List<IssueAction> issueActions = null;
        try {
            String result = OkHttpExecutor.access(URLManager.getAction(R.string.action_issue_actions), (Map<String, String>) null);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                JSONObject jsonObj = new JSONObject(result);
                // A missing key yields an empty list rather than null, so callers can tell "no
                // actions" apart from a failed request.
                if (jsonObj.has("issueActions")) {
                    Gson gson = new Gson();
                    issueActions = gson.fromJson(jsonObj.getString("issueActions"),new TypeToken<List<IssueAction>>() {
                    }.getType());
                } else {
                    issueActions = new ArrayList<IssueAction>(0);
                }
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return issueActions;
    }

    /**
     * Requests histogram totals for the current user's organization. Returns null when offline, on
     * a server error or on any exception, including a missing cached user.
     */
    public static TotalHistogram getHistogramActions() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        TotalHistogram totalHistogramObj = null;
        try {
            HashMap<String, String> mapParams = new HashMap<String, String>();
            // The organization id is sent as text by joining it onto an empty string.
            mapParams.put("orgId", "" + DataCache.LoginUser.getCurrentUser().getOrganization().getId());
            String result = OkHttpExecutor.access(URLManager.getAction("histogram"), mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                Gson gson = new Gson();
                totalHistogramObj = gson.fromJson(result, new TypeToken<TotalHistogram>() {
                }.getType());
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return totalHistogramObj;
    }

    /**
     * Reads the GPS upload time interval for the user stored in the LOCATION_SHARED preferences.
     * Returns null when offline or on failure.
     */
    public static String getTimeIntervalForLocation() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        String timeInterval = null;
        SharedPreferences sharedPreferences = MyGlobalApplication.getInstance().getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE);
        Map<String, String> parameters = new HashMap<String, String>();
        // When no name has been saved, the request is sent with the user name "admin".
        parameters.put("userName", sharedPreferences.getString("name","admin"));
        try {
            String result = OkHttpExecutor.access(URLManager.getAction(R.string.action_upload_gps_time),parameters);
            String error_msg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(error_msg)) {
                Gson gson = new Gson();
                LocationTerm locationTerm = gson.fromJson(result, new TypeToken<LocationTerm>() {
                }.getType());
                timeInterval = locationTerm.getTimeInterval();
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return timeInterval;
    }

    /**
     * Syncs work memos for the cached current user's id. Returns null when offline, on a server
     * error or on an exception.
     */
    public static List<WorkMemo> getMemo() {
        Activity currentActivity = ActivityManager.getInstance().foregroundActivity();
        if (!NetworkUtil.isAvailable(currentActivity, true)) {
            return null;
        }
        try {
            HashMap<String, String> mapParams = new HashMap<String, String>();
            mapParams.put("workMemo.userId", DataCache.LoginUser.getCurrentUser().getId().toString());
            String result = OkHttpExecutor.access(URLManager.getAction(R.string.action_sync_memo), mapParams);
            String errMsg = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(errMsg)) {
                // Memo dates carry a time part, so this parser uses yyyy-MM-dd HH:mm:ss, unlike
                // the date-only parser used for update info.
                Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
                return gson.fromJson(result, new TypeToken<List<WorkMemo>>() {
                }.getType());
            }
        } catch (Exception e) {
            Logger.Log(e);
        }
        return null;
    }

}
