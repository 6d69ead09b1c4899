package com.aldelin.ecommunity.plugin.issue.remote.wechat;

import com.aldelin.appcloud.host.lib.common.domain.GridPage;
import com.aldelin.appcloud.lib.common.internet.OkHttpExecutor;
import com.aldelin.appcloud.lib.common.internet.error.HttpErrorProcessor;
import com.aldelin.appcloud.lib.common.internet.remote.Remote;
import com.aldelin.appcloud.lib.common.logger.Logger;
import com.aldelin.appcloud.lib.common.utils.StringUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginInnerUtils;
import com.aldelin.appcloud.plugin.lib.common.utils.PluginToastUtils;
import com.aldelin.ecommunity.plugin.issue.R;
import com.aldelin.ecommunity.plugin.issue.entity.Inbox;
import com.aldelin.ecommunity.plugin.issue.entity.trans.ChatItem;
import com.aldelin.mobile.library.config.GlobalHttpSetting;
import com.aldelin.mobile.library.entity.User;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 微信会话相关请求：粉丝消息（会话）列表、会话内的消息、回复粉丝、可选的所属人。
 * 列表类请求是同步的，只能在后台线程（如分页列表的 getNextPage）里调用。
 */
public class RemoteWeChatSessions extends Remote {

    private static final long serialVersionUID = 1L;

    /**
     * 指定部门下的用户（事件所属人），分页。失败时提示并返回空页。
     */
    public GridPage<User> getAllOwner(HashMap<String, String> params) {
        Map<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        request.put("sidx", "id");
        request.put("sord", "desc");
        return getPage(R.string.wechat_action_find_owners, request, new TypeToken<GridPage<User>>() {
        }.getType());
    }

    /**
     * 粉丝发来的消息（按会话），分页。失败时提示并返回空页。
     */
    public GridPage<Inbox> getWeChatMessageList(HashMap<String, String> params) {
        Map<String, String> request = new HashMap<String, String>(params);
        request.put("rows", GlobalHttpSetting.rowsInPage);
        return getPage(R.string.wechat_action_find_messages, request, new TypeToken<GridPage<Inbox>>() {
        }.getType());
    }

    /**
     * 一个会话中的消息（粉丝的消息和我方的回复），结果以 tag 交给 mRequestCallback
     */
    public void getChatItems(HashMap<String, String> params, int tag) {
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.wechat_action_find_chat_items),
                params, PluginInnerUtils.getString(R.string.event_obtaining_content), mRequestCallback, false, this, tag);
    }

    /**
     * 回复粉丝，服务端成功时返回 "true"，结果以 tag 交给 mRequestCallback
     */
    public void replyMessage(HashMap<String, String> params, int tag) {
        OkHttpExecutor.getInstance().execRequest(PluginInnerUtils.getAction(R.string.wechat_action_add_reply),
                params, PluginInnerUtils.getString(R.string.wait), mRequestCallback, false, this, tag);
    }

    /**
     * 将会话消息列表的返回解析为消息页，解析失败为 null
     */
    public static GridPage<ChatItem> parseChatItems(String result) {
        try {
            return new Gson().fromJson(result, new TypeToken<GridPage<ChatItem>>() {
            }.getType());
        } catch (JsonParseException e) {
            Logger.Log(e);
        }
        return null;
    }

    private <T> GridPage<T> getPage(int actionId, Map<String, String> params, Type type) {
        String result = OkHttpExecutor.access(PluginInnerUtils.getAction(actionId), params);
        String err = HttpErrorProcessor.process4ErrMsg(result);
        if (!StringUtils.isEmpty(err)) {
            PluginToastUtils.showLongToast(err);
        } else if (result != null) {
            try {
                GridPage<T> page = new Gson().fromJson(result, type);
                if (page != null) {
                    return page;
                }
            } catch (JsonParseException e) {
                Logger.Log(e);
            }
        }
        return new GridPage<T>();
    }
}
