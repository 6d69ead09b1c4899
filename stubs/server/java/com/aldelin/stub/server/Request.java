/*
 * Stands in for the app's backend server (which cannot be had): one HTTP request as the
 * stand-in reads it. The fields come from the query string, a form body
 * (x-www-form-urlencoded or multipart/form-data) and, when the app's GateWayRequestInterceptor
 * packed them, from the JSON "bizContent" field, whose nested objects are flattened back into
 * dotted names ("population": {"name": ..} -> "population.name"). Gateway paths
 * ("/api/zjgrid/x.json") are read as the action paths they were rewritten from ("/mobile/x.action").
 */
package com.aldelin.stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Request {

    /** A file sent in a multipart part (or, through the gateway, as the text of a part). */
    static final class Upload {
        final String field;
        final String fileName;
        final String contentType;
        final byte[] data;

        Upload(String field, String fileName, String contentType, byte[] data) {
            this.field = field;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    final String method;
    /** The action path, e.g. /mobile/druggyMobileManage/addDruggy.action. */
    final String path;
    /** Last path segment without its extension, e.g. addDruggy. */
    final String action;
    /** The segment before it, e.g. druggyMobileManage. */
    final String module;
    final Map<String, String> params = new LinkedHashMap<String, String>();
    final List<Upload> files = new ArrayList<Upload>();
    /** The body when it is neither a form nor multipart (the OSS upload sends the file this way). */
    byte[] rawBody = new byte[0];
    /** Value of the sid cookie, from the Cookie header or the gateway's bizContent. */
    String sid;
    /** host:port the app used, for the URLs of stored files. */
    final String host;
    final HttpExchange exchange;

    private Request(HttpExchange exchange, String path) {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod();
        this.path = path;
        int slash = path.lastIndexOf('/');
        String last = path.substring(slash + 1);
        int dot = last.indexOf('.');
        this.action = dot < 0 ? last : last.substring(0, dot);
        String before = slash > 0 ? path.substring(0, slash) : "";
        this.module = before.substring(before.lastIndexOf('/') + 1);
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h != null ? h : "127.0.0.1";
    }

    static Request read(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        // GateWayRequestInterceptor rewrites "/mobile/x.action" to "/api/zjgrid/x.json".
        if (path.startsWith("/api/zjgrid/")) {
            path = "/mobile/" + path.substring("/api/zjgrid/".length());
            if (path.endsWith(".json")) {
                path = path.substring(0, path.length() - ".json".length()) + ".action";
            }
        }
        Request r = new Request(exchange, path);
        r.readForm(exchange.getRequestURI().getRawQuery());
        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String lower = type == null ? "" : type.toLowerCase();
        if (exchange.getRequestHeaders().containsKey("ossobjectconfig")) {
            // FileOssUploader sends the file itself as the body.
            r.rawBody = body;
        } else if (lower.startsWith("application/x-www-form-urlencoded")
                || (type == null && looksLikeForm(body))) {
            r.readForm(new String(body, StandardCharsets.UTF_8));
        } else if (lower.startsWith("multipart/")) {
            r.readMultipart(body, boundary(type));
        } else {
            r.rawBody = body;
        }
        r.unpackBizContent();
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String c : cookie.split(";")) {
                String[] kv = c.trim().split("=", 2);
                if (kv.length == 2 && "sid".equals(kv[0]) && !kv[1].isEmpty()) {
                    r.sid = kv[1];
                }
            }
        }
        return r;
    }

    String param(String name) {
        return params.get(name);
    }

    private static boolean looksLikeForm(byte[] body) {
        if (body.length == 0) {
            return false;
        }
        String s = new String(body, StandardCharsets.UTF_8);
        return s.indexOf('=') > 0 && s.indexOf('\n') < 0;
    }

    private void readForm(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            params.put(name, value);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundary(String type) {
        for (String part : type.split(";")) {
            String p = part.trim();
            if (p.startsWith("boundary=")) {
                String b = p.substring("boundary=".length());
                return b.startsWith("\"") ? b.substring(1, b.length() - 1) : b;
            }
        }
        return "";
    }

    private void readMultipart(byte[] body, String boundary) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the delimiter
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = Math.max(dataStart, next - 2); // CRLF before the next delimiter
            byte[] data = new byte[dataEnd - dataStart];
            System.arraycopy(body, dataStart, data, 0, data.length);
            addPart(headers, data);
            pos = next;
        }
    }

    private void addPart(String headers, byte[] data) {
        String name = null;
        String fileName = null;
        String contentType = "application/octet-stream";
        for (String line : headers.split("\r\n")) {
            String lower = line.toLowerCase();
            if (lower.startsWith("content-disposition:")) {
                name = attribute(line, "name");
                fileName = attribute(line, "filename");
            } else if (lower.startsWith("content-type:")) {
                contentType = line.substring(line.indexOf(':') + 1).trim();
            }
        }
        if (name == null) {
            return;
        }
        name = decode(name);
        if (fileName != null) {
            files.add(new Upload(name, fileName, contentType, data));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attribute(String header, String attr) {
        for (String part : header.split(";")) {
            String p = part.trim();
            if (p.startsWith(attr + "=")) {
                String v = p.substring(attr.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2
                        ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    /**
     * The gateway interceptor moves every field but appKey into one JSON field, bizContent,
     * nesting dotted names and adding the sid cookie as "Cookie": "sid=...". File parts arrive
     * as text under a key that still holds the filename attribute.
     */
    private void unpackBizContent() {
        String biz = params.remove("bizContent");
        if (biz == null || biz.isEmpty()) {
            return;
        }
        JsonElement e;
        try {
            e = JsonParser.parseString(biz);
        } catch (RuntimeException ex) {
            return;
        }
        if (e.isJsonObject()) {
            flatten("", e.getAsJsonObject());
        }
    }

    private void flatten(String prefix, JsonObject obj) {
        for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
            String key = prefix + entry.getKey();
            JsonElement v = entry.getValue();
            if (prefix.isEmpty() && "Cookie".equals(key)) {
                String c = v.getAsString();
                if (c.startsWith("sid=") && c.length() > 4) {
                    sid = c.substring(4);
                }
            } else if (v.isJsonObject()) {
                flatten(key + ".", v.getAsJsonObject());
            } else if (key.contains("; filename=")) {
                String field = key.substring(0, key.indexOf(';'));
                String fileName = key.substring(key.indexOf("filename=") + "filename=".length());
                files.add(new Upload(field, fileName, "application/octet-stream",
                        v.getAsString().getBytes(StandardCharsets.UTF_8)));
            } else if (!v.isJsonNull()) {
                params.put(key, v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
