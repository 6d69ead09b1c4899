/*
 * Sends work-memo additions and deletions to the server through the shared OkHttp executor. Each
 * method scans a list of name/value pairs and keeps the entries whose integer name marks their
 * kind: 0 for a memo object, 1 for a memo id. It packs those entries into one form field and makes
 * a single request tagged ADDMEMORANDUM or DELETEMEMORANDUM. If nothing matched, or the network
 * check fails, no request is made and the callback is never called.
 */
package com.aldelin.mobile.library.entity;

import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.date.DateUtil;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.component.NameValueObject;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.R;
import com.aldelin.mobile.library.config.MyGlobalConstant;
import com.aldelin.mobile.library.util.DataCache;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteWorkMemo extends Remote {

    public static final int ADDMEMORANDUM = 1;
    public static final int DELETEMEMORANDUM = 2;

    /**
     * For every entry named 0, appends user id, SEPARATOR, contents, SEPARATOR, date (yyyy-MM-dd)
     * and SEMICOLON, in list order. With memos A and B the field holds those five parts for A
     * followed by the same five parts for B.
     */
    public void addMemorandum(HttpExecutor.Callback callback, ArrayList<NameValueObject<Integer, Object>> param) {
        Map<String, String> params = null;
        WorkMemo workMemo;
        String param1 = null;
        for (NameValueObject<Integer, Object> obj : param) {
            // 0: 备忘录内容
            if (obj.getName().equals(0)) {
                // An entry named 0 whose value is not a WorkMemo throws ClassCastException here.
                workMemo = (WorkMemo) obj.getValue();
                // The id is read from the login cache for every memo, so a current user must be
                // logged in before this is called.
                String param2 = String.valueOf(DataCache.LoginUser.getCurrentUser().getId());
                String param3 = workMemo.getMemoContents();
                String param4 = DateUtil.getDateAsString(workMemo.getAddMemoDate(), "yyyy-MM-dd");
                String memoParam = (param2 + MyGlobalConstant.SEPARATOR + param3 + MyGlobalConstant.SEPARATOR + param4 + MyGlobalConstant.SEMICOLON);
                // The accumulator starts as null, so without this check the first append would put
                // the text "null" in front.
                if (param1 == null) {
                    param1 = memoParam;
                } else {
                    param1 += memoParam;
                }
            }
        }
        // Null or empty means no entry named 0 was found, so the method returns without sending
        // anything.
        if (!TextUtils.isEmpty(param1)) {
            params = new HashMap<>();
            params.put("workMemos", param1);
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_add_memorandum), params, null, callback, false, this,
                        ADDMEMORANDUM);
            }
        }
    }

    /**
     * Selects entries the same way as addMemorandum, but turns each memo into a JSON object with
     * the keys userId, memoContents and addMemoDate. The array's text goes in the workMemos field
     * to a separate JSON action.
     */
    public void addMemorandumWithJSON(HttpExecutor.Callback callback, ArrayList<NameValueObject<Integer, Object>> param) {

        JSONArray jsonParam = new JSONArray();
        WorkMemo workMemo;
        for (NameValueObject<Integer, Object> obj : param) {
            // 0: 备忘录内容
            if (obj.getName().equals(0)) {
                workMemo = (WorkMemo) obj.getValue();
                String userId = String.valueOf(DataCache.LoginUser.getCurrentUser().getId());
                String memoContents = workMemo.getMemoContents();
                String addMemoDate = DateUtil.getDateAsString(workMemo.getAddMemoDate(), "yyyy-MM-dd");
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("userId",userId);
                    jsonObject.put("memoContents",memoContents);
                    jsonObject.put("addMemoDate",addMemoDate);
                    jsonParam.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        if (jsonParam.length()>0) {
            Map<String, String> params = new HashMap<>();
            params.put("workMemos", jsonParam.toString());
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_add_memorandum_json), params, null, callback, false, this,
                        ADDMEMORANDUM);
            }
        }
    }

    /**
     * Joins the value of every entry named 1, each followed by SEPARATOR, so ids 5 and 9 become 5,
     * SEPARATOR, 9, SEPARATOR, ending with a separator.
     */
    public void deleteMemorandum(HttpExecutor.Callback callback, ArrayList<NameValueObject<Integer, Object>> param) {
        Map<String, String> params = null;
        String param1 = null;
        for (NameValueObject<Integer, Object> obj : param) {
            // 1: 备忘录ID
            if (obj.getName().equals(1)) {
                String param2 = obj.getValue() + MyGlobalConstant.SEPARATOR;
                if (param1 == null) {
                    param1 = param2;
                } else {
                    param1 += param2;
                }
            }
        }
        if (!TextUtils.isEmpty(param1)) {
            params = new HashMap<>();
            params.put("workMemoIds", param1);
            if (NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
                OkHttpExecutor.getInstance().execRequest(URLManager.getAction(R.string.action_delete_memorandum), params, null, callback, false, this,
                        DELETEMEMORANDUM);
            }
        }
    }
}
