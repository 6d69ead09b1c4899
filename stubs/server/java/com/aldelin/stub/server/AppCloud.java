/*
 * Stands in for the app's backend server (which cannot be had): the update service the host's
 * CommonConfigs addresses (/appcloud/...). What is published is the data file's "appcloud" block:
 * host versions per app key ("apps", optionally for one area code and the areas under it) and
 * plugin versions per package ("plugins"), each with a file under the working directory.
 *   /appcloud/app/dispatch     the newest host version for the posted app key and area code, if it
 *                              is above the posted version: {code, data: {updateUrl, versionCode, ...}}
 *   /appcloud/plugin/dispatch  for each posted plugin, its newest version if above the posted one:
 *                              {code, data: [Plugin]}
 *   /appcloud/plugin/single    the same for the one posted plugin: {code, data: Plugin or null}
 *   /appcloud/plugin/report, /appcloud/app/event, /appcloud/plugin/event
 *                              store what is posted (kinds appcloudReport, appcloudEvent)
 *   /appcloud/file/<key>/<versionCode>/<name>  the published file
 * The service knows apps by their app key, not by a signed-in session.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;

final class AppCloud {

    static final String PREFIX = "/appcloud/";

    private final ServerData data;
    private final Store store;

    AppCloud(ServerData data, Store store) {
        this.data = data;
        this.store = store;
    }

    Answer handle(Request r) {
        if (r.path.startsWith(PREFIX + "file/")) {
            String[] parts = r.path.split("/");
            JsonObject published = parts.length == 6 ? find(parts[3], Integer.parseInt(parts[4])) : null;
            return published == null ? new Answer(404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8))
                    : new Answer(200, "application/octet-stream", file(published));
        }
        JsonObject body = r.rawBody.length == 0 ? new JsonObject()
                : JsonParser.parseString(new String(r.rawBody, StandardCharsets.UTF_8)).getAsJsonObject();
        String appKey = text(body, "app_key");
        if (r.path.endsWith("/event") || r.path.endsWith("/report")) {
            JsonArray items = body.has("data") ? body.getAsJsonArray("data") : new JsonArray();
            if (!body.has("data")) {
                items.add(body);
            }
            for (JsonElement item : items) {
                JsonObject record = item.getAsJsonObject().deepCopy();
                record.addProperty("source", r.path.substring(PREFIX.length()));
                store.add(r.path.endsWith("/event") ? "appcloudEvent" : "appcloudReport", record, null);
            }
            return reply(JsonNull.INSTANCE);
        }
        if (!known(appKey)) {
            return answer(1, "未知的应用: " + appKey, JsonNull.INSTANCE);
        }
        switch (r.path) {
            case PREFIX + "app/dispatch": {
                JsonObject app = body.getAsJsonObject("app_info");
                String area = text(app, "area_code");
                JsonObject newest = newest("apps", appKey, app.get("version_code").getAsInt(), area);
                if (newest == null) {
                    return reply(JsonNull.INSTANCE);
                }
                JsonObject update = new JsonObject();
                update.addProperty("updateUrl", url(r, newest));
                update.add("versionCode", newest.get("versionCode"));
                update.add("versionName", newest.get("versionName"));
                update.add("updateContent", newest.get("updateContent"));
                update.addProperty("areaCode", area);
                update.addProperty("md5", md5(file(newest)));
                update.addProperty("forced", newest.has("forced") && newest.get("forced").getAsBoolean());
                update.addProperty("ignore", newest.has("ignore") && newest.get("ignore").getAsBoolean());
                return reply(update);
            }
            case PREFIX + "plugin/dispatch": {
                JsonArray list = new JsonArray();
                for (JsonElement p : body.getAsJsonArray("plugin_list")) {
                    JsonObject plugin = plugin(r, p);
                    if (plugin != null) {
                        list.add(plugin);
                    }
                }
                return reply(list);
            }
            case PREFIX + "plugin/single": {
                JsonObject plugin = body.has("plugin") ? plugin(r, body.get("plugin")) : null;
                return reply(plugin == null ? JsonNull.INSTANCE : plugin);
            }
            default:
                return Answer.error(Answer.UNKNOWN, "未知的操作: " + r.path);
        }
    }

    /** The posted plugin's newest published version, in the Plugin shape, if it is above the posted one. */
    private JsonObject plugin(Request r, JsonElement posted) {
        JsonObject p = posted.getAsJsonObject();
        JsonObject newest = newest("plugins", text(p, "package_name"), p.get("version_code").getAsInt(), null);
        if (newest == null) {
            return null;
        }
        JsonObject plugin = new JsonObject();
        plugin.add("package_name", newest.get("packageName"));
        plugin.add("version_code", newest.get("versionCode"));
        plugin.add("version_name", newest.get("versionName"));
        plugin.add("title", newest.get("title"));
        plugin.add("updateContent", newest.get("updateContent"));
        plugin.addProperty("s3_key", url(r, newest));
        plugin.addProperty("md5", md5(file(newest)));
        plugin.addProperty("resource_type", 0);
        return plugin;
    }

    /** The published entry of that list for key (app key or package) with the highest version above version, for area. */
    private JsonObject newest(String list, String key, int version, String area) {
        JsonObject best = null;
        for (JsonElement e : published(list)) {
            JsonObject o = e.getAsJsonObject();
            String forArea = text(o, "areaCode");
            if (key.equals(key(o)) && o.get("versionCode").getAsInt() > version
                    && (forArea == null || (area != null && area.startsWith(forArea)))
                    && (best == null || o.get("versionCode").getAsInt() > best.get("versionCode").getAsInt())) {
                best = o;
            }
        }
        return best;
    }

    private JsonObject find(String key, int version) {
        for (String list : new String[] {"apps", "plugins"}) {
            for (JsonElement e : published(list)) {
                JsonObject o = e.getAsJsonObject();
                if (key.equals(key(o)) && o.get("versionCode").getAsInt() == version) {
                    return o;
                }
            }
        }
        return null;
    }

    private boolean known(String appKey) {
        for (JsonElement e : published("apps")) {
            if (e.getAsJsonObject().get("appKey").getAsString().equals(appKey)) {
                return true;
            }
        }
        return false;
    }

    private JsonArray published(String list) {
        JsonElement block = data.get("appcloud");
        return block.isJsonObject() && block.getAsJsonObject().has(list) ? block.getAsJsonObject().getAsJsonArray(list) : new JsonArray();
    }

    private static String key(JsonObject published) {
        return text(published, published.has("appKey") ? "appKey" : "packageName");
    }

    private static String url(Request r, JsonObject published) {
        return "http://" + r.host + PREFIX + "file/" + key(published) + "/" + published.get("versionCode").getAsInt()
                + "/" + Paths.get(published.get("file").getAsString()).getFileName();
    }

    private static byte[] file(JsonObject published) {
        try {
            return Files.readAllBytes(Paths.get(published.get("file").getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException("published file missing: " + published.get("file"), e);
        }
    }

    private static String md5(byte[] bytes) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }

    private static Answer reply(JsonElement data) {
        return answer(0, "", data);
    }

    private static Answer answer(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.add("data", data);
        return Answer.json(o);
    }
}
