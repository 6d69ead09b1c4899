/*
 * Sends the mail feature's requests. getList fetches an inbox or outbox page synchronously and
 * returns it parsed. reply and add submit through OkHttpExecutor with the inherited
 * mRequestCallback, and getUnReadMessageNum reports the unread count through this class's own
 * mCallback. Each method first checks the network for the foreground activity and returns early,
 * with null for getList, when it is unavailable. The unread response is stored in the static
 * result field, which all instances share, and a toast built from the start and end strings is
 * shown when that value is non-empty and not "0".
 */
package com.aldelin.ecommunity.plugin.home.internet.remote.mail;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.HttpExecutor;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.URLManager;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.home.MyPluginApplication;
import com.aldelin.ecommunity.plugin.home.R;
import com.aldelin.mobile.library.ActivityManager;
import com.aldelin.mobile.library.util.NetworkUtil;

import java.lang.reflect.Type;
import java.util.Map;

public class RemoteMail<T> extends Remote {
    /**
     * Request tags passed to execRequest and handed back in callbacks; mCallback acts only on
     * TAG_SUBMIT.
     */
    private static final short TAG_REPLY = 1;

    private static final int TAG_SUBMIT = 2;

    /**
     * Last unread-count text, shared across instances. It is "0" until a response arrives and
     * again after a null response.
     */
    public static String result = "0";

    private HttpExecutor.Callback mCallback = new HttpExecutor.Callback() {
        @Override public void onResultAccept(String response, int tags) {
            switch (tags) {
                case TAG_SUBMIT:
                    if (response == null) {
                        RemoteMail.result = "0";
                    } else {
                        // Newlines are stripped, so a body of "3\n" is stored as "3".
                        RemoteMail.result = response.replace("\n", "");
                    }
                    if (!TextUtils.isEmpty(RemoteMail.result) && !RemoteMail.result.equals("0")) {
                        PluginToastUtils.showShortToastSafe(
                                start + RemoteMail.result + end);
                    }
                    break;
                default:
                    break;
            }
        }

        // Errors are ignored, and result keeps its previous value.
        @Override public void onErrorResponseAccept(String errMsg, int tags) {

        }
    };
    /**
     * These strings are read when the instance is created. mCallback only uses them at response
     * time, so declaring them after mCallback does not matter.
     */
    private String start = MyPluginApplication.getInstance().getString(R.string.home_you_have);
    private String end = MyPluginApplication.getInstance().getString(R.string.home_new_mails);

    /**
     * A type of "inputbox" selects the inbox action. Any other value selects the outbox and puts
     * isDraft=0 into the caller's map, which the caller sees afterwards. Returns null when
     * offline, when HttpErrorProcessor finds an error message (shown as a toast), when the body
     * equals the invalid-message string, or when Gson cannot parse it. getList must be the full
     * generic page type, because T is erased at runtime.
     */
    public GridPage<T> getList(Map<String, String> params, String type, Type getList) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return null;
        }
        String url = "";
        if (type.equals("inputbox")) {
            url = PluginInnerUtils.getString(R.string.home_action_mail_inputbox_list_zhejiang);
            url = URLManager.getRealUrl(url);
        } else {
            params.put("isDraft", "0");
            url = PluginInnerUtils.getString(R.string.home_action_mail_outputbox_list);
            url = URLManager.getRealUrl(url);
        }

        // This is a blocking call: the body is returned to the calling thread rather than to a
        // callback.
        String result = OkHttpExecutor.access(url, params);
        String errorMsg = HttpErrorProcessor.process4ErrMsg(result);
        if (!StringUtils.isEmpty(errorMsg)) {
            PluginToastUtils.showShortToastSafe(errorMsg);
            return null;
        }
        if (result.equals(PluginInnerUtils.getString(R.string.error_msg_invalid))) {
            return null;
        }
        try {
            Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
            GridPage<T> page = gson.fromJson(result, getList);
            return page;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * replyUrl is sent as passed, not run through URLManager.getRealUrl. The response reaches
     * mRequestCallback tagged TAG_REPLY, with the submitting progress text.
     */
    public void reply(String replyUrl, Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        OkHttpExecutor.getInstance()
                .execRequest(replyUrl, params,
                        PluginInnerUtils.getString(R.string.submiting), mRequestCallback, false,
                        this, TAG_REPLY);
    }

    /**
     * Resolves the add action to a full URL and submits params; the response goes to
     * mRequestCallback tagged TAG_SUBMIT.
     */
    public void add(Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        String addUrl = PluginInnerUtils.getString(R.string.home_action_mail_add);
        addUrl = URLManager.getRealUrl(addUrl);
        OkHttpExecutor.getInstance()
                .execRequest(addUrl, params,
                        PluginInnerUtils.getString(R.string.submiting), mRequestCallback, false,
                        this, TAG_SUBMIT);
    }

    /**
     * Uses TAG_SUBMIT so that mCallback's switch handles the response; no progress text is passed
     * for this count.
     */
    public void getUnReadMessageNum(Map<String, String> params) {
        if (!NetworkUtil.isAvailable(ActivityManager.getInstance().foregroundActivity(), true)) {
            return;
        }
        String url = PluginInnerUtils.getString(R.string.home_action_get_unRead_messageNum);
        url = URLManager.getRealUrl(url);

        OkHttpExecutor.getInstance().execRequest(url, params, null, mCallback, false,
                this, TAG_SUBMIT);
    }
}
