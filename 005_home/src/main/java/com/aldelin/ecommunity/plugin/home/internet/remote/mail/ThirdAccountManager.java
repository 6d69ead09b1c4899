/*
 * Looks up the user's account in an external system by asking the server, with the system key sent
 * as authKey, and reports the outcome through ThirdAccountCallback. onSuccess parses the JSON
 * reply and either builds an Account from targetUserName and targetUserPwd or reports one of two
 * error messages. JSON failures and an unavailable network also end in onError. The account field
 * caches the last zjAnJian result for each manager instance, so later zjAnJian lookups return
 * without a request; results for other systems are delivered but not kept.
 */
package com.aldelin.ecommunity.plugin.home.internet.remote.mail;

import android.content.Context;
import android.text.TextUtils;

import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ThirdAccountManager {
    private Context mContext;
    /**
     * Last account from a successful zjAnJian lookup; null until one succeeds.
     */
    private Account account;

    public static final String XIAOFANG = "lcxiaofang";
    public static final String ZJANJIAN = "zjAnJian";

    public ThirdAccountManager(Context context) {
        mContext = context;
    }

    /**
     * 获取第三方账户信息
     *
     * @param accountSystem    第三方账号系统标识 平安浙江，龙川消防
     * @param accountCallback
     */
    public void loadThridAccount(String accountSystem,  ThirdAccountCallback accountCallback) {

        // The cached account is returned for zjAnJian only; successes for other systems leave the
        // field as it was.
        if (ZJANJIAN.equals(accountSystem) && account!=null) {
            accountCallback.onSuccess(account);
        }else{
            // The action string from resources is used directly as the request URL.
            String url = mContext.getResources().getString(R.string.home_action_get_third_app_account);
            final ThirdAccountCallback callback = accountCallback;
            final String system = accountSystem;
            Map<String, String> params = new HashMap<>();
            params.put("authKey", accountSystem);
            // When offline, the callback is told the request failed.
            if(!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)){
                onError(callback, "获取账号信息失败");
                return;
            }
            OkHttpExecutor.getInstance().execRequest(url, params, "", new HttpExecutor.Callback() {
                @Override public void onResultAccept(String result, int tags) {
                    // onSuccess overwrites account whenever credentials arrive, so the old value
                    // is saved here and restored below unless the system is zjAnJian.
                    Account cached = account;
                    onSuccess(callback, result, tags);
                    if (!ZJANJIAN.equals(system)) {
                        account = cached;
                    }
                }

                // Server errors pass the raw response text to the caller as the error message.
                @Override public void onErrorResponseAccept(String result, int tags) {
                    onError(callback, result);
                }
            }, false, this, 1000);
        }
    }

    private void onError(ThirdAccountCallback accountCallback, String result) {
        accountCallback.onError(result);
    }

    /**
     * 数据返回成功结果
     *
     * @param accountCallback
     * @param success
     * @param tags
     */
    private void onSuccess(ThirdAccountCallback accountCallback, String success, int tags) {
        // errorCode and data must both be present, and data must hold both names; otherwise
        // JSONException leads to the generic failure message. Non-empty credentials take priority
        // over the code. If either is missing, code "001" gives the no-account message and any
        // other code gives the generic one.
        try {
            JSONObject jsonObject = new JSONObject(success);
            String code = jsonObject.getString("errorCode");
            JSONObject data = jsonObject.getJSONObject("data");

            String targetUserName = null;
            String targetUserPwd = null;
            if (data != null) {
                targetUserName = data.getString("targetUserName");
                targetUserPwd = data.getString("targetUserPwd");
            }
            if (!TextUtils.isEmpty(targetUserName) && !TextUtils.isEmpty(targetUserPwd)) {
                // The account is stored before the callback runs, so a zjAnJian lookup made from
                // inside onSuccess already finds it cached.
                this.account = new Account(targetUserName, targetUserPwd);
                accountCallback.onSuccess(this.account);
            } else if ("001".equals(code)) {
                onError(accountCallback, "该用户没有对应的第三方账号");
            } else {
                onError(accountCallback, "获取账号信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            onError(accountCallback, "获取账号信息失败");
        }
    }

    /**
     * 第三方账号的回调接口
     */
    public interface ThirdAccountCallback {
        void onSuccess(Account account);

        void onError(String error);
    }

    /**
     * 第三方账户信息
     */
    public static class Account {
        /**
         * Filled from targetUserName and targetUserPwd in the server reply.
         */
        public String userName;
        public String password;

        public Account(String userName, String password) {
            this.userName = userName;
            this.password = password;
        }
    }
}
