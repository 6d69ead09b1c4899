/*
 * Stands in for the backend's WeChat side (which cannot be had): a text sent to a citizen
 * (textSendMessage.touser: the citizen's openid, textSendMessage.content) goes into that citizen's
 * session, beside the citizen's messages (the "inbox" records the session screens read), as our reply.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

final class WeChatSessions {

    private final Store store;

    WeChatSessions(Store store) {
        this.store = store;
    }

    /**
     * Stores the posted text as a reply (reply: true) in the session of the citizen's newest stored message: its
     * public account, organisation and citizen name. Null when no text is posted or the openid has no session.
     */
    JsonObject send(Map<String, String> params) {
        String openid = params.get("textSendMessage.touser");
        String content = params.get("textSendMessage.content");
        if (openid == null || content == null || content.trim().isEmpty()) {
            return null;
        }
        JsonObject latest = null;
        for (JsonObject m : store.all("inbox")) {
            if (latest == null && openid.equals(Fields.text(m.get("fromUserName")))) {
                latest = m;
            }
        }
        if (latest == null) {
            return null;
        }
        JsonObject reply = new JsonObject();
        for (String field : new String[] {"fromUserName", "toUserName", "createUser", "org"}) {
            reply.add(field, latest.get(field));
        }
        reply.addProperty("msgType", "text");
        reply.addProperty("content", content);
        reply.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        reply.addProperty("isRead", 1);
        reply.addProperty("reply", true);
        JsonObject stored = store.add("inbox", reply, null);
        stored.addProperty("inboxId", stored.get("id").getAsString());
        return store.put("inbox", stored.get("id").getAsLong(), stored);
    }

    /** A reply from a session screen (addReplyMessage of the inbox module): "true", or refused without a session. */
    Answer reply(Request r) {
        return send(r.params) != null ? Answer.text("true")
                : Answer.error(Answer.MISSING_FIELD, "没有该粉丝的会话或回复内容");
    }
}
