/*
 * Stands in for the app's backend server (which cannot be had): the web pages the home plugin opens
 * in its web views (/mobileH5/..., /plugin/...Page.action, the news portal /zjhomepage/...), each a
 * plain HTML page that shows what was asked and for whom; the portal's carousel list (newest
 * portalArticle records) as LeadImgsResult reads it; and the report the report page offers, a CSV
 * file of the signed-in user's organisation: how many records each group has there.
 */
package com.aldelin.stub.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

final class WebPages {

    private static final String REPORT = "/mobileH5/reportDownload/report.csv";

    private WebPages() {
    }

    /** The page or file of the request, or null when it asks for none. */
    static Answer answer(Request r, Store store, ServerData data, JsonObject user) {
        String path = r.path;
        if (path.equals("/zjhomepage/carousel_list.jspx")) {
            return carousel(r, store);
        }
        if (path.equals(REPORT)) {
            return report(store, data, user);
        }
        if (!path.startsWith("/mobileH5/") && !path.startsWith("/zjhomepage/")
                && !(path.startsWith("/plugin/") && r.action.endsWith("Page"))) {
            return null;
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(escape(path))
                .append("</title></head><body><h1>").append(escape(path)).append("</h1><ul>");
        for (Map.Entry<String, String> e : r.params.entrySet()) {
            html.append("<li>").append(escape(e.getKey())).append(" = ").append(escape(e.getValue())).append("</li>");
        }
        html.append("</ul><p>").append(user == null ? "未登录" : escape(user.get("name").getAsString())).append("</p>");
        if (path.startsWith("/mobileH5/reportDownload/")) {
            String sid = r.param("sid");
            html.append("<a href=\"").append(REPORT).append(sid == null ? "" : "?sid=" + escape(sid)).append("\">下载报表</a>");
        }
        html.append("</body></html>");
        return new Answer(200, "text/html;charset=UTF-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The newest portal articles of the asked channels and types (channelIds, typeIds), at most count. */
    private static Answer carousel(Request r, Store store) {
        int count = 5;
        try {
            count = Integer.parseInt(r.param("count"));
        } catch (RuntimeException e) {
            // keep 5
        }
        JsonArray list = new JsonArray();
        for (JsonObject article : store.all("portalArticle")) {
            if (list.size() < count && among(article, "channelId", r.param("channelIds"))
                    && among(article, "typeId", r.param("typeIds"))) {
                list.add(article);
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        o.add("list", list);
        return Answer.json(o);
    }

    private static boolean among(JsonObject rec, String field, String ids) {
        String value = Fields.text(rec.get(field));
        if (ids == null || ids.isEmpty() || value == null) {
            return true;
        }
        for (String id : ids.split(",")) {
            if (id.trim().equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The record count of each group in the user's organisation and below, as a CSV file. */
    private static Answer report(Store store, ServerData data, JsonObject user) {
        if (user == null) {
            return Answer.error(Answer.NOT_SIGNED_IN, Answer.NOT_SIGNED_IN_MESSAGE);
        }
        List<Long> orgs = data.subtree(user.get("orgId").getAsLong());
        StringBuilder csv = new StringBuilder("类别,数量\n");
        for (String group : new String[] {"actualPopulation", "importantsPersonnel", "importantPlace", "actualHouse"}) {
            int n = 0;
            for (String kind : data.kindsOf(group)) {
                for (JsonObject rec : store.all(kind)) {
                    Long org = Router.recordOrg(rec);
                    n += org != null && orgs.contains(org) ? 1 : 0;
                }
            }
            csv.append(group).append(',').append(n).append('\n');
        }
        return new Answer(200, "text/csv;charset=UTF-8", csv.toString().getBytes(StandardCharsets.UTF_8))
                .header("Content-Disposition", "attachment; filename=report.csv");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
