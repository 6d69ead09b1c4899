/*
 * Keeps server data in static fields of nested classes, each filled lazily over the network and
 * several also persisted through TQStorage or SharedPreferences. LoginUser restores or fetches the
 * current user, then builds ALL_ORGS with the user's own org at index 0 and its child orgs after
 * it. The org name lists, the level filter and the leader checks all rely on that order, and
 * formatOrgInformation needs MY_ORG set first. PropertyMap downloads property dictionaries in
 * batches, stores each under "pd_" plus its domain name and as a greenDAO row, and answers lookups
 * from those copies. Most loaders return null or false at once when offline.
 */
package com.aldelin.mobile.library.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.PowerManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.aldelin.appcloud.host.lib.common.dialog.DialogUtils;
import com.aldelin.appcloud.host.lib.common.domain.PropertyDict;
import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.device.DeviceUtils;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValuePair;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.sharedpref.SharedPrefHelper;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.lib.common.utils.ToastUtils;
import com.aldelin.appcloud.lib.common.utils.Utils;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.MyGlobalApplication;
import com.aldelin.mobile.library.MyPreferences;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.constants.IssuePropertyTypes;
import com.aldelin.mobile.library.dao.GreenDaoManager;
import com.aldelin.mobile.library.dao.greendao.PropertyDictEntity;
import com.aldelin.mobile.library.dao.greendao.PropertyDictEntityDao;
import com.aldelin.mobile.library.entity.HanderInfoEvent;
import com.aldelin.mobile.library.entity.HomeIconEntity;
import com.aldelin.mobile.library.entity.IssueAction;
import com.aldelin.mobile.library.entity.TotalHistogram;
import com.aldelin.mobile.library.entity.User;
import com.aldelin.mobile.library.entity.issue.IssueBigType;
import com.aldelin.mobile.library.entity.issue.MobileIssueTypeVo;
import com.aldelin.mobile.library.framework.publisharea.PublishArea;
import com.aldelin.mobile.library.frameworkupdate.RemoteLoading;
import com.aldelin.mobile.library.model.Organization;
import com.aldelin.mobile.library.model.PropertyTypes;

import de.greenrobot.dao.query.QueryBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 数据缓存更新的类, 负责加载和解除应用当前的数据
 */
public class DataCache {

    /**
     * Tag passed to Logger.e by PropertyMap when a dictionary is missing from the cache or a
     * reflected field cannot be read.
     */
    static final String DATA_CACHE_TAG = "DATA_CACHE";
    public static int statusBarHeight = 0;
    public static String disability = "";

    /**
     * Returns false only when getCurrentUser yields null, meaning no user is held in memory and no
     * usable user JSON is cached. If the lookup throws, the exception is printed and the result
     * stays true.
     */
    public static boolean DataIntegrityChecks() {
        boolean stutas = true;
        try {
            User user = DataCache.LoginUser.getCurrentUser();
            if (null == user) {
                stutas = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return stutas;
        }
        return stutas;
    }

    /**
     * 按类型请求待办或服务统计数量
     */
    public static String loadMonthCountNum(String from) {
        // Picks the count endpoint from "from" and returns the raw response string unparsed, or
        // null when offline. "issue" and "myissue" share one action and "task" has another; both
        // send no parameters. Any other value is treated as a service type, for example
        // "importantPlace" gives the service-state action with serviceType=importantPlace,
        // queryDateType=occurDate and the current org id. "from" must be non-null because equals
        // is called on it.
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(),
            true)) {
            return null;
        }
        String actionStr = null;
        HashMap<String, String> params = new HashMap<>();
        if ((from.equals("issue")) || (from.equals("myissue"))) {
            actionStr = "/mobile/issueNewMobileManage/getCountUpcomingForMobile.action";
        }
        else if (from.equals("task")) {
            actionStr =
                "/mobile/taskOfReceivingMobileManage/getCountUpcomingForMobile.action";
        }
        else {
            actionStr =
                "/mobile/manangedServicesStateMobileManage/serviceStateForMobile.action";
            // Reads the org id through LoginUser, so the service path needs a logged-in user with
            // an organization. The issue and task paths do not touch the user.
            params.put("orgId",
                "" + LoginUser.getCurrentUser().getOrganization().getId());
            params.put("serviceType", from);
            params.put("queryDateType", "occurDate");
            if (from.equals("importantsPersonnel")) {

            }
            else if (from.equals("importantPlace")) {

            }
            else if (from.equals("actualHouse")) {

            }
        }
        // OkHttpExecutor.access returns the body as a string, so this call waits for the response
        // on the calling thread.
        String result = OkHttpExecutor.access(actionStr, params);
        return result;
    }

    /**
     * 清除所以的缓存
     */
    public static void clearAllCache() {
        // Resets only the permission list, the error-text map and the to-do counts. LoginUser,
        // PreData, the log type maps and the property dictionaries keep their data.
        Permission.clear();
        ErrorMessageMap.clearCache();
        ToDoLogs.clear();
    }

    /**
     * 数据加载
     *
     */
    public static class PreData  {
        /**
         * An empty list counts as not loaded, so prepareIssueAction fetches again on every call
         * while it stays empty.
         */
        private static List<IssueAction> ISSUE_ACTIONS = new ArrayList<>();
        /**
         * Starts as a fresh object, so the first prepareHistogramAction call loads it whenever
         * this object has no conditions.
         */
        private static TotalHistogram TOTAL_HISTOGRAM = new TotalHistogram();
        public static final String SAVABLE_KEY = "histogram";
        public static int MINUTE = 10;
        public static PendingIntent mIntent;
        public static AlarmManager mAlarmManager;
        private static PowerManager.WakeLock mWakeLock = null;

        /**
         * Creates the partial wake lock once, from the application's PowerManager, and returns
         * that same instance on every later call. Nothing here acquires or releases it; the caller
         * does both.
         */
        public static PowerManager.WakeLock getWakeLock() {
            if (mWakeLock == null) {
                PowerManager pm = (PowerManager) MyGlobalApplication.getInstance().getSystemService(Context.POWER_SERVICE);
                mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                        "com.task.TalkMessageService");
            }
            return mWakeLock;
        }

        /**
         * Fetches only when the list is null or empty. Returns true whenever a list is held, even
         * an empty one. For example, if the remote load returns an empty list, the result is true
         * and the next call fetches again; if it returns null, the result is false.
         */
        public static boolean prepareIssueAction() {
            if (ISSUE_ACTIONS == null || ISSUE_ACTIONS.size() == 0) {
                ISSUE_ACTIONS = RemoteLoading.getIssueActions();
            }
            return !(ISSUE_ACTIONS == null);
        }

        public static List<IssueAction> getIssueAction() {
            return ISSUE_ACTIONS;
        }

        /**
         * Returns true when any histogram object is held, whether it was loaded now or earlier.
         */
        public static boolean prepareHistogramAction() {
            // Loaded when the histogram is missing or has no conditions, so a null result from
            // the remote load is retried on the next call.
            if (TOTAL_HISTOGRAM == null || TOTAL_HISTOGRAM.getTotalConditions().size() == 0) {
                TOTAL_HISTOGRAM = RemoteLoading.getHistogramActions();
            }
            return !(TOTAL_HISTOGRAM == null);
        }

        /**
         * Replaces TOTAL_HISTOGRAM on a new thread and returns at once. Readers keep seeing the
         * old object until the load finishes, and a null result from the load replaces it with
         * null.
         */
        public static void refreshHistogram() {
            new Thread(new Runnable() {
                public void run() {
                    TOTAL_HISTOGRAM = RemoteLoading.getHistogramActions();
                }
            }).start();
        }

        public static TotalHistogram getHistogramAction() {
            return TOTAL_HISTOGRAM;
        }

        /**
         * Time interval for location; fetched once and then reused. A null from RemoteLoading
         * leaves it null, so the next getLocationTerm call tries again.
         */
        private static String mLocationTerm;

        public static String getLocationTerm() {
            if (mLocationTerm == null) {
                mLocationTerm = RemoteLoading.getTimeIntervalForLocation();
            }
            return mLocationTerm;
        }

        /**
         * Loads the interval if needed and writes it under "location_time" in the LOCATION_SHARED
         * preferences. String concatenation turns a null term into the text "null". commit writes
         * synchronously before returning.
         */
        public static void prepareTimeInterval() {
            getLocationTerm();
            SharedPreferences sp = MyGlobalApplication.getInstance().getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("location_time", "" + mLocationTerm);
            editor.commit();

        }
    }

    /**
     * 日志事件类型缓存, 这里缓存所有的日志事件类型
     */
    public static class LogType {
        /**
         * Maps each big type name to its IssueBigType with its sub types. It is null until
         * prepareIssueType or setIssueType runs, and each of them replaces the whole map.
         */
        protected static HashMap<String, IssueBigType> mTypes = null;
        public static final String SAVABLE_KEY = "logtype";

        /**
         * Looks up the big type whose name is the sw_cd string resource and returns its sub types.
         * The map must be loaded and must contain that name.
         */
        public static ArrayList<NameValuePair> getIssueType() {
            return mTypes.get(Utils.getString(R.string.sw_cd)).getSubTypes();
        }

        public static IssueBigType getBigTypeByName(String bigTypeName) {
            IssueBigType result = mTypes.get(bigTypeName);
            return result;
        }

        public static HashMap<String, IssueBigType> getAllTypes() {
            return mTypes;
        }

        /**
         * Returns null when the map is not loaded or the name is unknown, instead of throwing.
         */
        public static ArrayList<NameValuePair> getSecondLevelType(String firstTypeName) {
            ArrayList<NameValuePair> result = null;
            if (mTypes != null) {
                if (mTypes.get(firstTypeName) != null)
                    result = mTypes.get(firstTypeName).getSubTypes();
            }
            return result;
        }

        public static void prepareIssueType() {
            mTypes = RemoteLoading.getIssueTypes();
        }

        /**
         * Parses a JSON string the caller already holds, so no request is made. The result then
         * takes the place of whatever prepareIssueType loaded.
         */
        public static void setIssueType(String result) {
            mTypes = RemoteLoading.getIssueTypesFromJsonStr(result);
        }

        /**
         * Without a special area, returns the map keys in HashMap iteration order, which need not
         * match server order. When PublishArea.SiChuan is the target area and the map is
         * non-empty, the keys are discarded and the fixed eight-name list is returned instead. A
         * null or empty map gives a zero-length array in every area.
         */
        public static String[] getBigTypeStringArray() {
            String[] result;
            if (null != mTypes && mTypes.size() != 0) {
                result = new String[mTypes.size()];
                mTypes.keySet().toArray(result);
                if (PublishArea.isTargetArea(PublishArea.SiChuan)) {
                    result = new String[8];
                    result[0] = "社情民意收集";
                    result[1] = "民生服务";
                    result[2] = "矛盾劝解";
                    result[3] = "参与治安防控";
                    result[4] = "参与特殊人群服务管理";
                    result[5] = "政策法规宣传";
                    result[6] = "突发事件报告";
                    result[7] = "其它";
                }
            }
            else {
                result = new String[0];
            }
            return result;
        }
    }

    /**
     * 登记重大事件目录 , 这里缓存所有的重大事件目录
     */
    public static class LogEmergencyType {
        /**
         * A separate map from LogType's, filled by RemoteLoading.getEmergencyTypes. Its
         * SAVABLE_KEY has the same "logtype" value as LogType's.
         */
        protected static HashMap<String, IssueBigType> mTypes = null;
        public static final String SAVABLE_KEY = "logtype";

        public static ArrayList<NameValuePair> getIssueType() {
            return mTypes.get(Utils.getString(R.string.sw_cd)).getSubTypes();
        }

        public static IssueBigType getBigTypeByName(String bigTypeName) {
            IssueBigType result = mTypes.get(bigTypeName);
            return result;
        }

        public static HashMap<String, IssueBigType> getAllTypes() {
            // Logs the key count with an empty tag before returning the map itself, so the map
            // must already be loaded.
            Log.e("", mTypes.keySet().size() + "");
            return mTypes;
        }

        public static ArrayList<NameValuePair> getSecondLevelType(String firstTypeName) {
            // Unlike LogType.getSecondLevelType, there is no null check here: the map must be
            // loaded and the name present.
            return mTypes.get(firstTypeName).getSubTypes();
        }

        public static void prepareIssueType() {
            mTypes = RemoteLoading.getEmergencyTypes();
        }

        public static void setIssueType(String result) {
            mTypes = RemoteLoading.getIssueTypesFromJsonStr(result);
        }

        /**
         * Same rules as LogType.getBigTypeStringArray, applied to the emergency type map.
         */
        public static String[] getBigTypeStringArray() {
            String[] result;
            if (null != mTypes && mTypes.size() != 0) {
                result = new String[mTypes.size()];
                mTypes.keySet().toArray(result);
                if (PublishArea.isTargetArea(PublishArea.SiChuan)) {
                    result = new String[8];
                    result[0] = "社情民意收集";
                    result[1] = "民生服务";
                    result[2] = "矛盾劝解";
                    result[3] = "参与治安防控";
                    result[4] = "参与特殊人群服务管理";
                    result[5] = "政策法规宣传";
                    result[6] = "突发事件报告";
                    result[7] = "其它";
                }
            }
            else {
                result = new String[0];
            }
            return result;
        }
    }

    /**
     * 待办统计
     *
     */
    public static class ToDoLogs {

        public static final String KEY_SW_TODO = "sw_todo";
        public static final String KEY_SL_TODO = "sl_todo";
        /**
         * Null means not fetched yet. clear() sets it back to null, and clearAllCache calls
         * clear().
         */
        private static HashMap<String, Integer> unread = null;

        /**
         * Fetches at most once until clear() is called. When offline it returns null and leaves
         * the cache unset, so a later call tries again. On success the two counts are read from
         * "needIssue" and "needSentimenet".
         */
        public static HashMap<String, Integer> getToDoLogsCount() {

            if (unread == null) {
                if(!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(),
                        true)) {
                    return null;
                }
                // The map is created before the request. If the server reports an error, the map
                // stays empty but non-null, so later calls return that empty map without asking
                // again.
                unread = new HashMap<String, Integer>();
                String action = URLManager.getAction("get_todo_logs");
                String result = OkHttpExecutor.access(action, (Map<String, String>) null);
                String err = HttpErrorProcessor.process4ErrMsg(result);
                if (StringUtils.isEmpty(err)) {
                    try {
                        JSONObject jsonUnread = new JSONObject(result);
                        unread.put(KEY_SW_TODO, jsonUnread.getInt("needIssue"));
                        unread.put(KEY_SL_TODO,
                            jsonUnread.getInt("needSentimenet"));
                    }
                    catch (Exception e) {
                        Logger.Log(e);

                        // A response that passes the error check but cannot be read as the
                        // expected JSON gives both counts as zero.
                        unread.put(KEY_SW_TODO, 0);
                        unread.put(KEY_SL_TODO, 0);
                    }
                }
            }
            return unread;
        }

        public static void clear() {
            unread = null;
        }
    }

    /**
     * 用户登录的基本数据
     *
     */
    public static class LoginUser {

        /**
         * The current user, parsed from the JSON that sendRequestGetUserData caches in TQStorage
         * under cache_key_user. getCurrentUser refills it from that cache after a restart.
         */
        private static User ME;
        /**
         * Index 0 holds the user's own org, or its functional-department copy; child orgs follow.
         * setUserAllOrg clears and refills it, and loadSubOrgsInTargetOrg appends to it.
         */
        private static List<Organization> ALL_ORGS = new ArrayList<Organization>();
        /**
         * Built by formatOrgInformation: one entry per org in ALL_ORGS, with the org id as name
         * and the display label as value. simpleChildrenOrgsName below has the same labels keyed
         * by department number.
         */
        private static List<NameValuePair> simpleChildrenOrgs = new ArrayList<NameValuePair>();
        private static List<NameValuePair> simpleChildrenOrgsName = new ArrayList<NameValuePair>();
        public static final String SAVABLE_KEY = "loginuser";
        public static final String SP_TAG_USER = "LOCATION_SHARED";
        public static final String cache_key_user = "userData";
        public static final String HOME_ICON_LIST = "homeIconList";
        public static final String ALL_ORG_INFOS = "all_orgs";
        /**
         * Filled by sendRequestGetHomeIconData from the "data" part of the home icon response.
         */
        public static HashMap<String, Object> homeIconRightsMap = new HashMap<String, Object>();
        public static List<MobileIssueTypeVo> issueTypes = new ArrayList<MobileIssueTypeVo>();

        /**
         * Gives true only in the GuangXi area, and only when the org name contains none of the six
         * listed substrings. A null org means MY_ORG is checked. For example, a name containing
         * "社区" gives false. Outside GuangXi the result is always false.
         */
        public static boolean showStatistic(Organization org) {
            boolean show = false;
            if (PublishArea.isTargetArea(PublishArea.GuangXi)) {
                String orgName = "";
                if (null == org)
                    orgName = MY_ORG.getOrgName();
                else
                    orgName = org.getOrgName();
                if (orgName.contains("街道") || orgName.contains("网格")
                    || orgName.contains("片组片格") || orgName.contains("社区")
                    || orgName.contains("村") || orgName.contains("乡镇")) {

                }
                else {
                    show = true;
                }
            }
            return show;
        }

        public static List<MobileIssueTypeVo> getCurrentIssueType() {
            // Sends tqmobile=true and, when MY_ORG is known, its id. When MY_ORG is null,
            // getSimpleChildrenOrgs loads the orgs, but this request still goes without orgId.
            // Parses the "issueType" array into the static issueTypes. On a parse failure it shows
            // a toast and returns null; it also returns null when offline or when the server
            // reports an error.
            if (!NetworkUtil.isAvailable(
                ActivityManager.getInstance().foregroundActivity(), true)) {
                return null;
            }
            Map<String, String> params = new HashMap<String, String>();
            params.put("tqmobile", "true");
            if (null != MY_ORG) {
                params.put("orgId", MY_ORG.getId().toString());
            }
            else {
                getSimpleChildrenOrgs();
            }
            String getIssueTypeUrl =
                URLManager.getAction(R.string.action_find_heading_event_types);
            String result = OkHttpExecutor.access(getIssueTypeUrl, params);
            String err = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(err)) {
                try {
                    JSONObject obj = new JSONObject(result);
                    Gson gson = new Gson();
                    issueTypes = gson.fromJson(obj.getString("issueType"),
                        new TypeToken<List<MobileIssueTypeVo>>() {
                        }.getType());
                    return issueTypes;
                }
                catch (Exception e) {
                    Logger.Log(e);
                    ToastUtils.showShortToast("加载失败,请重试!");
                }
            }
            return null;
        }

        public static HashMap sendRequestGetHomeIconData() {

            if (NetworkUtil.isAvailable(
                ActivityManager.getInstance().foregroundActivity(), true)) {

                HashMap<String, String> map = new HashMap<String, String>();
                HomeIconEntity homeIconEntity = new HomeIconEntity();
                // The HomeIconEntity's toString output is sent as the enamesStr parameter.
                String iconList = homeIconEntity.toString();

                map.put("enamesStr", iconList);

                String action = URLManager.getAction("action_home_icon");
                String result = OkHttpExecutor.access(action, map);
                String err = HttpErrorProcessor.process4ErrMsg(result);
                if (StringUtils.isEmpty(err)) {
                    try {
                        // Caches the raw response under HOME_ICON_LIST with a time value of
                        // 24*60*60 = 86400 before parsing it.
                        TQStorage
                            .get(MyGlobalApplication.getInstance(),
                                SAVABLE_KEY)
                            .put(HOME_ICON_LIST, result, 24 * 60 * 60);
                        homeIconRightsMap = readHomeIconObject(result);

                    }
                    catch (Exception e) {
                        Logger.Log(e);
                        Logger.tag(result);
                    }
                    // Returned after any parse attempt. If caching or parsing threw, the map keeps
                    // its previous contents.
                    return homeIconRightsMap;
                }
            }
            return null;
        }

        private static HashMap<String, Object> readHomeIconObject(
            String jsonResult) {

            // Empty input gives null. Input that is not JSON, or has no "data" key, gives an empty
            // map. Otherwise the "data" string goes to MyUtils.stringToMap with ":" and "," as
            // separators.
            if (TextUtils.isEmpty(jsonResult))
                return null;
            HashMap<String, Object> iconMap = new HashMap<String, Object>();
            try {
                JSONObject respObj = new JSONObject(jsonResult);
                String data = respObj.getString("data");
                iconMap = MyUtils.stringToMap(data, ":", ",");
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
            return iconMap;
        }


        public static User sendRequestGetUserData() {

            // Fetches the user JSON, caches it raw under cache_key_user, then parses it into ME
            // through readObject, which also writes the user preferences. Returns null when
            // offline or when the server reports an error; in those cases ME is left as it was.
            if (NetworkUtil.isAvailable(
                ActivityManager.getInstance().foregroundActivity(), true)) {

                String action = URLManager.getAction("current_user_info_url");
                String result = OkHttpExecutor.access(action, (Map<String, String>) null);
                String err = HttpErrorProcessor.process4ErrMsg(result);
                if (StringUtils.isEmpty(err)) {
                    try {
                        TQStorage
                            .get(MyGlobalApplication.getInstance(),
                                SAVABLE_KEY)
                        .put(cache_key_user, result, 24 * 60 * 60);
                        ME = readObject(result);

                    }
                    catch (Exception e) {
                        Logger.Log(e);
                        Logger.tag(result);
                    }
                    return ME;
                }
            }
            return null;
        }

        /**
         * Memory first, then the TQStorage copy. An empty value or the literal text "null" means
         * no user. Each restore from storage goes through readObject, so it also rewrites the
         * LOCATION_SHARED preferences.
         */
        public static User getCurrentUser() {

            String data = null;
            if (null == ME) {
                data = TQStorage.get(MyGlobalApplication.getInstance(), SAVABLE_KEY).getAsString(cache_key_user);
                if (TextUtils.isEmpty(data) || data.equals("null")) {
                    return null;
                }
                else {
                    try {
                        ME = readObject(data);
                    }
                    catch (Exception e) {
                        Logger.Log(e);
                        Logger.tag(data);
                    }
                }
            }
            return ME;
        }

        private static User readObject(String jsonResult) {

            // The two mode keys are reset to "" before parsing, so a previous user's values do not
            // survive when the new JSON lacks them. For example, JSON without project_area leaves
            // projectArea as "".
            SharedPreferences sp = MyGlobalApplication.getInstance().getSharedPreferences("LOCATION_SHARED", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("updateMode", "");
            editor.putString("projectArea", "");
            User user = null;
            try {
                Gson gson = new Gson();
                user = gson.fromJson(jsonResult, User.class);

                JSONObject jsonObj = new JSONObject(jsonResult);
                if (null != jsonObj) {
                    if (jsonObj.has("update_mode")) {
                        String updateMode = jsonObj.getString("update_mode");
                        if (null == updateMode)
                            updateMode = "";
                        editor.putString("updateMode", updateMode);
                    }

                    if (jsonObj.has("project_area")) {
                        String projectArea = jsonObj.getString("project_area");
                        if (null == projectArea)
                            projectArea = "";
                        editor.putString("projectArea", projectArea);
                    }
                }
                // Needs the parsed user and its organization. If either is missing, the exception
                // goes to the generic catch after some keys are already set, and those set values
                // are still committed below.
                editor.putString("name", user.getUserName());
                editor.putString("orgId", "" + user.getOrganization().getId());
                editor.putString("orgCode",
                    "" + user.getOrgInternalCode());
            }
            catch (JsonSyntaxException e) {
                Logger.d("getCurrentLoginUser ： 解析json格式数据失败。");
                Logger.d(jsonResult);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            // The commit sits outside the try, so the resets and any values already set are saved
            // even when parsing fails; the method then returns null.
            editor.commit();

            return user;
        }

        /**
         * Replaces only the in-memory user; the cached JSON and the preferences stay unchanged.
         */
        public static void setUser(User u) {
            ME = u;
        }

        /**
         * An empty list triggers getUserAllOrg, which may wait for a network request on the
         * calling thread, so the list is usually filled when this returns.
         */
        public static List<Organization> getAllOrgs() {
            if (ALL_ORGS == null || ALL_ORGS.size() == 0) {
                getUserAllOrg();
            }
            return ALL_ORGS;
        }

        // 我所属的组织
        public static Organization MY_ORG = null;

        /**
         * Rebuilds MY_ORG from the org JSON stored for the current user name; getCurrentUser runs
         * first so ME is loaded before its name is read. If nothing is stored, a blank
         * Organization is kept. Because MY_ORG is then non-null, it stays until clearLoginUserData
         * or setUserAllOrg replaces it.
         */
        public static Organization getUserBelongOrg() {
            if (MY_ORG == null) {
                String tempOrgString =
                    TQStorage.get(MyGlobalApplication.getInstance(),
                        SAVABLE_KEY).getAsString(ALL_ORG_INFOS + (getCurrentUser() == null ? "" : ME.getUserName()));
                if (!TextUtils.isEmpty(tempOrgString)) {
                    setUserAllOrg(tempOrgString);
                }
                else {
                    MY_ORG = new Organization();
                }
            }

            return MY_ORG;
        }

        public static void loadSubOrgsInTargetOrg(Organization target) {
            // Loads only the regular child orgs, not the function-org list.
            DataCache.LoginUser.loadSubOrgsInTargetOrg(target, false);
        }

        public static void loadSubOrgsInTargetOrg(Organization target,
                                                  boolean isLoadfunctionOrg) {
            // Appends the target's children to ALL_ORGS; it does not replace them. If the list
            // comes back empty, the target is marked as having no children. isLoadfunctionOrg
            // switches to the function-org action. Returns quietly when offline or on any error.
            if (!NetworkUtil.isAvailable(
                ActivityManager.getInstance().foregroundActivity(), true)) {
                return;
            }

            int resId = DataCache.LoginUser.getResIdWithGetOrg();
            if (isLoadfunctionOrg) {
                resId = R.string.action_getOrganizationsAndFunctionOrg_zj;
            }
            Map<String, String> map = new HashMap<String, String>();
            map.put("orgId", target.getId() + "");

            //广西区分部门
            if ((PublishArea.isTargetArea(PublishArea.GuangXi))) {
                // In GuangXi, adds orgType as the id of the "行政区域" entry in the "网格类型" dictionary.
                // The loop needs that dictionary already in the local cache.
                List<PropertyDict> propertyDicts = PropertyMap.getPropertyDictsByPropertyDomainName("网格类型");
                for (PropertyDict propertyDict : propertyDicts) {
                    if (propertyDict.getDisplayName().equals("行政区域")) {
                        map.put("orgType", propertyDict.getId().toString());
                    }
                }
            }

            String result = OkHttpExecutor.access(URLManager.getAction(resId), map);
            String err = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(err)) {
                try {

                    GsonBuilder gsonb = new GsonBuilder();
                    // Organization dates in this response use the yyyy-MM-dd format.
                    Gson mGson = gsonb.setDateFormat("yyyy-MM-dd").create();
                    List<Organization> orgsTemp = null;
                    JSONObject json = new JSONObject(result);
                    if (json.has("childOrgList")) {
                        orgsTemp = mGson.fromJson(json.getString("childOrgList"),
                            new TypeToken<List<Organization>>() {
                            }.getType());

                    }

                    if (orgsTemp.size() != 0) {
                        ALL_ORGS.addAll(orgsTemp);
                    }
                    else {
                        target.setHasChild(false);
                    }

                }
                catch (Exception e) {
                    Logger.Log(e);
                }
            }

        }

        /**
         * 根据任务区域 升级的获取上级网格的URL发生改变
         */
        private static int getResIdWithGetOrg() {
            // ZheJiang is checked first, so if both areas matched, the ZheJiang action would be
            // used. All other areas get the default action.
            return PublishArea.isTargetArea(PublishArea.ZheJiang) ? R.string.action_getparent_zj :
                (
                    PublishArea.isTargetArea(PublishArea.GuangXi) ? R.string.action_getparent_gx :
                        R.string.action_getparent
                );
        }

        public static String loadOrg(Organization target) {
            if (!NetworkUtil.isAvailable(
                ActivityManager.getInstance().foregroundActivity(), true)) {
                return null;
            }

            // Sends the same request as loadSubOrgsInTargetOrg, without the GuangXi orgType
            // parameter. Returns the raw JSON, or null when offline or when the server reports an
            // error.
            int resId = DataCache.LoginUser.getResIdWithGetOrg();
            Map<String, String> map = new HashMap<String, String>();
            map.put("orgId", target.getId() + "");

            String result = OkHttpExecutor.access(URLManager.getAction(resId), map);
            String err = HttpErrorProcessor.process4ErrMsg(result);
            if (StringUtils.isEmpty(err)) {
                return result;
            }
            else {
                return null;
            }

        }


        public static List<Organization> getChildrenOrgs() {
            // Works on a copy, so removing the first entry leaves ALL_ORGS unchanged.
            List<Organization> result = new ArrayList<Organization>(
                getAllOrgs().size());
            result.addAll(getAllOrgs());
            // Drops index 0, which setUserAllOrg fills with the user's own org. An empty list is
            // returned as it is.
            if (!result.isEmpty()) {
                result.remove(0);
            }

            return result;
        }

        public static List<NameValuePair> getSimpleChildrenOrgs() {
            // Built lazily from getAllOrgs. An exception while formatting is logged, and the list
            // keeps whatever formatOrgInformation had added before the failure.
            if (simpleChildrenOrgs == null || simpleChildrenOrgs.size() == 0) {

                try {
                    formatOrgInformation(getAllOrgs());
                }
                catch (Exception e) {
                    Logger.Log(e);
                }

            }
            return simpleChildrenOrgs;
        }

        /**
         * 获取第一级网格id
         */
        public static String getFirstChildrenOrgId() {
            // Index 0 of the simple list comes from the user's own org, and its name field holds
            // the org id. So this returns the own org's id as text, or null when no orgs load.
            if (simpleChildrenOrgs == null || simpleChildrenOrgs.size() == 0) {
                try {
                    formatOrgInformation(getAllOrgs());
                }
                catch (Exception e) {
                    Logger.Log(e);
                }
            }

            if (simpleChildrenOrgs != null && simpleChildrenOrgs.size() != 0)
                return getSimpleChildrenOrgs().get(0).getName();

            return null;
        }

        public static List<NameValuePair> getSimpleChildrenOrgsName() {
            // Filled as a side effect of getSimpleChildrenOrgs, because formatOrgInformation
            // builds both lists together.
            if (simpleChildrenOrgsName == null
                || simpleChildrenOrgsName.size() == 0) {
                getSimpleChildrenOrgs();
            }
            return simpleChildrenOrgsName;
        }

        public static String[] getOrgsNameAsStringArray() {
            // Display labels in ALL_ORGS order. With no orgs, the loop does not run and the
            // one-element placeholder array is returned.
            List<NameValuePair> rawData = getSimpleChildrenOrgs();
            String[] manageGrids;
            if (rawData.size() > 0) {
                manageGrids = new String[rawData.size()];
            }
            else {
                manageGrids = new String[1];
                manageGrids[0] = "No Grid Found";
            }
            for (int i = 0; i < rawData.size(); i++) {
                manageGrids[i] = rawData.get(i).getValue();
            }

            return manageGrids;
        }

        /**
         * 根据等级获取组织,
         *
         * @param minLevel 搜索等级的最小值
         * @param maxLevel 搜索等级的最大值
         */
        public static List<NameValuePair> getFilteredOrgsByOrgLevel(int minLevel, int maxLevel) {
            // A negative bound means that side is open, but both cannot be open at once. A
            // negative min becomes 0. Otherwise a negative max becomes 100. The range is inclusive
            // on the org level's internal id. For example, orgs [City level 2, DistA level 3] with
            // range (3, -1) give only "CityDistA". The counter i counts every org, not just the
            // matches, so only the org at index 0 is labelled without a prefix.
            if (minLevel < 0 && maxLevel < 0)
                throw new IllegalArgumentException("The minLevel and the maxLevel can not be less than 0 at the same time");
            if (minLevel < 0)
                minLevel = 0;
            else if (maxLevel < 0)
                maxLevel = 100;
            List<Organization> orgs = getAllOrgs();
            List<NameValuePair> simpleOrgs = new ArrayList<NameValuePair>();
            // The prefix is the name of the first list entry. This differs from
            // formatOrgInformation, which uses MY_ORG's name, whenever index 0 holds the
            // functional-department copy.
            String prefexString = orgs.isEmpty() ? "" : orgs.get(0).getOrgName();
            int i = 0;
            for (Organization org : orgs) {
                if (org.getOrgLevel().getInternalId() >= minLevel &&
                    org.getOrgLevel().getInternalId() <= maxLevel ) {
                    String value;
                    if (i == 0) {
                        value = prefexString;
                        simpleOrgs.add(new NameValuePair(org.getId()
                            .toString(), value));
                    }
                    else {
                        value = prefexString + org.getOrgName();
                        simpleOrgs.add(new NameValuePair(org.getId()
                            .toString(), value));
                    }
                }
                i+=1;
            }
            return simpleOrgs;
        }

        /**
         * 判断是否是基层用户
         */
        public static boolean isUnderlyingUser() {
            // Reads ALL_ORGS directly without loading it. It is true only when exactly the user's
            // own org is held and there are no children.
            return ALL_ORGS.size() == 1;
        }

        /**
         * Replaces both lists with new ones. The first org is labelled with MY_ORG's name alone;
         * later orgs get MY_ORG's name followed by their own. For example, MY_ORG "A" with child
         * "B" gives labels "A" and "AB". MY_ORG must be set whenever datas is non-empty.
         */
        private static void formatOrgInformation(List<Organization> datas) {
            simpleChildrenOrgs = new ArrayList<NameValuePair>();
            simpleChildrenOrgsName = new ArrayList<NameValuePair>();
            String childOrgName;
            if (datas != null) {
                int i = 0;
                for (Organization data : datas) {
                    if (i == 0) {
                        childOrgName = MY_ORG.getOrgName();
                    }
                    else {
                        childOrgName = MY_ORG.getOrgName()
                            + data.getOrgName();

                    }
                    simpleChildrenOrgs.add(new NameValuePair(String.valueOf(data
                        .getId()), childOrgName));
                    simpleChildrenOrgsName.add(new NameValuePair(data
                        .getDepartmentNo(), childOrgName));

                    i++;
                }
            }
        }

        // 组织信息
        private static void getUserAllOrg() {

            // When the stored timestamp falls in the current calendar month, the orgs are rebuilt
            // from the stored JSON with no request. Otherwise the fetch runs on the application
            // executor while this thread waits for it. With no executor, or when offline, nothing
            // is loaded and ALL_ORGS stays as it was.
            ExecutorService executorService = MyGlobalApplication.getInstance().getExecutorService();
            // The fetch time and the org list are stored per user name, so switching users does not
            // reuse the previous user's monthly cache. The user is loaded through getCurrentUser.
            final String userName = getCurrentUser() == null ? "" : ME.getUserName();
            final String key = "get_manage_orgs" + userName + "_time";
            final String orgsKey = ALL_ORG_INFOS + userName;
            if (!TextUtils.isEmpty(SharedPrefHelper.getInstance().getString(key, ""))) {
                // The stored value is the millisecond time written as text by the callable below.
                long time1 = Long.valueOf(SharedPrefHelper.getInstance().getString(key, ""));
                if (DateUtil.isSameMonth(System.currentTimeMillis(), time1)) {
                    setUserAllOrg(TQStorage
                        .get(MyGlobalApplication.getInstance(), SAVABLE_KEY)
                        .getAsString(orgsKey));
                    return;
                }
            }
            if (executorService != null) {
                if(!NetworkUtil.isAvailable(
                    ActivityManager.getInstance().foregroundActivity(), true)) {
                    return;
                }

                Callable<Boolean> callable = new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        String action = URLManager.getAction("get_manage_orgs");
                        final String result = OkHttpExecutor.access(action, (Map<String, String>) null);
                        String err = HttpErrorProcessor.process4ErrMsg(result);
                        if (StringUtils.isEmpty(err)) {
                            // The timestamp and the org JSON are stored only after a response
                            // without an error message. A failed fetch therefore leaves the
                            // previous month's data due for a retry on the next call.
                            SharedPrefHelper.getInstance().putString(key, System.currentTimeMillis() + "");
                            TQStorage
                                .get(MyGlobalApplication.getInstance(),
                                    SAVABLE_KEY)
                                .put(orgsKey, result);

                            setUserAllOrg(result);
                        }

                        return true;
                    }
                };
                Future<Boolean> future = executorService.submit(callable);

                try {
                    // get() makes this thread wait until the callable has finished, so ALL_ORGS is
                    // filled before getUserAllOrg returns. An interruption or a failure inside the
                    // callable is only printed.
                    Boolean result = future.get();

                }
                catch (InterruptedException e) {
                    e.printStackTrace();
                }
                catch (ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Parses childOrgList and parentOrg, then clears ALL_ORGS and refills it with the own org
         * first and the children after it. Exceptions are logged, so a failure after the clear can
         * leave the list partly filled. The stored JSON is the same text as the live response,
         * which lets the cache path and the network path share this method.
         */
        public static void setUserAllOrg(String result) {
            try {
                Gson mGson = new GsonBuilder().setDateFormat("yyyy-MM-dd").create();
                List<Organization> orgsTemp = null;
                JSONObject json = new JSONObject(result);
                if (json.has("childOrgList")) {
                    orgsTemp = mGson.fromJson(json.getString("childOrgList"),
                        new TypeToken<List<Organization>>() {
                        }.getType());

                }
                if (json.has("parentOrg")) {
                    MY_ORG = mGson.fromJson(json.getString("parentOrg"),
                        Organization.class);
                }
                ALL_ORGS.clear();
                if (PublishArea.isTargetArea(PublishArea.GuangXi, PublishArea.ZheJiang)) {
                    // In GuangXi or ZheJiang, when the own org's type display name is "职能部门",
                    // index 0 gets a copy that carries the parent org's id and name and is flagged
                    // as a functional department.
                    if ("职能部门".equals(MY_ORG.getOrgType().getDisplayName())) {
                        GsonBuilder fgsonb = new GsonBuilder();
                        Gson fmGson = fgsonb.create();
                        // The round trip through JSON makes a separate object, so the id and name
                        // changes below leave MY_ORG itself unchanged.
                        String gsonStr = fmGson.toJson(MY_ORG);
                        Organization fmOrg = fmGson.fromJson(gsonStr, Organization.class);

                        fmOrg.setId(fmOrg.getParentOrg().getId());
                        fmOrg.setFunctionalDepartment(true);
                        fmOrg.setOrgName(fmOrg.getParentOrg().getOrgName());
                        ALL_ORGS.add(fmOrg);

                    }
                    else {
                        ALL_ORGS.add(MY_ORG);
                    }
                }
                else {
                    ALL_ORGS.add(MY_ORG);
                }
                ALL_ORGS.addAll(orgsTemp);

            }
            catch (Exception e) {
                Logger.Log(e);
            }
        }

        public static void clearLoginUserData() {
            // Clears the in-memory user and org state and removes the cached user JSON. The month
            // timestamp and homeIconRightsMap are left as they are.
            ALL_ORGS.clear();
            simpleChildrenOrgs.clear();
            simpleChildrenOrgsName.clear();
            MY_ORG = null;
            ME = null;
            // The stored org list is kept, unlike the fields cleared here.
            issueTypes = null;
            TQStorage.get(MyGlobalApplication.getInstance(), SAVABLE_KEY)
                .remove(cache_key_user);
        }

        /**
         * Each field is serialized to a JSON string first and stored as a string value inside the
         * outer object, so the values are JSON text nested in JSON. recover reads them back with
         * getString.
         */
        public String getStringFromObject() {
            JSONObject jsonObject = new JSONObject();
            String userJson = new Gson().toJson(ME);
            String orgJson = new Gson().toJson(MY_ORG);
            String orgsJson = new Gson().toJson(ALL_ORGS);
            String childrenOrgJson = new Gson().toJson(simpleChildrenOrgs);
            String childrenNameJson = new Gson().toJson(simpleChildrenOrgsName);
            try {
                jsonObject.put("user", userJson);
                jsonObject.put("org", orgJson);
                jsonObject.put("all_orgs", orgsJson);
                jsonObject.put("simpleChildrenOrg", childrenOrgJson);
                jsonObject.put("simpleChildrenName", childrenNameJson);
            }
            catch (JSONException e) {
                Logger.Log(e);
            }
            return jsonObject.toString();
        }

        /**
         * Restores all five fields from getStringFromObject output. Only a JSONException gives
         * false. A Gson parse error in a nested value is a runtime exception and is not caught
         * here, and fields assigned before it keep their new values.
         */
        public boolean recover(String json) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                String userJson = jsonObject.getString("user");
                String orgJson = jsonObject.getString("org");
                String orgsJson = jsonObject.getString("all_orgs");
                String childrenOrgJson =
                    jsonObject.getString("simpleChildrenOrg");
                String childrenNameJson =
                    jsonObject.getString("simpleChildrenName");
                ME = new Gson().fromJson(userJson, User.class);
                MY_ORG = new Gson().fromJson(orgJson, Organization.class);
                ALL_ORGS = new Gson().fromJson(
                    orgsJson,
                    new TypeToken<List<Organization>>() {
                    }.getType());
                simpleChildrenOrgs = new Gson().fromJson(
                    childrenOrgJson,
                    new TypeToken<List<NameValuePair>>() {
                    }.getType());
                simpleChildrenOrgsName = new Gson().fromJson(
                    childrenNameJson,
                    new TypeToken<List<NameValuePair>>() {
                    }.getType());
            }
            catch (JSONException e) {
                Logger.Log(e);
                return false;
            }
            return true;

        }

        public static boolean isLeader() {
            // True when more than one org is held and the openLeader boolean resource is set.
            // getAllOrgs may load the orgs first, which can mean waiting on the network.
            if (DataCache.LoginUser.getAllOrgs().size() > 1
                && Utils.getHostContext().getResources()
                .getBoolean(R.bool.openLeader)) {
                return true;
            }
            return false;
        }

        public static boolean ifWenZhou() {
            // 兼容一个用户多个组织
            if (DataCache.LoginUser.getAllOrgs().size() > 1
                && Utils.getHostContext().getResources()
                .getBoolean(R.bool.openLeader)) {
                return true;
            }
            return false;
        }
    }

    /**
     * 错误描述数据. errorMap, 从 string array error_map 中读取错误列表.
     *
     */
    public static class ErrorMessageMap {

        /**
         * Error key to description text, loaded lazily from the error_map string array.
         */
        private static HashMap<String, String> errorMap = null;
        private static final String SEPARATOR = "-";

        public static String getErrorDescription(String errorKey) {
            // An empty map also triggers a load, so a resource array with no valid entries is
            // parsed again on every call. An unknown key gives the not-found text followed by the
            // key, for example that text plus "E1" when "E1" is absent.
            if (errorMap == null || errorMap.size() == 0) {
                loadErrorMap();
            }

            String result = errorMap.get(errorKey);
            if (result == null) {
                result = MyGlobalApplication.getInstance().getString(R.string.error_description_not_found)
                    + errorKey;
            }
            return result;
        }

        private static void loadErrorMap() {
            // Each entry is split on "-". Entries that do not split into exactly two parts are
            // skipped, so a description containing another hyphen is dropped. Blank descriptions
            // are skipped too. The trim is used only for that test; the untrimmed text is stored,
            // so "404- Not found" maps "404" to " Not found".
            errorMap = new HashMap<String, String>();
            String[] errors = Utils.getHostContext().getResources()
                .getStringArray(R.array.error_map);
            for (String temp : errors) {
                String[] errorpair = temp.split(SEPARATOR);
                if (errorpair.length == 2) {
                    String errorDes = errorpair[1].trim();
                    if (errorDes.length() == 0) continue;
                    errorMap.put(errorpair[0], errorpair[1]);
                }
            }
        }

        public static void clearCache() {
            // Empties the map instead of dropping it; the next lookup sees size 0 and reloads it.
            if (errorMap != null) {
                errorMap.clear();
            }

        }
    }

    /**
     * Property dictionaries are JSON arrays of PropertyDict, one per domain name. The main copy
     * sits in TQStorage under "pd_" plus the name, with a second copy in the greenDAO
     * PropertyDictEntity table. Lookups by id or internal id read TQStorage; lookups by display
     * name read the table.
     */
    public static class PropertyMap {

        public static final String SAVABLE_KEY = "propertmap";

        /** 从本地缓存获取属性字典，没有时返回 null */
        public static final List<PropertyDict> getPropertyDictsByPropertyDomainName(
            String propertyDomainName) {
            // Reads only the local TQStorage copy and never the network; a missing dictionary is
            // logged and gives null.
            if (TextUtils.isEmpty(propertyDomainName)) {
                return null;
            }

            List<PropertyDict> propertyDicts;

            propertyDicts = loadDataFromTQCache(propertyDomainName);
            if (null == propertyDicts) {
                Logger.e(DATA_CACHE_TAG,
                    "缺少字典项数据, propertyDomainName=" + propertyDomainName);
            }
            return propertyDicts;
        }

        public static boolean prepareModulePropertyMap(String[] elements,
                                                       String moduleName) {
            // If MyPreferences reports an update is due, every element is downloaded in batches,
            // and the update time is recorded only if the batches ran. Otherwise only elements[0]
            // is checked in the cache, and a missing entry forces one full download. In that
            // branch elements must be non-empty. A HanderInfoEvent is always posted and the result
            // is always true.
            MyPreferences userPreferences = new MyPreferences(MyGlobalApplication.getInstance());
            boolean needUpdate = userPreferences.needUpdatePropertyMap(moduleName);
            if (needUpdate) {
                if (loadPropertyDictsSegmentation(elements)) {
                    userPreferences.setUpdatePropertyMapTime(moduleName);
                }
            }else{
                List<PropertyDict> propertyDicts = loadDataFromTQCache(elements[0]);
                if (null == propertyDicts) {
                    // 如果没有字典项，则强制更新一次
                    if(loadPropertyDictsSegmentation(elements)){
                        userPreferences.setUpdatePropertyMapTime(moduleName);
                    }
                }
            }
            EventBus.getDefault().post(new HanderInfoEvent());
            return true;
        }
        /**
         * 每次加载6条字典
         */
        public static boolean loadPropertyDictsSegmentation(String[] elements) {
            // Sends the names in batches of six and returns false only when offline; the results
            // of the batches are not checked. For example, 14 names give two full batches (0-5,
            // 6-11) and a final batch of two (12-13). Fewer than six names go in a single request.
            if (!DeviceUtils.valiteNetwork(Utils.currentActivity))
                return false;
            int defaultCount = 6;
            int currentPaigeNum = elements.length / defaultCount;// 整段数
            if (currentPaigeNum < 1) {
                PropertyMap.loadPropertyDicts(elements);
            }
            else {
                // One array is reused for every full batch. This works because loadPropertyDicts
                // finishes its request before the array is refilled.
                String[] bestPropertyName = new String[defaultCount];
                int lastElementSize = elements.length % defaultCount;

                for (int pageIndex = 0; pageIndex < currentPaigeNum; pageIndex++) {
                    for (int i = 0; i < defaultCount; i++) {
                        int position = pageIndex * defaultCount + i;
                        bestPropertyName[i] = elements[position];
                    }
                    PropertyMap.loadPropertyDicts(bestPropertyName);
                }
                if (lastElementSize > 0) {
                    String[] lastobj = new String[lastElementSize];
                    for (int i = 0; i < lastElementSize; i++) {
                        lastobj[i] = elements[defaultCount
                            * currentPaigeNum
                            + i];
                    }
                    loadPropertyDicts(lastobj);
                }
            }
            return true;
        }
        /**
         * 检查属性字典缓存，缺少的从网络请求，完成后执行回调
         */
        public static final void doSomethingWithPropertyDictsByDomainName(
            String[] propertyDomainName,
            DoneRequestPropertyDataCallBack callBack) {
            // The callback runs at once when no names are given or when every name is already
            // cached. Otherwise only the missing names are requested, asynchronously, and the
            // callback runs after the response is stored. With everything cached and a null
            // callback, nothing happens.
            if (propertyDomainName == null || propertyDomainName.length == 0) {

                if (callBack != null) {
                    callBack.callback();
                }
                return;
            }

            List<String> requestPropertDomainName = new ArrayList<String>();
            List<PropertyDict> propertyDicts = null;
            for (String string : propertyDomainName) {
                propertyDicts = loadDataFromTQCache(string);
                if (null == propertyDicts) {
                    requestPropertDomainName.add(string);
                }
            }
            if (requestPropertDomainName.size() == 0) {
                if (callBack != null) {
                    callBack.callback();
                    return;
                }
            }
            else {

                String[] strings2 =
                    new String[requestPropertDomainName.size()];
                requestPropertDomainName.toArray(strings2);
                doRequestPropertyDataFromWeb(strings2, callBack);
                return;
            }
        }

        /**
         * 通过网络访问，获取属性字典信息
         *
         * @param propertyDomainName
         *            需要获取的属性的属性名
         */
        public static void doRequestPropertyDataFromWeb(
            String[] propertyDomainName) {
            // Fire-and-forget form: there is no callback and no progress dialog.
            doRequestPropertyDataFromWeb(propertyDomainName, null);
        }

        /**
         * 通过网络访问，获取属性字典信息
         *
         * @param propertyDomainName
         *            需要获取的属性的属性名
         * @param callBack
         *            获取网络数据完成，执行操作回调接口
         */
        public static void doRequestPropertyDataFromWeb(
            String[] propertyDomainName, DoneRequestPropertyDataCallBack callBack) {
            // Starts the retry count at zero.
            doRequestPropertyDataFromWeb(propertyDomainName, callBack, 0);
        }

        /**
         * 通过网络访问，获取属性字典信息
         *
         * @param propertyDomainName
         *            需要获取的属性的属性名
         * @param callBack
         *            获取网络数据完成，执行操作回调接口
         * @param tryCount
         *            重试次数
         */
        public static void doRequestPropertyDataFromWeb(
            String[] propertyDomainName,
            DoneRequestPropertyDataCallBack callBack, int tryCount) {

            // Each network error calls this method again with tryCount one higher, so the requests
            // use tryCount 0 to 5: six in all. At 6 the method stops. With a callback it shows a
            // progress dialog on each attempt; after the last failure it hides the dialog and
            // returns without calling the callback.
            if (propertyDomainName == null || propertyDomainName.length == 0) {
                return;
            }

            if (callBack == null && tryCount > 5) {
                return;
            }

            if (callBack != null) {

                if (tryCount > 5) {
                    if (!Utils.currentActivity.isFinishing()) {
                        DialogUtils.showProgressDialog(
                            Utils.currentActivity, false);
                    }
                    return;
                }
                if (!Utils.currentActivity.isFinishing()) {
                    DialogUtils.showProgressDialog(
                        Utils.currentActivity, true);
                }
            }

            // Joins the names with MyGlobalConstant.SEPARATOR and sends that separator as well, so
            // the server can split them. For example, [a, b] becomes a, SEPARATOR, b.
            StringBuffer property = null;
            String temp;
            for (int i = 0; i < propertyDomainName.length; i++) {
                temp = propertyDomainName[i];
                if (property == null) {
                    property = new StringBuffer();
                    property.append(temp);
                }
                else {
                    property.append(MyGlobalConstant.SEPARATOR + temp);
                }

            }
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainNames", property.toString());
            map.put("separator", MyGlobalConstant.SEPARATOR);
            OkHttpExecutor
                .getInstance()
                .execRequest(
                    URLManager.getRealUrl(URLManager
                        .getAction("enter_get_properties")),
                    map,
                    "",
                    new HttpExecutor.Callback() {

                        @Override
                        public void onResultAccept(String result, int requestId) {
                            // Saves each requested name found in the response to both TQStorage
                            // and SQLite; names missing from the response are not stored. The
                            // callback runs only if parsing succeeds.
                            try {
                                JSONObject json = new JSONObject(result);

                                TQStorage cache = TQStorage.get(MyGlobalApplication.getInstance(),
                                    SAVABLE_KEY);

                                String propertyJsonList;
                                for (String perproperty : propertyDomainName) {
                                    if (json.has(perproperty)) {
                                        propertyJsonList = json.getString(perproperty);
                                        if (propertyJsonList != null) {
                                            saveDataToTQCache(cache, perproperty,
                                                propertyJsonList);

                                            save2SQLiteDB(perproperty, propertyJsonList);
                                        }
                                    }

                                }
                                if (callBack != null) {
                                    callBack.callback();
                                }
                            }
                            catch (Exception e) {

                                Logger.Log(e);
                            }

                            // Hides the dialog after every response, whether or not parsing
                            // succeeded.
                            DialogUtils.showProgressDialog(
                                Utils.currentActivity, false);
                        }

                        @Override
                        public void onErrorResponseAccept(
                            String errorMessage,
                            int requestId) {
                            // Each network error repeats the whole request with the count raised;
                            // the count is limited at the start of the request.
                            doRequestPropertyDataFromWeb(propertyDomainName, callBack,
                                tryCount + 1);
                        }
                    },
                    false, Utils.currentActivity, 1000);
        }

        /**
         *
         * 批量加载并保存字段的数据
         */
        public static boolean prepareModulePropertyMap(Class<?> moduleClass,
                                                       String moduleName) {

            // 获取类的全部属性
            Field fieldArray[] = moduleClass.getDeclaredFields();

            // 分段数，以及每段读取的字段个数
            int totalPage = Utils.getHostContext().getResources()
                .getInteger(R.integer.subsection_count);
            // Splits the class's declared fields into subsection_count pages and reads each
            // field's static value as a domain name; a HanderInfoEvent is posted after each page.
            // For example, 23 fields and 5 pages give paigecount 4: pages 0-3 take 4 fields each
            // and the last takes 4 + 23 % 5 = 7, for 23 in all. A field read failure returns false
            // at once.
            int paigecount = fieldArray.length / totalPage;
            if (paigecount == 0) {
                paigecount = 1;
            }

            for (int paige = 0; paige < totalPage; paige++) {
                String[] property;
                if (paige == totalPage - 1) {
                    property =
                        new String[paigecount + fieldArray.length % totalPage];

                }
                else {
                    property = new String[paigecount];
                }

                for (int i = 0; i < property.length; i++) {
                    int fieldIndex = paigecount * paige + i;
                    Field field;
                    try {
                        field = fieldArray[fieldIndex];
                        // For a static field, Field.get ignores its object argument, so passing
                        // the Class object still reads the static value.
                        property[i] = field.get(moduleClass).toString();
                    }
                    catch (Exception e) {
                        Logger.Log(e);
                        return false;
                    }
                }

                PropertyMap.loadPropertyDicts(property);
                EventBus.getDefault().post(new HanderInfoEvent());
            }
            return true;

        }

        public static boolean prepareIssuePropertyMap(String moduleName) {

            // 获取类的全部属性
            Field fieldArray[] = IssuePropertyTypes.class.getDeclaredFields();
            int totalPage = Utils
                .getHostContext()
                .getResources()
                .getInteger(
                    R.integer.subsection_count);
            // No minimum of one here. When there are fewer fields than pages, paigecount is 0, the
            // earlier pages are empty and skipped, and the last page takes every field. For
            // example, 3 fields over 5 pages give pages 0-3 empty and page 4 with 3 names.
            int paigecount = fieldArray.length / totalPage;
            MyPreferences userPreferences = new MyPreferences(MyGlobalApplication.getInstance());
            boolean needUpdate = userPreferences.needUpdatePropertyMap(moduleName);

            for (int paige = 0; paige < totalPage; paige++) {
                String[] property;
                if (paige == totalPage - 1) {
                    property =
                        new String[paigecount + fieldArray.length % totalPage];
                }
                else {
                    property = new String[paigecount];
                }

                for (int i = 0; i < property.length; i++) {
                    int fieldIndex = paigecount * paige + i;
                    Field field;
                    try {
                        field = fieldArray[fieldIndex];
                        property[i] = field.get(IssuePropertyTypes.class).toString();
                    }
                    catch (Exception e) {
                        Logger.e(DATA_CACHE_TAG, e.getMessage());
                        return false;
                    }
                }
                if (property.length == 0) {
                    continue;
                }

                // If an update is due, every non-empty page is downloaded. Otherwise a page is
                // downloaded only when its first name is missing from the cache. The update time
                // is recorded after each page that loads.
                if (needUpdate) {
                    if (loadPropertyDicts(property)) {
                        userPreferences.setUpdatePropertyMapTime(moduleName);
                    }
                }else{
                    if (property.length > 0 && (null == loadDataFromTQCache(property[0]))){
                        // 如果没有字典项，则强制更新一次
                        if(loadPropertyDicts(property)){
                            userPreferences.setUpdatePropertyMapTime(moduleName);
                        }
                    }
                }
            }

            // Code 1 on the final event lets listeners tell this completion apart from the
            // progress events.
            HanderInfoEvent handerInfoEvent = new HanderInfoEvent();
            handerInfoEvent.setCode(1);
            EventBus.getDefault().post(handerInfoEvent);
            return true;

        }

        public static boolean prepareAllPropertyMap() throws Exception {

            // 获取类的全部属性
            Field fieldArray[] = PropertyTypes.class.getDeclaredFields();
            // Pages of ten fields, with the count rounded up. For example, 25 fields give 3 pages
            // of 10, 10 and 5, and the progress events carry 1*100/3 = 33, 66 and 100. Download
            // results are not checked. A field read failure is rethrown to the caller.
            int singleCount = 10;
            int totalPage = fieldArray.length / singleCount;
            if (fieldArray.length % singleCount != 0) {
                totalPage += 1;
            }

            for (int totalIndex = 1; totalIndex <= totalPage; totalIndex++) {
                int pageLength;
                if (totalIndex == totalPage) {
                    // The last page takes the fields left after the full pages; when the field
                    // count is an exact multiple of ten it is a full page.
                    pageLength = fieldArray.length - (totalPage - 1) * singleCount;
                }
                else {
                    pageLength = singleCount;
                }
                List<String> propertyList = new ArrayList<String>();
                for (int i = (totalIndex - 1) * singleCount; i < (totalIndex - 1)
                    * singleCount
                    + pageLength; i++) {
                    Field field = fieldArray[i];
                    try {
                        propertyList.add(field.get(PropertyTypes.class)
                            .toString());
                    }
                    catch (Exception e) {
                        throw e;
                    }
                }

                PropertyMap.loadPropertyDicts(propertyList
                    .toArray(new String[0]));

                HanderInfoEvent handerInfoEvent = new HanderInfoEvent();
                handerInfoEvent.setPercent(totalIndex * 100 / totalPage);
                EventBus.getDefault().post(handerInfoEvent);
            }

            return true;
        }

        /**
         * Stores every key of a JSON object the caller already holds, with no request. The data
         * goes to TQStorage only, not to SQLite. On a parse failure it returns false, and keys
         * stored before the failure stay stored.
         */
        public static boolean prepareAllPropertyMapFromJSONStr(String resText) {
            TQStorage cache = TQStorage.get(MyGlobalApplication
                    .getInstance(), SAVABLE_KEY);
            try {
                String perproperty;
                JSONObject json = new JSONObject(resText);
                for (Iterator iterator = json.keys(); iterator.hasNext(); ) {

                    perproperty = (String) iterator.next();
                    String propertyJsonList = json.getString(perproperty);
                    if (propertyJsonList != null) {
                        saveDataToTQCache(cache, perproperty, propertyJsonList);
                    }
                }
            }
            catch (Exception e) {

                Logger.Log(e);
                return false;
            }
            return true;
        }


        private static boolean loadPropertyDicts(String[] property,
                                                 int retryCount) {
            // Runs synchronously on the calling thread, and offline gives false. A server error
            // message stores nothing yet still gives true. A body that is not JSON is retried up
            // to retryCount more times, but this call returns false whatever the retries achieve.
            if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                return false;
            }

            StringBuffer params = new StringBuffer();

            String temp;
            for (int i = 0; i < property.length; i++) {
                temp = property[i];
                if (params.length() == 0) {
                    params.append(temp);
                }
                else {
                    params.append(MyGlobalConstant.SEPARATOR + temp);
                }
            }

            HashMap<String, String> map = new HashMap<String, String>();
            map.put("domainNames", params.toString());
            map.put("separator", MyGlobalConstant.SEPARATOR);
            String dict = OkHttpExecutor.access(URLManager.getAction("enter_get_properties"), map);
            String err = HttpErrorProcessor.process4ErrMsg(dict);
            if (StringUtils.isEmpty(err)) {
                TQStorage cache = TQStorage.get(MyGlobalApplication
                    .getInstance(), SAVABLE_KEY);
                try {

                    String perproperty;
                    JSONObject json;
                    try {
                        json = new JSONObject(dict);
                    }
                    catch (JSONException e) {
                        if (retryCount > 0) {
                            loadPropertyDicts(property,
                                retryCount - 1);
                        }
                        return false;

                    }
                    for (int i = 0; i < property.length; i++) {
                        perproperty = property[i];
                        // Only names present in the response are written, and each is written to
                        // both TQStorage and SQLite, replacing what was stored before.
                        if (json.has(perproperty)) {
                            String propertyJsonList =
                                json.getString(perproperty);
                            if (propertyJsonList != null) {
                                saveDataToTQCache(cache, perproperty,
                                    propertyJsonList);
                                save2SQLiteDB(perproperty, propertyJsonList);
                            }
                        }

                    }
                }
                catch (Exception e) {
                    Logger.Log(e);
                    return false;
                }
            }
            return true;
        }

        private static boolean loadPropertyDicts(String[] property) {
            // Three retries means at most four requests when the body keeps failing to parse as
            // JSON.
            return loadPropertyDicts(property, 3);
        }

        private static void saveDataToTQCache(TQStorage cache, String type,
                                              String typeData) {
            // The "pd_" prefix keeps dictionary entries apart from other keys in the same storage
            // bucket; an empty type is ignored.
            if (!TextUtils.isEmpty(type)) {
                cache.put("pd_" + type, typeData);
            }
        }

        /**
         * 从缓存中读取属性字典列表
         *
         * @param PropertName
         *            需要获取的属性字典缓存
         * @return 如果成功加载则返回字典列表， 否则为null
         */
        private static List<PropertyDict> loadDataFromTQCache(
            String PropertName) {
            // Returns null for an empty name or when nothing is cached. Upper-case "DISPLAYNAME"
            // and "ID" keys are renamed to camel case before Gson parses the text, so data stored
            // under either spelling maps onto PropertyDict.
            if (TextUtils.isEmpty(PropertName)) {
                Logger.d("获取数据字段的方法不能传递空值");
                return null;
            }
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();
            String result = TQStorage.get(MyGlobalApplication.getInstance(), SAVABLE_KEY)
                .getAsString("pd_" + PropertName);
            List<PropertyDict> propertyDicts;
            if (result != null) {
                Logger.d("local", PropertName + " 的 result is :" + result);
                result = result.replace("\"DISPLAYNAME\"", "\"displayName\"")
                    .replace("\"ID\"", "\"id\"");
                propertyDicts =
                    gson.fromJson(
                        result,
                        new TypeToken<List<PropertyDict>>() {
                        }.getType());

                return propertyDicts;
            }

            Log.d("local", "result is null");
            return null;
        }

        /**
         * 从数据库greendao中 获取缓存数据
         */
        @Deprecated
        private static List<PropertyDict> loadingFromSQLiteDB(
            String PropertName) {
            // Reads the greenDAO copy. If several rows matched, the last parsed one would win, but
            // save2SQLiteDB keeps only one row per name. Gives null for an empty name or when no
            // row exists.
            List<PropertyDict> propertyDicts = null;

            if (TextUtils.isEmpty(PropertName)) {
                Logger.d("获取数据字段的方法不能传递空值");
                return null;
            }

            PropertyDictEntityDao propertyDictEntityDao =
                GreenDaoManager.getInstance().getDaoSession()
                    .getPropertyDictEntityDao();
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss")
                .create();

            String propertyData;

            QueryBuilder<PropertyDictEntity> qb =
                propertyDictEntityDao.queryBuilder();

            qb.where(PropertyDictEntityDao.Properties.PropertyName
                .eq(PropertName));
            List<PropertyDictEntity> propertyDictEntities =
                qb.list();

            for (PropertyDictEntity propertyDict : propertyDictEntities) {
                propertyData = propertyDict.getPropertyData();
                propertyDicts = gson.fromJson(propertyData,
                    new TypeToken<List<PropertyDict>>() {
                    }.getType());
            }

            return propertyDicts;

        }

        public static void save2SQLiteDB(String propertyName,
                                         String propertyData) {

            // Deletes every row with the same name before inserting, so each name has at most one
            // row. An empty name or empty data writes nothing.
            if (!TextUtils.isEmpty(propertyName)
                && !TextUtils.isEmpty(propertyData)) {

                PropertyDictEntityDao propertyDictEntityDao =
                    GreenDaoManager.getInstance().getDaoSession()
                        .getPropertyDictEntityDao();

                QueryBuilder<PropertyDictEntity> qb =
                    propertyDictEntityDao.queryBuilder();
                PropertyDictEntity propertyDictEntity =
                    new PropertyDictEntity();
                propertyDictEntity.setPropertyName(propertyName);
                propertyDictEntity.setPropertyData(propertyData);

                qb.where(PropertyDictEntityDao.Properties.PropertyName
                    .eq(propertyName));
                List<PropertyDictEntity> propertyDictEntities =
                    qb.list();
                for (PropertyDictEntity propertyDict : propertyDictEntities) {
                    propertyDictEntityDao.delete(propertyDict);
                }

                propertyDictEntityDao.insert(propertyDictEntity);

            }

        }

        public static final String getDictDispalyNameByInstance(
            PropertyDict propertyDict, String propertiesName) {
            // Matches the probe's id against the cached dictionary with equals. Gives null when
            // the probe is null, the dictionary is not cached, or no id matches.
            String name = null;
            if (propertyDict != null) {
                List<PropertyDict> dictas =
                    getPropertyDictsByPropertyDomainName(propertiesName);

                if (dictas != null) {
                    for (Iterator<PropertyDict> it = dictas.iterator(); it
                        .hasNext(); ) {
                        PropertyDict pro = it.next();
                        if (propertyDict.getId().equals(pro.getId())) {
                            return pro.getDisplayName();
                        }
                    }
                }
                else {

                    Log.v("getDictDispa", "getDictDispalyNameByInstance_null_"
                        + propertiesName);
                }
            }
            return name;

        }

        public static final long getDictDispalyIdByName(
            PropertyDict propertyDict, String propertiesName) {
            // Reads the SQLite copy instead of TQStorage and matches on display name. Gives -1
            // when the probe is null, the dictionary is absent, or nothing matches.
            long id = -1;
            if (propertyDict != null) {
                List<PropertyDict> dictas =
                    loadingFromSQLiteDB(propertiesName);

                if (dictas != null) {
                    for (Iterator<PropertyDict> it = dictas.iterator(); it
                        .hasNext(); ) {
                        PropertyDict pro = it.next();
                        if (propertyDict.getDisplayName().equals(pro
                            .getDisplayName())) {
                            return pro.getId();
                        }
                    }
                }
            }
            return id;

        }

        /**
         * 获取该字典对应的内部id
         * @param id 网络id
         * @param PropertName 字典名称
         * @return 内部id
         */
        public static final int getInternalIdById(long id, String PropertName) {
            // Looks up the cached dictionary by name and gives -1 when the id is not found or the
            // dictionary is missing.
            List<PropertyDict> propertyDicts = getPropertyDictsByPropertyDomainName(PropertName);
            return getInternalIdById(id, propertyDicts);
        }

        /**
         * 获取该字典的内部id
         * @param id 网络id
         * @param propertyDicts 目标字典
         * @return 内部id
         */
        public static final int getInternalIdById(long id, List<PropertyDict> propertyDicts) {
            // Stops at the first entry whose id equals the given id, unboxed for a numeric
            // compare; -1 means no match or a null list.
            int ret = -1;
            if (propertyDicts != null) {
                for (PropertyDict propertyDict : propertyDicts) {
                    if (propertyDict.getId() == id) {
                        ret = propertyDict.getInternalId();
                        break;
                    }
                }
            }
            return ret;
        }

        /**
         * 根据内部id获取目标字典中的字典项
         */
        public static final PropertyDict getPropertyDictByInternalId(int internalId, String propertyName) {
            // Linear search of the cached dictionary for the first entry with the given internal
            // id.
            List<PropertyDict> propertyDicts = getPropertyDictsByPropertyDomainName(propertyName);
            // getPropertyDictsByPropertyDomainName returns null when the name is empty or not
            // cached, and then no dict is found.
            if (propertyDicts == null) {
                return null;
            }
            for (PropertyDict dict : propertyDicts) {
                if (dict.getInternalId() == internalId) return dict;
            }
            return null;
        }


        /**
         * 根据{@link PropertyDict}中的id，获取该id对应的PropertyDict中的displayName
         */
        public static final String getDictDispalyNameById(Long id,
                                                          String PropertName) {
            // A null id gives "", not null. Otherwise the id is wrapped in a probe PropertyDict so
            // the instance lookup can be reused.
            if (id == null) {
                return "";
            }
            PropertyDict propertyDict = new PropertyDict();
            propertyDict.setId(id);
            return getDictDispalyNameByInstance(propertyDict, PropertName);
        }

        /**
         * @param name 字典项的名字
         * @param PropertName 字典项的类型
         * @return 字典的编号
         */
        public static final long getDictDispalyIdByName(String name, String PropertName) {
            // A null name gives -1. Otherwise it is wrapped in a probe object, so this lookup also
            // reads the SQLite copy.
            if (name == null) {
                return -1;
            }
            PropertyDict propertyDict = new PropertyDict();
            propertyDict.setDisplayName(name);
            return getDictDispalyIdByName(propertyDict, PropertName);
        }

        /**
         * @param PropertType 字典项的类型
         * @param id 字典项的编号
         * @return Id 对应 的 PropertDict
         */
        public static final PropertyDict getPropertyDictById(String PropertType, int id) {
            // The int id is widened to long and searched in the cached dictionary.
            return getPropertyDictById(PropertType, (long) id);
        }

        public static final PropertyDict getPropertyDictById(String PropertType, long id) {
            List<PropertyDict> propertyDicts = getPropertyDictsByPropertyDomainName(PropertType);
            return getPropertyDictById(propertyDicts, id);
        }

        public static final PropertyDict getPropertyDictById(List<PropertyDict> propertyDicts, long id) {
            // Entries with a null id are skipped. The long id is boxed for Long.equals, so the
            // match is by numeric value.
            if (propertyDicts != null) {
                for (PropertyDict propertyDict : propertyDicts) {
                    if (propertyDict.getId() != null && propertyDict.getId().equals(id)) {
                        return propertyDict;
                    }
                }
            }
            return null;
        }

        public static final PropertyDict getPropertyDictByName(List<PropertyDict> propertyDicts, String name) {
            // Returns a new empty PropertyDict instead of null when nothing matches, so callers
            // always get an object; its fields are unset.
            if (propertyDicts != null) {
                for (PropertyDict propertyDict : propertyDicts) {
                    if (propertyDict.getDisplayName().equals(name)) {
                        return propertyDict;
                    }
                }
            }
            return new PropertyDict();
        }

        /**
         * Called once the requested dictionaries are stored, or at once when they were already
         * cached.
         */
        public interface DoneRequestPropertyDataCallBack {

            /**
             * 请求网络属性字典执行完成后的回调函数, 里面就可以对数据进行操作
             */
            void callback();
        }

    }

    /**
     * 用户权限
     *
     */
    public static class Permission {

        /**
         * Permission names read from the "ename" field of the server's array.
         */
        private static List<String> permission = new ArrayList<String>();
        public static final String SAVABLE_KEY = "permission";

        public static List<String> getPermissions() {
            return permission;
        }

        public static boolean preparePermissions() {
            // Appends to any names already held, so the list must be cleared first to avoid
            // duplicates; clearAllCache does that through clear(). Gives true even when the server
            // reports an error and nothing is added. Gives false only when offline or when parsing
            // throws.
            if (!NetworkUtil.isAvailable(ActivityManager.getInstance()
                .foregroundActivity(), true)) {
                return false;
            }
            try {
                final String result = OkHttpExecutor.access(URLManager.getAction("get_permission"), (Map<String, String>) null);
                String err = HttpErrorProcessor.process4ErrMsg(result);
                if (StringUtils.isEmpty(err)) {
                    JSONArray jsonArray = new JSONArray(result);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObj = jsonArray.getJSONObject(i);
                        permission.add(jsonObj.getString("ename"));
                    }
                }
                return true;
            }
            catch (Exception e) {
                return false;
            }
        }

        public static void clear() {
            // Empties the shared list in place, so references returned earlier by getPermissions
            // see it empty too.
            permission.clear();
        }
    }
}
