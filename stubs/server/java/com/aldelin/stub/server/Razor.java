/*
 * Stands in for the crash and fetch-log reporting server (which cannot be had), on the backend's
 * address under the app's razor_url. Each app key the data file's "razor" names has its fetch-log
 * config (logSwitch, interval, users, as the key/value list the app's FetchLogSwitchConfig reads)
 * and its parameters. Answers are a ResponseMessage {code, msg, data}: code 0 for a known app key,
 * 1 for any other.
 *   fetchConfig?appKey=             data: the app's config
 *   getAllparameters {appKey}       data: {"reply": {"parameters": [...]}}
 *   fetchlog [event, ...]           each event stored (kind razorLog) under its user; data: config
 *   errorlog [crash, ...]           each crash stored (kind razorCrash) under its user; data: config
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;

final class Razor {

    private Razor() {
    }

    static Answer answer(Request r, ServerData data, Store store) {
        String body = new String(r.rawBody, StandardCharsets.UTF_8).trim();
        JsonElement posted = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body);
        JsonArray records = posted.isJsonArray() ? posted.getAsJsonArray() : new JsonArray();
        String appKey = r.param("appKey");
        if (posted.isJsonObject() && posted.getAsJsonObject().has("appKey")) {
            appKey = Fields.text(posted.getAsJsonObject().get("appKey"));
        }
        if (appKey == null && records.size() > 0) {
            appKey = Fields.text(records.get(0).getAsJsonObject().get("appkey"));
        }
        JsonElement app = appKey == null ? null : data.get("razor").getAsJsonObject().get(appKey);
        JsonObject o = new JsonObject();
        if (app == null) {
            o.addProperty("code", 1);
            o.addProperty("msg", "未注册的应用: " + appKey);
            return Answer.json(o);
        }
        if (r.action.equals("getAllparameters")) {
            JsonObject reply = new JsonObject();
            reply.add("parameters", app.getAsJsonObject().get("parameters").deepCopy());
            JsonObject wrapped = new JsonObject();
            wrapped.add("reply", reply);
            o.add("data", wrapped);
        } else {
            String kind = r.action.equals("errorlog") ? "razorCrash" : r.action.equals("fetchlog") ? "razorLog" : null;
            for (JsonElement e : records) {
                if (kind != null && appKey.equals(Fields.text(e.getAsJsonObject().get("appkey")))) {
                    JsonObject rec = e.getAsJsonObject();
                    store.add(kind, rec, Fields.text(rec.has("username") ? rec.get("username") : rec.get("useridentifier")));
                    System.out.println("razor: " + kind + " stored for " + appKey);
                }
            }
            o.add("data", app.getAsJsonObject().get("config").deepCopy());
        }
        o.addProperty("code", 0);
        o.addProperty("msg", "ok");
        return Answer.json(o);
    }
}
